/*
 * Shows the member's golf federation card and computes a course handicap. onCreate starts a
 * background card fetch, and setupMemberInfo displays the card, preferring values stored in
 * mContext. The user picks a club, then one of its fields, then one of that field's brands; each
 * list is fetched in the background and opened with showIntentList. onActivityResult keeps the
 * choice, and refreshUI reveals the next picker while clearing the later ones. The handicap
 * request uses the brand's curvePattern and the card's index; its result is shown, saved through
 * mContext, and the pickers are reset. Task ids let onDestroy and onDetach cancel pending work.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.fedegolf.ClubFedegolfListHandicapActivity_;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Instances are created as ClubFedegolfCardFragment_, as newInstance does, so that the view, bean,
 * click and threading annotations take effect.
 */
@EFragment(R.layout.fragment_fedegolf_card)
public class ClubFedegolfCardFragment extends ClubBaseFragment {

    @ViewById
    ViewGroup parentLayout;

    @ViewById
    ProgressBar mServiceProgressView;

    @Bean
    ClubServiceClient service;

    @ViewById
    ImageView photoImage;

    @ViewById
    ProgressBar progressPhoto;

    @ViewById
    ProgressBar progressBarCode;

    @ViewById
    TextView memberName;

    @ViewById
    ImageView barCodeImage;

    @ViewById
    ImageView logoClub;

    @ViewById
    TextView memberType;

    @ViewById
    TextView memberIndex;

    @ViewById
    TextView memberClub;

    @ViewById
    TextView memberField;

    @ViewById
    TextView memberBrand;

    @ViewById
    EditViewSFUIDisplayThin club;

    @ViewById
    EditViewSFUIDisplayThin field;

    @ViewById
    EditViewSFUIDisplayThin brand;

    @ViewById
    Button calculateHandicap;

    @ViewById
    TextView memberHandicap;

    /**
     * Card data written by getFedegolfUser on a background thread and read on the UI thread. It
     * stays null until a fetch succeeds, and getHandicap does nothing while it is null.
     */
    ClubFedegolfUser userFedegolf;

    /**
     * Lists from the latest fetch, in the order they were offered to the user. onActivityResult
     * indexes them by the returned position, and refreshUI sets them to null when they become
     * stale.
     */
    List<ClubFedegolfClub> mClubs;
    List<ClubFedegolfField> mFields;
    List<ClubFedegolfBrand> mBrands;

    /**
     * The selection chain: a field needs a club, and a brand needs both. Choosing an earlier item
     * clears the later ones through refreshUI.
     */
    ClubFedegolfClub mClubSelected;
    ClubFedegolfField mFieldSelected;
    ClubFedegolfBrand mBrandSelected;

    /**
     * Request codes tell onActivityResult which list a picked position belongs to. They must stay
     * distinct.
     */
    private int REQUEST_CODE_CLUBES = 2;
    private int REQUEST_CODE_FIELDS = 3;
    private int REQUEST_CODE_BRANDS = 4;

    /**
     * Last handicap returned by the service; it is 0 whenever refreshUI has reset the selection.
     */
    int ihandicap;

    public ClubFedegolfCardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ClubFedegolfCardFragment.
     */
    public static ClubFedegolfCardFragment newInstance() {
        // Returns the subclass with an empty arguments bundle.
        ClubFedegolfCardFragment fragment = new ClubFedegolfCardFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card fetch starts in onCreate, before the view is created; its display step is
        // marshalled to the UI thread through setupMemberInfo.
        getFedegolfUser();
    }

    @Override
    @AfterViews
    public void init() {
        // The inherited fields are pointed at this layout's views before setupClubInfo() runs.
        super.init();
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        // At first only the club picker is visible. refreshUI reveals the field picker, the brand
        // picker and the button one step at a time.
        field.setVisibility(View.GONE);
        brand.setVisibility(View.GONE);
        calculateHandicap.setVisibility(View.GONE);
    }

    @Click
    public void club(){
        // Every tap refetches the club list instead of reusing mClubs.
        getClubes();
    }

    @Click
    public void field(){
        // Taps on the field picker are ignored until a club has been chosen.
        if(mClubSelected!=null){
            getFields();
        }
    }

    @Click
    public void brand(){
        if(mClubSelected!=null && mFieldSelected!=null){
            getBrands();
        }
    }

    @Click
    public void calculateHandicap(){
        getHandicap();
    }

    @Background(id="getClubes")
    public void getClubes(){
        // Once the progress indicator is on, every path through the try and the three caught
        // exception types reaches the call that hides it. A null list is reported as server not
        // found.
        showProgressDialog(true);
        try {
            mClubs = service.getFedegolfClub(getActivity());

            if (mClubs == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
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
    public void getFields(){
        // Repeats the click check and also needs a non-empty club id, because the id is sent to
        // the service.
        if(mClubSelected!=null && !TextUtils.isEmpty(mClubSelected.id)) {

            showProgressDialog(true);
            try {
                mFields = service.getFedegolfField(getActivity(), mClubSelected.id);

                if (mFields == null) {
                    showDialogResponse(getString(R.string.server_not_found));
                } else {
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
    public void getHandicap(){
        if(mBrandSelected!=null && userFedegolf!=null) {

            showProgressDialog(true);
            try {
                // The handicap is computed from the chosen brand's curvePattern and the card's
                // index, not from the club or field ids.
                ihandicap = service.getHandicap(getActivity(), mBrandSelected.curvePattern, userFedegolf.index);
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
    public void getBrands(){
        // Both ids must be non-empty, because the brand list is requested per club and field.
        if(mClubSelected!=null && mFieldSelected!=null && !TextUtils.isEmpty(mClubSelected.id) && !TextUtils.isEmpty(mFieldSelected.id)) {

            showProgressDialog(true);
            try {
                mBrands = service.getFedegolfBrand(getActivity(), mClubSelected.id, mFieldSelected.id);
                if (mBrands == null) {
                    showDialogResponse(getString(R.string.server_not_found));
                } else {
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
    public void showClubes(){
        // A null or empty list opens nothing. values keeps the list order, so the position the
        // picker returns maps back to the same element, e.g. position 1 is mClubs.get(1).
        if(mClubs!=null && mClubs.size()>0) {
            String[] values = new String[mClubs.size()];
            for (int i = 0; i < mClubs.size(); i++) {
                values[i] = mClubs.get(i).name;
            }
            // The picker's answer arrives in onActivityResult with request code
            // REQUEST_CODE_CLUBES.
            showIntentList(getActivity(), values, null, REQUEST_CODE_CLUBES);
        }
    }

    @UiThread
    public void showFields(){
        if(mFields!=null && mFields.size()>0) {
            String[] values = new String[mFields.size()];
            for (int i = 0; i < mFields.size(); i++) {
                values[i] = mFields.get(i).name;
            }
            showIntentList(getActivity(), values, null, REQUEST_CODE_FIELDS);
        }
    }

    @UiThread
    public void showBrands(){
        if(mBrands!=null && mBrands.size()>0) {
            String[] values = new String[mBrands.size()];
            for (int i = 0; i < mBrands.size(); i++) {
                values[i] = mBrands.get(i).name;
            }
            showIntentList(getActivity(), values, null, REQUEST_CODE_BRANDS);
        }
    }

    @UiThread
    public void showHandicap(){
        showProgressDialog(false);
        // Views are filled before the reset below, so the card keeps showing this result while the
        // pickers clear.
        memberHandicap.setText(""+ihandicap);
        memberClub.setText(mClubSelected.name.trim());
        memberBrand.setText(mBrandSelected.name.trim());
        memberField.setText(mFieldSelected.name.trim());
        memberHandicap.setVisibility(View.VISIBLE);
        memberClub.setVisibility(View.VISIBLE);
        memberBrand.setVisibility(View.VISIBLE);
        memberField.setVisibility(View.VISIBLE);

        if(mContext!=null){
            // The club, brand, field and handicap are stored through mContext, so setupMemberInfo
            // prefers them next time. For example, ihandicap 12 is saved as "12".
            mContext.writeFedolfDefaultValues(mClubSelected,mBrandSelected,mFieldSelected,""+ihandicap);
        }

        // Case 3 clears all three selections, so this call must come after they have been used
        // above.
        refreshUI(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        showProgressDialog(false);

        // Cancelled pickers leave the current selection untouched.
        if (resultCode == getActivity().RESULT_OK) {
            int positionSelected;
            // The list null check means that a result for a list already discarded by refreshUI is
            // ignored.
            if(requestCode == REQUEST_CODE_CLUBES && mClubs!=null){
                // The extra holds the chosen position as a decimal string; "0" selects the first
                // club.
                positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                mClubSelected = mClubs.get(positionSelected);
                if(mClubSelected!=null && !TextUtils.isEmpty(mClubSelected.name)) {
                    club.setText(mClubSelected.name);
                    refreshUI(0);
                }
            }
            if(requestCode == REQUEST_CODE_FIELDS && mFields!=null){
                positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                mFieldSelected = mFields.get(positionSelected);
                if(mFieldSelected!=null && !TextUtils.isEmpty(mFieldSelected.name)) {
                    field.setText(mFieldSelected.name);
                    refreshUI(1);
                }
            }

            if(requestCode == REQUEST_CODE_BRANDS && mBrands!=null){
                positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                mBrandSelected = mBrands.get(positionSelected);
                if(mBrandSelected!=null && !TextUtils.isEmpty(mBrandSelected.name)) {
                    brand.setText(mBrandSelected.name);
                    refreshUI(2);
                }
            }
        }
    }

    /**
     * Resets the state after the given step: 0 club chosen, 1 field chosen, 2 brand chosen, 3
     * handicap shown. For example, after case 0 the field picker is visible and empty, the brand
     * picker and the button are hidden, and the field and brand lists and selections are null.
     */
    private void refreshUI(int caseId){
        switch (caseId){
            case 0: //club
                field.setText("");
                field.setVisibility(View.VISIBLE);
                brand.setVisibility(View.GONE);
                brand.setText("");
                calculateHandicap.setVisibility(View.GONE);
                mFieldSelected=null;
                mBrandSelected=null;
                mFields=null;
                mBrands=null;
                ihandicap=0;
                memberHandicap.setText("");
                break;
            case 1: //field
                brand.setText("");
                brand.setVisibility(View.VISIBLE);
                calculateHandicap.setVisibility(View.GONE);
                mBrandSelected=null;
                mBrands=null;
                ihandicap=0;
                memberHandicap.setText("");
                break;
            case 2: //brand
                // Only the button appears at this step; the selections made so far stay as they
                // are.
                calculateHandicap.setVisibility(View.VISIBLE);
                ihandicap=0;
                memberHandicap.setText("");
                break;
            // Returns to the initial layout and restores the club hint. memberHandicap is not
            // cleared here, so the value showHandicap just set stays visible.
            case 3://get handicap
                field.setText("");
                field.setVisibility(View.GONE);
                brand.setVisibility(View.GONE);
                brand.setText("");
                club.setText(getString(R.string.activity_handicap_club_hint));
                calculateHandicap.setVisibility(View.GONE);
                mClubSelected=null;
                mFieldSelected=null;
                mBrandSelected=null;
                mClubs=null;
                mFields=null;
                mBrands=null;
                ihandicap=0;
                break;
            default:
                break;
        }
    }

    @Background(id="getFedegolfUser")
    public void getFedegolfUser(){
        // The indicator is turned on before the member check; the request is made only when the
        // member has a non-empty idMember.
        showProgressDialog(true);
        ClubMember member = mContext.getMemberInfo(null);
        if(member!=null && !TextUtils.isEmpty(member.idMember)){
            try {
                userFedegolf = service.getFedegolfCard(getActivity(),member.idMember);
                // A null card from the service is reported with the same message as a connection
                // failure.
                if(userFedegolf!=null){
                    setupMemberInfo();
                }else{
                    showDialogResponse(getString(R.string.conection_error));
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
    public void setupMemberInfo(){
        // isAdded() guards against a fetch that finishes after the fragment has left its activity.
        if(isAdded() && userFedegolf!=null){
            // Without a URL no image load starts, so the photo spinner is hidden here directly.
            if(!TextUtils.isEmpty(userFedegolf.photoUrl)) {
                ImageLoader.getInstance().displayImage(userFedegolf.photoUrl,photoImage,options, new ClubSimpleImageLoadingListener(progressPhoto));
            }else
                progressPhoto.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(userFedegolf.barCodeUrl)) {
                ImageLoader.getInstance().displayImage(userFedegolf.barCodeUrl,barCodeImage,options, new ClubSimpleImageLoadingListener(progressBarCode));
            }else
                progressBarCode.setVisibility(View.GONE);


            if(!TextUtils.isEmpty(userFedegolf.name))
                memberName.setText(userFedegolf.name.trim()+" "+userFedegolf.lastName.trim());
            else
                memberName.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(userFedegolf.level))
                memberType.setText(userFedegolf.level.trim());
            else
                memberType.setVisibility(View.GONE);


            // For club, field, brand and handicap, a value stored in mContext takes precedence
            // over the card's own field. When neither is present, the view is hidden.
            if(!TextUtils.isEmpty(mContext.getFedegolfClub()))
                memberClub.setText(mContext.getFedegolfClub().trim());
            else if(!TextUtils.isEmpty(userFedegolf.clubName))
                memberClub.setText(userFedegolf.clubName.trim());
            else
                memberClub.setVisibility(View.GONE);

            // The index is shown with a prefix; for example, index "12.4" appears as "Index:12.4".
            if(!TextUtils.isEmpty(userFedegolf.index))
                memberIndex.setText("Index:"+userFedegolf.index);
            else
                memberIndex.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(mContext.getFedegolfField()))
                memberField.setText(mContext.getFedegolfField().trim());
            else if(!TextUtils.isEmpty(userFedegolf.fieldGolf))
                memberField.setText(userFedegolf.fieldGolf.trim());
            else
                memberField.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(mContext.getFedegolfBrand()))
                memberBrand.setText(mContext.getFedegolfBrand().trim());
            else if(!TextUtils.isEmpty(userFedegolf.brand))
                memberBrand.setText(userFedegolf.brand.trim());
            else
                memberBrand.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(mContext.getHandicap()))
                memberHandicap.setText(mContext.getHandicap().trim());
            else if(!TextUtils.isEmpty(userFedegolf.handicap))
                memberHandicap.setText(userFedegolf.handicap.trim());
            else
                memberHandicap.setVisibility(View.GONE);
        }
    }

    @Click(R.id.textHintDetail)
    public void detailHandicap(){
        // Opens the handicap list screen; nothing is passed to it and no result is expected back.
        Intent intent = new Intent(getActivity(), ClubFedegolfListHandicapActivity_.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The card fetch and the club, field, brand and handicap tasks are cancelled when the
        // fragment goes.
        BackgroundExecutor.cancelAll("getFedegolfUser", true);
        // Each cancelAll matches the id given in the corresponding @Background annotation, and
        // true lets running tasks be interrupted.
        BackgroundExecutor.cancelAll("getClubes", true);
        BackgroundExecutor.cancelAll("getFields", true);
        BackgroundExecutor.cancelAll("getBrands", true);
        BackgroundExecutor.cancelAll("getHandicap", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the card fetch is cancelled on detach; the list and handicap tasks are left to
        // onDestroy.
        BackgroundExecutor.cancelAll("getFedegolfUser", true);
    }
}
