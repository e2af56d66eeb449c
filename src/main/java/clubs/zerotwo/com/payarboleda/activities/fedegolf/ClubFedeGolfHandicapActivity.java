/*
 * Lets a golfer, passed in through the intent, see their profile and bar code and work out a
 * handicap by picking a club, then a field, then a brand from lists fetched from the service. Each
 * pick is made on a list screen opened with its own request code. onActivityResult stores the
 * chosen item, clears every later choice through refreshUI and reveals the next control. Network
 * calls run as background tasks that post progress, lists and errors back to the main thread. The
 * selected club, field and brand gate each next fetch, and the handicap is requested only once a
 * brand and the user are known.
 */
package clubs.zerotwo.com.payarboleda.activities.fedegolf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfBrand;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfClub;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfField;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfUser;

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
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_fedegolf_handicap)
public class ClubFedeGolfHandicapActivity extends ClubesActivity {

    @Bean
    ClubServiceClient service;

    /**
     * Intent extra key for the parcelable ClubFedegolfUser; without it init sets nothing up.
     */
    public static final String ARG_PAR_FEDEGOLF_USER = "ARG_PAR_FEDEGOLF_USER";
    /**
     * UI
     */
    @ViewById
    RelativeLayout parentLayout;
    @ViewById(R.id.progressBarCode)
    ProgressBar progressBarCode;
    @ViewById(R.id.mServiceProgressView)
    View mServiceProgressView;
    @ViewById(R.id.barCodeImage)
    ImageView barCodeImage;
    @ViewById(R.id.logoClub)
    ImageView logoClub;

    @ViewById(R.id.club)
    EditViewSFUIDisplayThin club;
    @ViewById(R.id.field)
    EditViewSFUIDisplayThin field;
    @ViewById(R.id.brand)
    EditViewSFUIDisplayThin brand;
    @ViewById(R.id.calculateHandicap)
    Button calculateHandicap;
    @ViewById(R.id.handicap)
    TextView handicap;
    @ViewById(R.id.userData)
    TextView userData;

    /**
     * Request codes for the list picker; onActivityResult compares against them to know which list
     * the returned position indexes, so the three must stay distinct.
     */
    private int REQUEST_CODE_CLUBES = 2;
    private int REQUEST_CODE_FIELDS = 3;
    private int REQUEST_CODE_BRANDS = 4;

    /**
     * Service
     */
    List<ClubFedegolfClub> mClubs;
    /**
     * Field and brand lists from the last fetch; a returned position indexes into them, and
     * refreshUI nulls them when an earlier choice changes.
     */
    List<ClubFedegolfField> mFields;
    List<ClubFedegolfBrand> mBrands;

    ClubFedegolfUser mUser;

    /**
     * Current choices; each is meaningful only for the earlier ones, so a new club clears field
     * and brand, and a new field clears brand.
     */
    ClubFedegolfClub mClubSelected;
    ClubFedegolfField mFieldSelected;
    ClubFedegolfBrand mBrandSelected;

    /**
     * Last handicap from the service; reset to 0 whenever a choice changes, so the shown value
     * never belongs to an older selection.
     */
    int ihandicap;

    @AfterViews
    void init(){

        // Points the fields inherited from ClubesActivity at this screen's root layout, logo and
        // progress view.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        mUser = getIntent().getParcelableExtra(ARG_PAR_FEDEGOLF_USER);
        // Without a user nothing is set up. With one, only the club picker shows at first, and
        // field, brand and the calculate button appear one by one as refreshUI reveals them.
        if (mUser != null){
            setupUserData();

            field.setVisibility(View.GONE);
            brand.setVisibility(View.GONE);
            calculateHandicap.setVisibility(View.GONE);

            setupClubInfo(true, null);
        }
    }

    private void setupUserData(){

        // The full name is first and last name trimmed and joined by a space, e.g. " Ana " and
        // "Gil " give "Ana Gil"; index and club code get fixed text prefixes before going into the
        // format string.
        userData.setText(String.format(getString(R.string.activity_handicap_text), mUser.name.trim() + " " +  mUser.lastName.trim(), mUser.level, mUser.clubName, "Index " +  mUser.index, "Código " +  mUser.clubcode));
        // With no bar-code URL the spinner is hidden at once; otherwise the loading listener is
        // given the spinner to manage.
        if (!TextUtils.isEmpty(mUser.barCodeUrl)) {
            ImageLoader.getInstance().displayImage(mUser.barCodeUrl,barCodeImage , options, new ClubSimpleImageLoadingListener(progressBarCode));
        }else{
            progressBarCode.setVisibility(View.GONE);
        }
    }

    @Click
    public void club(){
        getClubes();
    }

    @Click
    public void field(){
        // Fields belong to a club, so the tap does nothing until a club is chosen.
        if (mClubSelected != null){
            getFields();
        }
    }

    @Click
    public void brand(){
        // Brands depend on both the club id and the field id.
        if (mClubSelected != null && mFieldSelected != null){
            getBrands();
        }

    }

    @Click
    public void calculateHandicap(){
        getHandicap();
    }

    /**
     * Runs off the main thread under the id "getClubes", which onStop and onDestroy cancel. A null
     * list is reported as a missing server reply, an IO error or timeout as a connection error,
     * and a ServerDataException shows the server's own message; the progress view is hidden after
     * each of these outcomes.
     */
    @Background(id="getClubes")
    public void getClubes() {

        showProgressDialog(true);

        try {
            mClubs= service.getFedegolfClub(this);
            if (mClubs == null){
                showDialogResponse(getString(R.string.server_not_found));
            }else{
                showClubes();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);
    }

    @Background(id="getFields")
    public void getFields() {
        // Re-checks the club and also needs a non-empty id, since the click guard only checks for
        // null; if the check fails, no progress view is shown.
        if (mClubSelected != null && !TextUtils.isEmpty(mClubSelected.id)) {
            showProgressDialog(true);

            try {
                mFields= service.getFedegolfField(this,mClubSelected.id);
                if (mFields == null){
                    showDialogResponse(getString(R.string.server_not_found));
                }else{
                    showFields();
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }

            showProgressDialog(false);
        }
    }

    @Background(id="getHandicap")
    public void getHandicap() {
        // The brand's curve pattern and the user's index are sent, and the returned int is stored
        // and then displayed; errors follow the same three paths as the list fetches.
        if (mBrandSelected != null && mUser != null) {

            showProgressDialog(true);
            try {
                ihandicap = service.getHandicap(this, mBrandSelected.curvePattern, mUser.index);
                showHandicap();
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }

            showProgressDialog(false);
        }
    }

    @Background(id="getBrands")
    public void getBrands() {
        // Both ids must be non-empty, because both go into the request.
        if (mClubSelected != null && mFieldSelected != null && !TextUtils.isEmpty(mClubSelected.id) && !TextUtils.isEmpty(mFieldSelected.id)) {
            showProgressDialog(true);

            try {
                mBrands= service.getFedegolfBrand(this,mClubSelected.id,mFieldSelected.id);
                if (mBrands == null){
                    showDialogResponse(getString(R.string.server_not_found));
                }else{
                    showBrands();
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }

            showProgressDialog(false);
        }
    }

    @UiThread
    public void showClubes() {
        // An empty or missing list opens no picker. Names are copied in list order, so a picked
        // position k maps straight back to mClubs.get(k).
        if (mClubs != null && mClubs.size() > 0) {
            String[] values = new String[mClubs.size()];
            for (int i = 0; i < mClubs.size(); i++) {
                values[i] = mClubs.get(i).name;
            }
            showIntentList(this, values, null, REQUEST_CODE_CLUBES);
        }
    }

    @UiThread
    public void showFields() {
        if (mFields != null && mFields.size() > 0) {
            String[] values = new String[mFields.size()];
            for (int i = 0; i < mFields.size(); i++) {
                values[i] = mFields.get(i).name;
            }
            showIntentList(this,values,null,REQUEST_CODE_FIELDS);
        }
    }

    @UiThread
    public void showBrands() {
        if (mBrands != null && mBrands.size() > 0) {
            String[] values = new String[mBrands.size()];
            for (int i = 0; i < mBrands.size(); i++) {
                values[i] = mBrands.get(i).name;
            }
            showIntentList(this,values,null,REQUEST_CODE_BRANDS);
        }
    }

    @UiThread
    public void showHandicap() {
        showProgressDialog(false);
        // Shown as a plain integer, e.g. 12 becomes "12".
        handicap.setText(ihandicap + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a picker hides the progress view first, even a cancelled one.
        showProgressDialog(false);
        if (resultCode == RESULT_OK){

            if (requestCode == REQUEST_CODE_CLUBES) {
                if (mClubs != null) {
                    // The picker returns the chosen position as a string under
                    // "PARAM_ID_FOR_RESULT"; e.g. "2" selects the third entry of mClubs.
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));

                    mClubSelected = mClubs.get(positionSelected);
                    if (mClubSelected != null && !TextUtils.isEmpty(mClubSelected.name)) {
                        club.setText(mClubSelected.name);

                        // Picking a club, even the same one again, clears field, brand and
                        // handicap and shows the field picker.
                        refreshUI(0);
                    }
                }
            }

            if ( requestCode == REQUEST_CODE_FIELDS) {
                if (mFields != null) {
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));

                    mFieldSelected = mFields.get(positionSelected);
                    if (mFieldSelected != null && !TextUtils.isEmpty(mFieldSelected.name)) {
                        field.setText(mFieldSelected.name);
                        // A new field clears the brand and the handicap and shows the brand
                        // picker.
                        refreshUI(1);
                    }
                }
            }

            if (requestCode == REQUEST_CODE_BRANDS){
                if (mBrands != null) {
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));

                    mBrandSelected = mBrands.get(positionSelected);
                    if (mBrandSelected != null && !TextUtils.isEmpty(mBrandSelected.name)) {
                        brand.setText(mBrandSelected.name);
                        // Picking a brand only reveals the calculate button and clears any old
                        // result.
                        refreshUI(2);
                    }
                }

            }
        }
    }

    /**
     * Helper Methods
     */
    private void refreshUI(int caseId){
        // caseId is the level just chosen: 0 club, 1 field, 2 brand. Each case clears everything
        // below that level in both the views and the backing fields, so an old list or choice is
        // never combined with a new earlier pick.
        switch (caseId){
            case 0:
                field.setText("");
                field.setVisibility(View.VISIBLE);
                brand.setVisibility(View.GONE);
                brand.setText("");
                calculateHandicap.setVisibility(View.GONE);

                mFieldSelected = null;
                mBrandSelected = null;

                mFields = null;
                mBrands = null;

                ihandicap = 0;
                handicap.setText("");

                break;
            case 1:
                brand.setText("");
                brand.setVisibility(View.VISIBLE);
                calculateHandicap.setVisibility(View.GONE);

                mBrandSelected = null;
                mBrands = null;

                ihandicap = 0;
                handicap.setText("");

                break;
            case 2:
                calculateHandicap.setVisibility(View.VISIBLE);
                ihandicap = 0;
                handicap.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list fetches by the ids on their @Background annotations; true lets a
        // running task be interrupted.
        BackgroundExecutor.cancelAll("getClubes", true);
        BackgroundExecutor.cancelAll("getFields", true);
        BackgroundExecutor.cancelAll("getBrands", true);

    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getClubes", true);
        BackgroundExecutor.cancelAll("getFields", true);
        BackgroundExecutor.cancelAll("getBrands", true);
    }

    @Click(R.id.detailHandicap)
    public void detailHandicap() {

        // The detail list needs the player code; without it the tap does nothing. The code is
        // passed under "PARAM_USER_CODE_FEDEGOLF".
        if (mUser != null && !TextUtils.isEmpty(mUser.codePlayer)){
            Intent mIntent = new Intent(this,ClubFedegolfListHandicapActivity_.class);
            mIntent.putExtra("PARAM_USER_CODE_FEDEGOLF",mUser.codePlayer);
            startActivity(mIntent);
        }

    }
}
