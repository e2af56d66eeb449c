/*
 * Builds a menu of guest-access options for one member. On start it reads the member id from the
 * launching intent and fetches access parameters from the service on a background thread. On
 * success it stores them in a new access context registered with the application, then inflates
 * option cells on the UI thread. The family-group and individual cells appear only when their
 * flags equal "S"; the contractor cell is added whenever parameters exist. Tapping a cell copies
 * the member id into the shared access context and opens the init-form screen with form type 1, 0
 * or 2.
 */
package clubs.zerotwo.com.payarboleda.employees.activities.access;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubAccessActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubAccessInitFormActivity_;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessContext;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_group_guest)
public class ClubGroupGuestActivity extends ClubAccessActivity {
    /**
     * Intent extra key under which the caller passes the member id; it is read once, in init.
     */
    public static final String ARG_ACCESS_ID_MEMBER = "ARG_ACCESS_ID_MEMBER";
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    LinearLayout menuView;

    /**
     * Member id from the launching intent; when it is null or empty, taps on menu cells do nothing
     * because showInitFormActivity checks it first.
     */
    String idMember;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // The base class keeps its layout and progress view in its own fields; these two
        // assignments point them at this screen's injected views before the fetch starts.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        idMember = getIntent().getStringExtra(ARG_ACCESS_ID_MEMBER);
        setupClubInfo(true, null);
        // Starts the background fetch; the menu is built only after it returns non-null
        // parameters.
        getAccessParameters();
    }

    protected void initAccessContext() {
        if (application != null) {
            mAccessContext = new ClubAccessContext();
            mAccessContext.mAccessParameters = mAccessParameters;
            application.setAccessContext(mAccessContext);
            setMenuItems();
        }
    }

    /**
     * Runs off the UI thread under the id "getAccessParameters". A null result shows the
     * server-error text, and an IOException or timeout shows the connection-error text. A
     * server-data error shows its own message, while IllegalStateException is only printed. After
     * any of these the progress indicator is hidden.
     */
    @Background(id = "getAccessParameters")
    public void getAccessParameters() {
        showProgressDialog(true);
        try {

            mAccessParameters = service.getAccessParameters(this);
            if (mAccessParameters != null) {
                initAccessContext();
            } else {
                showDialogResponse(getString(R.string.server_error));
            }


        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }


    /**
     * Hides the progress view and clears menuView first, so a repeated call replaces the cells
     * instead of appending a second set.
     */
    @UiThread
    public void setMenuItems() {
        showProgressDialog(false);
        if (menuView != null)
            menuView.removeAllViews();
        if (mAccessParameters != null) {


            // Only the exact string "S" enables this option; any other value, including lowercase
            // "s", leaves the cell out.
            if (mAccessParameters.avalaibleFamilyGroup.equals("S")) {
                LinearLayout mGroupGuest = (LinearLayout) getLayoutInflater().inflate(R.layout.item_group_guest_cell, null);
                setColor(mGroupGuest);
                TextViewSFUIDisplayThin nameText = (TextViewSFUIDisplayThin) mGroupGuest.findViewById(R.id.title1);
                ImageView imageView = (ImageView) mGroupGuest.findViewById(R.id.image);
                ProgressBar progressBar = (ProgressBar) mGroupGuest.findViewById(R.id.progress);
                // With an empty name the title keeps whatever text the cell layout defines.
                if (!TextUtils.isEmpty(mAccessParameters.familyGroupName)) {
                    nameText.setText(mAccessParameters.familyGroupName);
                }
                // A non-empty icon URL is loaded asynchronously with the inherited options, and
                // the listener gets the cell's progress bar. Without a URL, a placeholder is shown
                // and the spinner is hidden at once.
                if (!TextUtils.isEmpty(mAccessParameters.familyGroupIcon)) {
                    ImageLoader.getInstance().displayImage(mAccessParameters.familyGroupIcon, imageView, options, new ClubSimpleImageLoadingListener(progressBar));
                } else {
                    imageView.setImageResource(R.drawable.thumbail_empty);
                    progressBar.setVisibility(View.GONE);
                }
                mGroupGuest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Form type 1 is tied to the family-group cell.
                        showInitFormActivity(1);
                    }
                });
                menuView.addView(mGroupGuest);
            }

            if (mAccessParameters.avalaibleIndividual.equals("S")) {
                LinearLayout mIndividualGuest = (LinearLayout) getLayoutInflater().inflate(R.layout.item_group_guest_cell, null);
                setColor(mIndividualGuest);
                TextViewSFUIDisplayThin nameText = (TextViewSFUIDisplayThin) mIndividualGuest.findViewById(R.id.title1);
                ImageView imageView = (ImageView) mIndividualGuest.findViewById(R.id.image);
                ProgressBar progressBar = (ProgressBar) mIndividualGuest.findViewById(R.id.progress);
                if (!TextUtils.isEmpty(mAccessParameters.individualName)) {
                    nameText.setText(mAccessParameters.individualName);
                }
                if (!TextUtils.isEmpty(mAccessParameters.individualIcon)) {
                    ImageLoader.getInstance().displayImage(mAccessParameters.individualIcon, imageView, options, new ClubSimpleImageLoadingListener(progressBar));
                } else {
                    imageView.setImageResource(R.drawable.thumbail_empty);
                    progressBar.setVisibility(View.GONE);
                }
                mIndividualGuest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Form type 0 is tied to the individual cell.
                        showInitFormActivity(0);
                    }
                });
                menuView.addView(mIndividualGuest);
            }

            // The contractor cell has no availability flag and is added whenever parameters were
            // loaded.
            LinearLayout mContractor = (LinearLayout) getLayoutInflater().inflate(R.layout.item_group_guest_cell, null);
            setColor(mContractor);
            TextViewSFUIDisplayThin nameText = (TextViewSFUIDisplayThin) mContractor.findViewById(R.id.title1);
            ImageView imageView = (ImageView) mContractor.findViewById(R.id.image);
            ProgressBar progressBar = (ProgressBar) mContractor.findViewById(R.id.progress);
            if (!TextUtils.isEmpty(mAccessParameters.contractorName)) {
                nameText.setText(mAccessParameters.contractorName);
            }
            if (!TextUtils.isEmpty(mAccessParameters.contractorIcon)) {
                ImageLoader.getInstance().displayImage(mAccessParameters.contractorIcon, imageView, options, new ClubSimpleImageLoadingListener(progressBar));
            } else {
                imageView.setImageResource(R.drawable.thumbail_empty);
                progressBar.setVisibility(View.GONE);
            }
            mContractor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Form type 2 is tied to the contractor cell.
                    showInitFormActivity(2);
                }
            });
            menuView.addView(mContractor);
        }
    }

    /**
     * Requires a non-empty member id and an existing access context. It writes the id onto the
     * same context object registered with the application in initAccessContext, then passes only
     * the form type as the "ARG_ACCESS_TYPE_FORM" extra.
     */
    private void showInitFormActivity(int formType) {
        if (!TextUtils.isEmpty(idMember) && mAccessContext != null) {
            mAccessContext.idMember = idMember;
            Intent intent = new Intent(this, ClubAccessInitFormActivity_.class);
            intent.putExtra("ARG_ACCESS_TYPE_FORM", formType);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
