/*
 * Lets a member choose a photo for their security card and upload it to the club server. The
 * member id comes from the launching intent. changePhoto starts picture selection, and the
 * overridden setCurrentPhotoTakePath stores the chosen image and shows its thumbnail. The send
 * button then runs setPhoto on a background thread, which posts a multipart request with the
 * action, the member id and the image file. On success the user confirms a message and is sent to
 * the main navigation, opened on the member card screen.
 */
package clubs.zerotwo.com.payarboleda.activities.securityCard;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Actividad que me permite cambiar la foto de la tarjeta de seguridad del club.
 */
@EActivity(R.layout.activity_school_security_card)
public class EditSecurityCardActivity extends ClubesActivity {

    //region Variables
    /**
     * Widget de foto.
     */
    @ViewById
    ProgressBar progressPhoto;
    /**
     * RelativeLayout padre.
     */
    @ViewById
    RelativeLayout parentLayout;
    /**
     * ProgressBar de servicio.
     */
    @ViewById
    ProgressBar mServiceProgressView;

    /**
     * Botón para cambiar foto.
     */
    @ViewById
    Button changePhoto;
    /**
     * ImageView.
     */
    @ViewById
    ImageView imageViewPrev;

    /**
     * Constante String para el id del miembro
     */
    public static final String PARAM_ID_MEMBER = "PARAM_ID_MEMBER";

    /**
     * Id de miembro.
     */
    String idMemberPhoto;

    /**
     * Cliente de servicio.
     */
    @Bean
    ClubServiceClient service;

    /**
     * Llave del servidor.
     */
    @StringRes(R.string.server_key)
    String serverKey;
    /**
     * Acción del servidor.
     */
    @StringRes(R.string.action_set_security_photo)
    String serverSetSecurityPhoto;

    /**
     * Imagen con el path de la foto.
     */
    ChosenImage choosenImage;
    //endregion

    @AfterViews
    public void init() {
        // Hands this layout's root and progress views to the inherited fields before setupClubInfo
        // or any request runs, so the shared progress and dialog helpers act on this screen's
        // views.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        // Null if the launcher omits PARAM_ID_MEMBER, in which case setPhoto returns without doing
        // anything.
        idMemberPhoto = getIntent().getStringExtra(PARAM_ID_MEMBER);

        setupClubInfo(true, null);
    }

    /**
     * Se pone la foto del miembro.
     *
     */
    @Click(R.id.buttonSend)
    public void send() {
        // setPhoto is annotated @Background, so the click returns at once and the upload runs off
        // the UI thread.
        setPhoto();
    }

    /**
     * Se pone la foto del miembro.
     *
     */
    @Background(id = "setPhoto")
    public void setPhoto() {
        // Without a member id the request is skipped silently, with no dialog and no progress
        // shown.
        if(TextUtils.isEmpty(idMemberPhoto)) return;

        if(choosenImage==null) {
            // No picture has been chosen yet, so the user is asked to select one and no request is
            // sent.
            this.showDialogResponse(getString(R.string.must_select_picture));
        } else {
            this.showProgressDialog(true);
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            // The action name comes from the action_set_security_photo string resource and travels
            // in the same form as IDSocio and the File part.
            params.add("action", serverSetSecurityPhoto);
            params.add("IDSocio", idMemberPhoto);

            if(choosenImage!=null) {
                // Adds the chosen image to the form under the key File through the inherited
                // createParamFile.
                createParamFile(params, choosenImage, "File");
            }

            try {
                ClubServerResponse response = service.sendPostAction(this, params);

                // Only a non-null response with status true leads anywhere; the progress is hidden
                // further down in either case.
                if(response!=null && response.status) {
                    showMessageOneButton(response.message, R.string.accept, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            Intent intent = new Intent(EditSecurityCardActivity.this, ClubMainNavigationActivity.class);
                            // NEW_TASK with CLEAR_TOP closes any activities above an existing main
                            // navigation instance, so Back does not return here after a successful
                            // upload.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Asks the main navigation to open the member card section straight
                            // away.
                            intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MEMBER_CARD);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                // Network and timeout failures share one generic connection message, while server
                // data errors show the server's own text.
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }

            // Reached after success, a false status or either caught exception, so the spinner
            // shown above is hidden in each of these cases.
            this.showProgressDialog(false);
        }
    }

    /**
     * Cambio de la foto.
     */
    @Click
    public void changePhoto() {
        takePictureNew(1);
    }

    @Override
    protected void setCurrentPhotoTakePath(ChosenImage cameraPhoto) {
        // A null image leaves the earlier choice and its preview unchanged.
        if (cameraPhoto != null) {
            choosenImage = cameraPhoto;
            // Only the thumbnail is previewed; choosenImage keeps the whole ChosenImage for the
            // later upload.
            Picasso.with(this).load("file:///" + cameraPhoto.getThumbnailPath()).into(imageViewPrev);
        }
    }
}
