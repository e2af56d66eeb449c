/*
 * Shows one directory contact passed in the launching Intent, with its comments, and lets the user
 * call, email or rate that contact. init reads the contact and an action string, hands the layout
 * and progress view to the base activity, then starts the background comment fetch. The same
 * action string picks the service call and id used both for loading comments and for posting a
 * rating. The background fetch hands off to the UI thread to rebuild the list adapter, and a
 * rating reply opens a one-button dialog whose OK closes the screen.
 */
package clubs.zerotwo.com.payarboleda.activities.directory;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubContactsAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContact;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContactComment;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_detail_contact)
public class ClubDetailContactActivity extends ClubesActivity implements ClubContactsAdapter.ClubSendRatingListener {
    public static final String PARAM_CONTACT_USER = "PARAM_CONTACT_USER";
    /**
     * Expected to equal the action_contacts or action_contacts_member string resource; getComments
     * and setRating branch on it.
     */
    public static final String PARAM_ACTION_CONTACT = "PARAM_ACTION_CONTACT";

    @ViewById
    ListView listView;

    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    @Bean
    ClubServiceClient service;

    ClubContactsAdapter mAdapter;

    @StringRes(R.string.action_rating_contact)
    String ratingContactAction;

    @StringRes(R.string.action_rating_contact_member)
    String ratingContactMemberAction;

    @StringRes(R.string.server_key)
    String serverKey;

    String action;
    ClubContact contact;

    @AfterViews
    public void init() {
        contact = getIntent().getParcelableExtra(PARAM_CONTACT_USER);
        action = getIntent().getStringExtra(PARAM_ACTION_CONTACT);

        // Points the base class's layout and progress fields at this screen's views, so this must
        // run before getComments calls showProgressDialog.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;


        setupClubInfo(true, null);
        getComments();

    }

    public void callContact(String phone) {
        try {
            Intent intentCallForward = new Intent(Intent.ACTION_CALL);
            Uri uri = Uri.fromParts("tel", phone, ",");
            intentCallForward.setData(uri);
            startActivity(intentCallForward);
        }catch (Exception ex){
            showToastMesagge(getString(R.string.exception_phone));
        }
    }

    @Background(id = "getComments")
    public void getComments() {
        // With an empty or missing action nothing is fetched and fillListComments never runs, so
        // the list stays without an adapter.
        if (!TextUtils.isEmpty(action)) {
            showProgressDialog(true);
            try {
                List<ClubContactComment> comments = null;
                if (action.equals(getString(R.string.action_contacts))) {
                    comments = service.getContactComments(this, contact.id);
                } else if (action.equals(getString(R.string.action_contacts_member))) {
                    comments = service.getContactMemberComments(this, contact.idMember);
                }
                // If action matches neither resource, comments stays null and replaces whatever
                // comments the contact already held.
                contact.comments = comments;
            } catch (IllegalStateException ex) {
                // Only logged; execution still reaches fillListComments, so the list is shown with
                // the contact's current comments.
                ex.printStackTrace();
            } catch (IOException | ClubServiceClient.TimeOutException ex) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Reached after success and after each handled failure, which is what hides the
            // progress view again.
            fillListComments();
        }
    }

    @UiThread
    public void fillListComments() {
        // Progress is hidden before the listView check, so it is cleared even when the list view
        // is not bound.
        showProgressDialog(false);
        if(listView == null){
            return;
        }else if (contact != null) {
            // A new adapter is built on every fill from the contact whose comments field
            // getComments just set.
            mAdapter = new ClubContactsAdapter(this, colorClub, contact);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickRatingCell(float rating, String comment, ClubContact contact) {
        // The float rating is truncated toward zero, so 3.5 stars is sent as 3.
        setRating((int) rating, comment, contact);
    }

    @Override
    public void onClickCall(String phone) {
        callContact(phone);
    }

    @Override
    public void onClickEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            setEmailIntent(getString(R.string.email_subject), getString(R.string.email_message),
                    email);
        }
    }

    @Background(id = "setRating")
    public void setRating(int rating, String comment, ClubContact contact) {
        // Nothing is sent unless mContext returns member info, whose idMember becomes IDSocio.
        if (mContext != null && mContext.getMemberInfo(null) != null) {
            showProgressDialog(true);
            try {
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                // If action matches neither resource, action is sent as an empty string and no
                // directory id is added.
                String actionSet = "";
                if (action.equals(getString(R.string.action_contacts))) {
                    actionSet = ratingContactAction;
                    params.add("IDDirectorio", contact.id);
                } else if (action.equals(getString(R.string.action_contacts_member))) {
                    actionSet = ratingContactMemberAction;
                    params.add("IDDirectorioSocio", contact.idMember);
                }
                params.add("action", actionSet);
                params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                params.add("Comentario", comment);
                // Concatenation sends the rating as text, so 4 becomes "4".
                params.add("Calificacion", "" + rating);
                String response = service.sendPostAction(this, params).message;
                // A null message shows no dialog and leaves the screen open.
                if (response != null) {
                    showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            finish();
                        }

                        @Override
                        public void doButtonNegative() {
                        }
                    });
                }
            } catch (IOException | ClubServiceClient.TimeOutException ex) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Runs after success or any caught service error, hiding the progress view shown
            // above.
            showProgressDialog(false);
        }
    }

}
