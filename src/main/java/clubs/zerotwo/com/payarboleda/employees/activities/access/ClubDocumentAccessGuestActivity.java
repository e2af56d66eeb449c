/*
 * Looks up the owner of an identity document and lets staff record that person's entry or exit.
 * onCreate reads the document from the intent and starts getGuestDocument on a background thread.
 * That method calls verifyDocument, then has setListAdapter inflate cards into parentAuths on the
 * UI thread: one card for a normal guest plus one per companion, or a parent card plus one per
 * student for a school guest. Card buttons call setGuestRegister, which posts the action and, when
 * the server replies, clears the cards and reloads them. mResponse, showAuthRegister and
 * exitConfirm are shared across these steps, and the flags are recomputed each time cards are
 * built.
 */
package clubs.zerotwo.com.payarboleda.employees.activities.access;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.employees.wrappers.access.ClubAccessResponse;
import clubs.zerotwo.com.payarboleda.employees.wrappers.access.ClubDocumentGuest;
import clubs.zerotwo.com.payarboleda.employees.wrappers.access.ClubLogGuest;
import clubs.zerotwo.com.payarboleda.employees.wrappers.access.SchoolStudent;
import clubs.zerotwo.com.payarboleda.fontedViews.ShapeButtonSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_document_access)
public class ClubDocumentAccessGuestActivity extends ClubesActivity {

    /**
     * Intent extra key whose value is the document number to look up.
     */
    public static final String PARAM_DOCUMENT = "PARAM DOCUMENT";
    /**
     * Performs the network calls: verifyDocument for the lookup and sendPostAction for
     * registering.
     */
    @Bean
    ClubServiceClient service;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    LinearLayout parentAuths;

    @StringRes(R.string.server_key)
    String serverKey;
    /**
     * Server action names sent as the action parameter; setGuestRegister picks one by its entry
     * flag.
     */
    @StringRes(R.string.action_set_entry_guest)
    String serverSetEntryGuest;
    @StringRes(R.string.action_set_exit_guest)
    String serverSetExitGuest;

    /**
     * showAuthRegister switches normal guest cards to a single accept/cancel mode, and exitConfirm
     * decides whether accepting a register reply closes the screen. Both are set only by
     * calculateSingleGuestAndExit.
     */
    boolean showAuthRegister, exitConfirm;

    /**
     * Result of the last successful lookup. A lookup that throws leaves the previous value in
     * place.
     */
    ClubAccessResponse mResponse;
    String sDocument;

    /**
     * Used for lookup failures: pressing OK closes the screen, since it has nothing to show.
     */
    AlertMessageDialogFragmentListener listenerMessage = new AlertMessageDialogFragmentListener() {
        @Override
        public void doButtonPositive() {
            finish();
        }

        @Override
        public void doButtonNegative() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sDocument = getIntent().getStringExtra(PARAM_DOCUMENT);
        // An empty or missing document closes the screen before any lookup is made.
        if (!TextUtils.isEmpty(sDocument)) {
            getGuestDocument();
        } else {
            finish();
        }
    }

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

    }

    /**
     * Derives the two mode flags from mResponse and the club context. showAuthRegister is true
     * only when auto-register is on, there is no school guest and a normal guest exists.
     * exitConfirm starts true and turns false when the normal guest has at least one companion or
     * the school guest has two or more students, so the screen stays open for the rest of the
     * group. Example: a normal guest with 2 companions gives false, and a school guest with 1
     * student keeps true. If mResponse or mContext is null, both flags keep their old values.
     */
    private void calculateSingleGuestAndExit() {
        if (mResponse != null && mContext != null) {
            if (mContext.isAutoRegister()) {
                if (mResponse.schoolGuest != null) {
                    showAuthRegister = false;
                } else if (mResponse.normalGuest != null) {
                    showAuthRegister = true;
                } else {
                    showAuthRegister = false;
                }
            } else {
                showAuthRegister = false;
            }

            exitConfirm = true;
            if (mResponse.normalGuest != null && mResponse.normalGuest.guests != null && mResponse.normalGuest.guests.size() > 0) {
                //con acompañantes no se sale al registrar
                exitConfirm = false;
            } else if (mResponse.schoolGuest != null && mResponse.schoolGuest.students != null && mResponse.schoolGuest.students.size() > 1) {
                //con mas de un alumno no se sale al registrar
                exitConfirm = false;
            }
        }
    }

    /**
     * Runs off the UI thread under the id that onStop and onDestroy cancel. A null result, or a
     * connection, timeout or server-data error, shows a one-button message whose OK closes the
     * screen. setListAdapter is called in every case; it hides the progress view and draws nothing
     * when mResponse is null.
     */
    @Background(id = "getGuestDocument")
    public void getGuestDocument() {
        showProgressDialog(true);
        try {
            mResponse = service.verifyDocument(this, sDocument);
            if (mResponse == null) {
                showMessageOneButton(getString(R.string.server_not_found), R.string.dialog_ok, listenerMessage);
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showMessageOneButton(getString(R.string.conection_error), R.string.dialog_ok, listenerMessage);
        } catch (ClubServiceClient.ServerDataException e) {
            showMessageOneButton(e.getMessage(), R.string.dialog_ok, listenerMessage);
        }
        setListAdapter();
        showProgressDialog(false);
    }

    /**
     * Removes every card. setListAdapter only appends, so this must run before a reload or the
     * cards would appear twice.
     */
    @UiThread
    public void cleanReservationsList() {
        parentAuths.removeAllViews();
    }

    /**
     * Posts an entry or exit for one guest id and type. It does nothing, and shows no progress,
     * when the id or type is empty or no member id is available. Example: entry true sends
     * serverSetEntryGuest together with IDUsuario, IDInvitacion and TipoInvitacion.
     */
    @Background(id = "setGuestRegister")
    public void setGuestRegister(String idGuest, String typeGuest, boolean entry) {

        Log.d("registra", "" + entry);
        if (!TextUtils.isEmpty(idGuest) && !TextUtils.isEmpty(typeGuest) && mContext.getMemberInfo(null) != null && !TextUtils.isEmpty(mContext.getMemberInfo(null).idMember)) {
            showProgressDialog(true);
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("action", entry ? serverSetEntryGuest : serverSetExitGuest);
            params.add("IDUsuario", mContext.getMemberInfo(null).idMember);
            params.add("IDInvitacion", idGuest);
            params.add("TipoInvitacion", typeGuest);
            try {
                // Only a non-null message counts as success. A null message skips the reload and
                // the dialog.
                String response = service.sendPostAction(this, params).message;
                if (response != null) {
                    // The clear is posted to the UI thread before the reload starts, so it runs
                    // before the rebuilt cards are added.
                    cleanReservationsList();
                    getGuestDocument();
                    // exitConfirm is read when OK is pressed, not when the dialog is built.
                    showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            if (exitConfirm) {
                                finish();
                            }
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                // Connection failures and timeouts share one generic message, while server-data
                // errors show the server's own text. The screen stays open in both cases.
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            showProgressDialog(false);
        }
    }

    /**
     * Builds the cards for mResponse and appends them to parentAuths. Normal guest cards come
     * first, then school guest cards; both kinds appear if the response carries both.
     */
    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);

        if (mResponse != null) {
            calculateSingleGuestAndExit();//aqui se calcula si el registro es unitario o no
            LayoutInflater mInflater = getLayoutInflater();

            if (mResponse.normalGuest != null) {

                RelativeLayout guestNormal = (RelativeLayout) mInflater.inflate(R.layout.item_document_access, null);
                ShapeButtonSFUIDisplayThin entry = (ShapeButtonSFUIDisplayThin) guestNormal.findViewById(R.id.enter);
                ShapeButtonSFUIDisplayThin exit = (ShapeButtonSFUIDisplayThin) guestNormal.findViewById(R.id.exit);
                final ShapeButtonSFUIDisplayThin story = (ShapeButtonSFUIDisplayThin) guestNormal.findViewById(R.id.story);
                // checkEntry is true when the guest has no log or the latest record is not an
                // entry, meaning the next expected action is entering. The call also hides the
                // history button when there is no log.
                final boolean checkEntry = findCheckEntryLog(mResponse.normalGuest.logGuest, story);
                //si el registro es unitario..pasar el accion de text

                if (showAuthRegister) {//setTextToButtons
                    // In single-register mode the two buttons become accept and cancel instead of
                    // entry and exit.
                    entry.setText("Aceptar");
                    exit.setText("Cancelar");
                }

                final ImageView parentImage = (ImageView) guestNormal.findViewById(R.id.photoImage);
                final ProgressBar progressImage = (ProgressBar) guestNormal.findViewById(R.id.progressPhoto);
                final RelativeLayout photoParent = (RelativeLayout) guestNormal.findViewById(R.id.photoParent);
                // Without a photo, the spinner is hidden and the photo area gets no click handler.
                if (!TextUtils.isEmpty(mResponse.normalGuest.photo)) {
                    ImageLoader.getInstance().displayImage(mResponse.normalGuest.photo, parentImage, options, new ClubSimpleImageLoadingListener(progressImage));
                    photoParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClubDocumentAccessGuestActivity.this.startIntentPhotoDetail(ClubDocumentAccessGuestActivity.this, mResponse.normalGuest.photo);
                        }
                    });
                } else {
                    progressImage.setVisibility(View.GONE);
                }

                //si el registro es unitario
                entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (showAuthRegister) {//si el registro es unitario
                            // Accept registers in the direction findCheckEntryLog computes at
                            // click time: an entry when the latest record is not an entry,
                            // otherwise an exit.
                            setGuestRegister(mResponse.normalGuest.idGuest, mResponse.normalGuest.typeGuest, findCheckEntryLog(mResponse.normalGuest.logGuest, story));
                        } else {//como siempre
                            setGuestRegister(mResponse.normalGuest.idGuest, mResponse.normalGuest.typeGuest, true);
                        }
                    }
                });

                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (showAuthRegister) {//si el registro es unitario
                            // Cancel only closes the screen and registers nothing.
                            finish();
                        } else {//como siempre
                            setGuestRegister(mResponse.normalGuest.idGuest, mResponse.normalGuest.typeGuest, false);
                        }
                    }
                });

                story.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubDocumentAccessGuestActivity.this.showLogStory(mResponse.normalGuest.logGuest);
                    }
                });


                TextView title = (TextView) guestNormal.findViewById(R.id.title1);


                setColor(guestNormal);

                // The emphasis marks the expected next action: entry when checkEntry is true, exit
                // otherwise. Single-register mode skips this styling.
                if (!showAuthRegister) {
                    entry.toggleStrongStyle(checkEntry, colorClub);
                    exit.toggleStrongStyle(!checkEntry, colorClub);
                }

                // Line breaks come from the br tags; in HTML text the newline characters add no
                // breaks.
                CharSequence styledText = Html.fromHtml(
                        "<b>" + mResponse.normalGuest.guestName + "</b><br>" +
                                (mResponse.normalGuest.guestTypeDocument + ":" + mResponse.normalGuest.guestDocument) + "<br>" +
                                ("<b>" + mResponse.normalGuest.typeMember + ":</b>" + mResponse.normalGuest.name) +

                                "<br><b>Entrada Autorizada:</b>" + mResponse.normalGuest.entryDate +
                                "\n<br><b>Salida Autorizada:</b>" + mResponse.normalGuest.exitDate +

                                "\n<br><b>Observaciones:</b>" + mResponse.normalGuest.comments + "\n"
                );
                title.setText(styledText);

                parentAuths.addView(guestNormal);

                if (mResponse.normalGuest.guests != null) {//agregarl los invitados normales, sin esto se trabaja completamente del normal.

                    // Each companion gets its own card from the same layout. Its text shows the
                    // main guest's member name and authorized dates.
                    for (final ClubDocumentGuest document : mResponse.normalGuest.guests) {


                        RelativeLayout guestGroup = (RelativeLayout) mInflater.inflate(R.layout.item_document_access, null);
                        ShapeButtonSFUIDisplayThin entry2 = (ShapeButtonSFUIDisplayThin) guestGroup.findViewById(R.id.enter);
                        ShapeButtonSFUIDisplayThin exit2 = (ShapeButtonSFUIDisplayThin) guestGroup.findViewById(R.id.exit);
                        final ShapeButtonSFUIDisplayThin story2 = (ShapeButtonSFUIDisplayThin) guestGroup.findViewById(R.id.story);
                        // Called here for its effect of hiding story2 when the companion has no
                        // log.
                        findCheckEntryLog(document.logGuest, story2);
                        //si el registro es unitario..pasar el accion de text
                        if (showAuthRegister) {//setTextToButtons
                            entry2.setText("Aceptar");
                            exit2.setText("Cancelar");
                        }

                        final ImageView parentImage2 = (ImageView) guestGroup.findViewById(R.id.photoImage);
                        final ProgressBar progressImage2 = (ProgressBar) guestGroup.findViewById(R.id.progressPhoto);
                        final RelativeLayout photoParent2 = (RelativeLayout) guestGroup.findViewById(R.id.photoParent);
                        if (!TextUtils.isEmpty(document.photo)) {
                            ImageLoader.getInstance().displayImage(document.photo, parentImage2, options, new ClubSimpleImageLoadingListener(progressImage2));
                            photoParent2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClubDocumentAccessGuestActivity.this.startIntentPhotoDetail(ClubDocumentAccessGuestActivity.this, document.photo);
                                }
                            });
                        } else {
                            progressImage2.setVisibility(View.GONE);
                        }

                        //si el registro es unitario
                        entry2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (showAuthRegister) {//si el registro es unitario

                                    String sType;

                                    // A companion without its own type falls back to the main
                                    // guest's type, so the non-empty type check in
                                    // setGuestRegister passes.
                                    if (TextUtils.isEmpty(document.typeGuest)) {
                                        sType = mResponse.normalGuest.typeGuest;
                                    } else {
                                        sType = document.typeGuest;
                                    }
                                    // The direction follows the main guest's log, read at click
                                    // time.
                                    setGuestRegister(document.idGuest, sType, findCheckEntryLog(mResponse.normalGuest.logGuest, story));
                                } else {//como siempre
                                    setGuestRegister(document.idGuest, document.typeGuest, true);
                                }
                            }
                        });

                        exit2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (showAuthRegister) {//si el registro es unitario
                                    finish();
                                } else {//como siempre
                                    setGuestRegister(document.idGuest, document.typeGuest, false);
                                }
                            }
                        });

                        story2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClubDocumentAccessGuestActivity.this.showLogStory(document.logGuest);
                            }
                        });


                        TextView title2 = (TextView) guestGroup.findViewById(R.id.title1);

                        setColor(guestGroup);
                        if (document == null || document.logGuest == null || document.logGuest.size() == 0) {
                            story2.setVisibility(View.GONE);
                        }
                        // Companion buttons take the same emphasis as the main card, based on the
                        // main guest's checkEntry.
                        if (!showAuthRegister) {
                            entry2.toggleStrongStyle(checkEntry, colorClub);
                            exit2.toggleStrongStyle(!checkEntry, colorClub);
                        }

                        // Runs on the main guest before its fields are read into this companion's
                        // text.
                        mResponse.normalGuest.setDefaultValues();


                        styledText = Html.fromHtml(
                                "<b>" + document.name + "</b><br>" +
                                        document.typeDocument + ":" + document.document + "<br>" +
                                        ("<b>" + mResponse.normalGuest.typeMember + ":</b>" + mResponse.normalGuest.name) + "<br>"
                                        +
                                        "<b>Entrada Autorizada:</b>" + mResponse.normalGuest.entryDate + "<br>"
                                        +
                                        "<b>Salida Autorizada:</b>" + mResponse.normalGuest.exitDate + "<br>"
                                        +
                                        "<b>Observaciones:</b>" + mResponse.normalGuest.comments);


                        title2.setText(styledText);
                        parentAuths.addView(guestGroup);
                    }
                }
            }

            // A school guest gets a parent card with no action buttons, followed by one card per
            // student.
            if (mResponse.schoolGuest != null) {
                RelativeLayout mView2 = null;
                mView2 = (RelativeLayout) mInflater.inflate(R.layout.item_school_parent_access, null);
                TextView title = (TextView) mView2.findViewById(R.id.title1);
                ImageView parentImage = (ImageView) mView2.findViewById(R.id.photoImage);
                final ProgressBar progressImage = (ProgressBar) mView2.findViewById(R.id.progressPhoto);
                final RelativeLayout photoParent = (RelativeLayout) mView2.findViewById(R.id.photoParent);


                setColor(mView2);

                final String photo = mResponse.schoolGuest.photo;
                if (!TextUtils.isEmpty(photo)) {
                    ImageLoader.getInstance().displayImage(photo, parentImage, options, new ClubSimpleImageLoadingListener(progressImage));
                    photoParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClubDocumentAccessGuestActivity.this.startIntentPhotoDetail(ClubDocumentAccessGuestActivity.this, photo);
                        }
                    });
                } else {
                    progressImage.setVisibility(View.GONE);
                }

                // Runs before the school guest's fields are read into the card text.
                mResponse.schoolGuest.setDefaultValues();

                CharSequence styledText = Html.fromHtml(
                        "<b>" + mResponse.schoolGuest.name + "</b><br>" +
                                mResponse.schoolGuest.documentType + ":" + mResponse.schoolGuest.document + "<br>" +
                                "<b>Autorizado por:</b>" + mResponse.schoolGuest.authorizedBy + "<br>" +
                                "<b>Entrada Autorizada:</b>" + mResponse.schoolGuest.initDate + "\n" +
                                "<br><b>Salida Autorizada:</b>" + mResponse.schoolGuest.endDate +
                                "\n<br><b>Observaciones:</b>" + mResponse.schoolGuest.comments + "\n"
                );
                title.setText(styledText);

                parentAuths.addView(mView2);

                if (mResponse.schoolGuest.students != null) {
                    // Only the exit and history buttons are wired on student cards, and exit
                    // always registers with entry false.
                    for (final SchoolStudent student : mResponse.schoolGuest.students) {

                        RelativeLayout mView3 = (RelativeLayout) mInflater.inflate(R.layout.item_school_alumn_access, null);
                        ShapeButtonSFUIDisplayThin exit3 = (ShapeButtonSFUIDisplayThin) mView3.findViewById(R.id.exit);

                        final ShapeButtonSFUIDisplayThin story3 = (ShapeButtonSFUIDisplayThin) mView3.findViewById(R.id.story);


                        exit3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    setGuestRegister(student.id, student.typeGuest, false);
                            }
                        });

                        story3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClubDocumentAccessGuestActivity.this.showLogStory(student.logGuest);
                            }
                        });

                        TextView title2 = (TextView) mView3.findViewById(R.id.title1);

                        setColor(mView3);
                        // The history button is hidden for students without log records.
                        if (mView3 != null && (student.logGuest == null || student.logGuest.size() == 0)) {
                            story3.setVisibility(View.GONE);
                        }

                        styledText = Html.fromHtml(
                                "<b>" + student.name + "</b><br>" +
                                        student.docType + " " + student.document + "<br>" +
                                        "<b>" + student.course + "</b><br>" +
                                        "<b>Observaciones:</b>" + student.comments + "\n"
                        );


                        title2.setText(styledText);

                        ImageView parentImage2 = (ImageView) mView3.findViewById(R.id.photoImage);
                        final ProgressBar progressImage2 = (ProgressBar) mView3.findViewById(R.id.progressPhoto);
                        final RelativeLayout photoParent2 = (RelativeLayout) mView3.findViewById(R.id.photoParent);
                        final String photoStudent = student.photo;
                        if (!TextUtils.isEmpty(photoStudent)) {
                            ImageLoader.getInstance().displayImage(photoStudent, parentImage2, options, new ClubSimpleImageLoadingListener(progressImage2));
                            photoParent2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClubDocumentAccessGuestActivity.this.startIntentPhotoDetail(ClubDocumentAccessGuestActivity.this, photoStudent);
                                }
                            });
                        } else {
                            progressImage2.setVisibility(View.GONE);
                        }
                        parentAuths.addView(mView3);
                    }

                }

            }


        }
    }

    /**
     * Works out whether the next expected action is an entry. With no log, it hides the story
     * button and returns true. Otherwise it walks every record and replaces current whenever
     * hourIsAfterDocument accepts current's date against the record's date. An entry flag of S
     * selects entryDate, and any other value selects exitDate. It returns false when the chosen
     * record is an entry and true otherwise. Example: a log holding one record with entry S
     * returns false, so exit is emphasized.
     */
    private boolean findCheckEntryLog(List<ClubLogGuest> logGuest, ShapeButtonSFUIDisplayThin story) {
        boolean checkEntry = true;

        if (logGuest == null || logGuest.size() <= 0) {// si no hay log se oculta el boton, y se muestra la entrada
            story.setVisibility(View.GONE);
        } else {//si tiene log va recorriendo mediante la fecha el ultimo para ppder saber si entrar salio.
            // Starts from the first record, so a one-record list ends with that record.
            ClubLogGuest current = logGuest.get(0);
            String sDateCompare;
            for (ClubLogGuest log : logGuest) {
                if (current.entry.equalsIgnoreCase("S")) {
                    sDateCompare = current.entryDate;
                } else {
                    sDateCompare = current.exitDate;
                }
                if (hourIsAfterDocument(sDateCompare, log.entry.equalsIgnoreCase("S") ? log.entryDate : log.exitDate)) {
                    current = log;
                }
            }
            if (current.entry.equalsIgnoreCase("S")) {//el registro mas reciente es una entrada
                checkEntry = false;
            } else {
                checkEntry = true;
            }
        }
        return checkEntry;
    }


    /**
     * Turns each record into "Entrada : date" or "Salida : date", using the date that matches its
     * entry flag, and lists them in log order. A null list shows nothing, and an empty list is
     * passed on as an empty array.
     */
    public void showLogStory(List<ClubLogGuest> logGuest) {
        if (logGuest != null) {
            String[] values = new String[logGuest.size()];
            for (int i = 0; i < logGuest.size(); i++) {
                String sText = logGuest.get(i).entry.equalsIgnoreCase("S") ? "Entrada" : "Salida";
                sText = sText + " : " + (logGuest.get(i).entry.equalsIgnoreCase("S") ? logGuest.get(i).entryDate : logGuest.get(i).exitDate);
                values[i] = sText;
            }
            showIntentListNoTitle(this, values, null, 0, false);
        }
    }


    /**
     * The back button closes the screen without registering anything.
     */
    @Click(R.id.backButton)
    public void exit() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels, with interruption, any lookup or registration still running for this screen.
        BackgroundExecutor.cancelAll("getGuestDocument", true);
        BackgroundExecutor.cancelAll("setGuestRegister", true);
    }

    @Override
    protected void onStop() {
        // Cancelling here as well means leaving the foreground also stops pending requests.
        super.onStop();
        BackgroundExecutor.cancelAll("getGuestDocument", true);
        BackgroundExecutor.cancelAll("setGuestRegister", true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
