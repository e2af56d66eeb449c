/*
 * Shows the club home screen: a grid of app modules, a rotating footer ad, an optional rotating
 * header ad, the member photo and an unread-notification count on the grid. onCreate reads the
 * bCloseSession argument. When a member with an id is stored, it either closes the session and
 * returns to the splash screen, or starts a chain. In that chain getSystemParametersHome fetches
 * club information, getAds fetches ads, UI updates for ads and info are posted, notifications are
 * loaded and a poll may be offered. Network work runs in @Background methods and view changes in
 * @UiThread methods, sharing results through fields such as clubInformation and adsResponse. Ad
 * rotation keeps the id of the last shown ad in the club context, and two CountDownTimers re-run
 * the ad setup methods until onDetach cancels them.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubSplashActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubUserChangePhotoListener;
import clubs.zerotwo.com.payarboleda.activities.polls.ClubPollQuestionActivity_;
import clubs.zerotwo.com.payarboleda.activities.submodules.ClubSubModuleActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubGridHomeAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.notifications.BadgeNotificationManager;
import clubs.zerotwo.com.payarboleda.notifications.fcm.FCMNotificationManager;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubAppModule;
import clubs.zerotwo.com.payarboleda.wrappers.ClubInformation;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.advertising.ClubAdResponse;
import clubs.zerotwo.com.payarboleda.wrappers.advertising.ClubAdv;
import clubs.zerotwo.com.payarboleda.wrappers.poll.ClubPoll;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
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

/**
 * Home screen
 */
@EFragment(R.layout.fragment_club_home)
public class ClubHomeFragment extends ClubBaseFragment implements BadgeNotificationManager.OnNotificationInteractionListener {

    /**
     * Request code that ties the poll activity started in checkPolls to its branch in
     * onActivityResult.
     */
    private static final int CHECK_POLL_INTENT = 777;

    /**
     * Set in onAttach from the host activity; tapping the member photo forwards to it.
     */
    private ClubUserChangePhotoListener mChangePhotoProfileListener;

    @ViewById
    ViewGroup parentLayout;
    @ViewById
    View mServiceProgressView;
    @Bean
    ClubServiceClient service;
    @ViewById
    ImageView logoClub;
    @ViewById
    ImageView adImage;
    @ViewById
    ProgressBar progressAdImage;
    @ViewById
    GridView gridView;
    @ViewById
    ViewGroup adImageParent;
    @ViewById
    Space spaceGrid;
    @ViewById
    ViewGroup memberParent;
    @ViewById
    ProgressBar progressPhoto;
    @ViewById
    ImageView photoImage;
    @ViewById
    ImageView adHeaderImage;
    @ViewById
    ProgressBar progressAdHeaderImage;
    @ViewById
    ViewGroup adHeaderImageParent;
    @ViewById
    ViewGroup imageLogoLayout;

    /**
     * Modules read from the context in setupInfo; grid positions index into this list, so it must
     * match the list given to mAdapter.
     */
    List<ClubAppModule> sections;
    /**
     * Member read once in onCreate; its idMember gates the session and parameter calls and is sent
     * with them.
     */
    ClubMember mMember;
    ClubGridHomeAdapter mAdapter;
    /**
     * Latest ads reply; it stays null when the first fetch fails, which makes both ad setup
     * methods hide their areas.
     */
    ClubAdResponse adsResponse;
    /**
     * Ad now in the footer slot; the click handler opens its url.
     */
    ClubAdv advCurrent;
    ClubAdv advHeaderCurrent;
    /**
     * Member re-read from the context on every setupInfo, used here only for the photo.
     */
    ClubMember member;
    /**
     * Timer driving footer ad rotation; setupAds cancels the old one before starting another.
     */
    CountDownTimer currentcountDownTimer;
    CountDownTimer currentcountHeaderTimer;
    ClubInformation clubInformation;

    /**
     * From the fragment arguments; true means this screen closes the session instead of loading
     * home data.
     */
    boolean bCloseSession;
    /**
     * Poll offered by checkPolls, kept so onActivityResult can record its id.
     */
    ClubPoll infoPoll;

    public ClubHomeFragment() {
        // Required empty public constructor
    }

    public static ClubHomeFragment_ newInstance(boolean bCloseSession) {
        ClubHomeFragment_ fragment = new ClubHomeFragment_();
        Bundle args = new Bundle();
        args.putBoolean("bCloseSession", bCloseSession);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments bCloseSession keeps its default false, so the home data is loaded.
        if (getArguments() != null) {
            bCloseSession = getArguments().getBoolean("bCloseSession");
        }
        // Display options shared by all images: placeholder while loading, empty-photo image for a
        // missing url or a failure, memory and disk caching, and RGB_565 bitmaps at 2 bytes per
        // pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumbail_loading)
                .showImageForEmptyUri(R.drawable.thumbail_photo_empty)
                .showImageOnFail(R.drawable.thumbail_photo_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mMember = mContext.getMemberInfo(null);
        // Paired with removeListener in onDestroy; until then badge results arrive through
        // onFinishedLoadNotifications and onFinishedNotificationReads.
        BadgeNotificationManager.getInstance().addListener(this);
        checkFireBaseToken();
        checkParametersSystem();
    }

    @UiThread
    public void checkParametersSystem() {
        // No request is made without a stored member id, so the screen then gets no server data at
        // all.
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            if (bCloseSession) {
                callCloseSession();
            } else {
                getSystemParametersHome();
            }
        }
    }

    private void checkFireBaseToken() {
        String token = mContext.getFireBaseToken();
        Log.d("CLUB_TAG", "Token is " + (TextUtils.isEmpty(token) ? "missing" : "present"));
        // Firebase is asked only when no token is stored; a new token is then sent to the server
        // off the main thread.
        if (TextUtils.isEmpty(token)) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // Nothing is sent on failure, so a later onCreate that still finds no
                            // stored token asks again.
                            if (!task.isSuccessful()) {
                                Log.w("CLUB_TAG", "getInstanceId failed", task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            Log.d("CLUB_TAG", "token received");
                            sendServerFireBaseToken(token);
                        }
                    });
        }
    }

    @Background
    public void sendServerFireBaseToken(String token) {
        FCMNotificationManager.getInstance().setToken(mContext, getActivity(), token, service);
    }

    @Background(id = "readNotifications")
    public void readNotifications() {
        // Returns quietly once the fragment has left its activity, since both the application and
        // the service call need it.
        if (getActivity() != null) {
            ClubApplication application = (ClubApplication) getActivity().getApplication();
            if (application != null) {
                ClubContext mContext = application.getContext();
                try {
                    // Errors are only printed; the unread count on the grid then stays as the
                    // adapter last had it.
                    BadgeNotificationManager.getInstance().loadNotifications(getActivity(), service, mContext.getMemberInfo(null).idMember, false);
                } catch (ClubServiceClient.TimeOutException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClubServiceClient.ServerDataException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Background(id = "getSystemParametersHome")
    public void getSystemParametersHome() {
        // Progress stays shown until setupInfo hides it, which is posted later in this chain.
        showProgressDialog(true);
        try {
            // On failure clubInformation keeps its earlier value (null on first load), and
            // checkPolls then offers nothing.
            clubInformation = service.getSystemParameters(getActivity(), mMember.idMember);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.TimeOutException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.ServerDataException e) {
            e.printStackTrace();
        }
        // Ads are fetched even when the parameters failed, so the screen is still built.
        getAds();
    }

    @Background(id = "callCloseSession")
    public void callCloseSession() {
        showProgressDialog(true);
        try {
            // The local logout below happens whatever the server answers; errors only add a
            // dialog.
            service.closeSession(getActivity(), mMember.idMember);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error_dialog));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);

        // Clears the stored session, then restarts at the splash screen with login shown; the
        // flags clear activities above it in the task and this activity is finished.
        mContext.logoutUser(getActivity());
        Intent intent = new Intent(getActivity(), ClubSplashActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PARAM_SHOW_LOGIN", true);
        startActivity(intent);
        getActivity().finish();
    }

    @Background(id = "getAds")
    public void getAds() {
        showProgressDialog(true);
        try {
            // adsResponse keeps its previous value on failure.
            adsResponse = service.getAdsClub(getActivity());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.TimeOutException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.ServerDataException e) {
            e.printStackTrace();
        }
        // These three UI steps are posted to the main thread in this order, so setupInfo and its
        // setTypeHeader run after setupHeaderAds; notifications and polls follow.
        setupAds();
        setupHeaderAds();
        setupInfo();
        readNotifications();
        checkPolls();
    }

    /**
     * A poll is only offered when the club context says so, and only the first poll in the list is
     * used. This runs on the background thread of getAds, so a home screen that was left meanwhile
     * keeps the poll for the next time.
     */
    private void checkPolls() {
        if (clubInformation == null)
            return;
        if (clubInformation.polls == null || clubInformation.polls.size() == 0)
            return;
        if (mContext.shouldShowPollDialog() && isAdded()) {
            infoPoll = clubInformation.polls.get(0);
            if (infoPoll != null) {
                Intent intent = new Intent(getActivity(), ClubPollQuestionActivity_.class);
                intent.putExtra("PARAM_IMAGE", infoPoll.pollImage);
                startActivityForResult(intent, CHECK_POLL_INTENT);
                // Clearing the flag after starting means the poll is offered once until the
                // context flag is set again.
                mContext.setShowPollDialog(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHECK_POLL_INTENT:
                // Only a completed poll records its id and opens the module with code 58; any
                // other result does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    if (infoPoll != null) {
                        if (mContext != null) {
                            mContext.setCurrentIdPoll(infoPoll.id);
                        }
                    }
                    openFragment(58);
                }
                break;
        }
    }

    @AfterViews
    @Override
    protected void init() {
        // Hands this layout's logo, parent layout and progress view to the base class fields
        // before setupClubInfo is called.
        super.init();
        parentClubLogo = logoClub;
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps before setupInfo has filled sections are ignored.
                if (sections != null) {
                    ClubAppModule card = sections.get(position);
                    // "S" in any case sends the module to the sub-module screen by id; any other
                    // value opens it directly, which needs id to be numeric text since
                    // Integer.parseInt throws otherwise.
                    if (!TextUtils.isEmpty(card.allowSubModules) && card.allowSubModules.equalsIgnoreCase("S")) {
                        Intent intent = new Intent(getActivity(), ClubSubModuleActivity_.class);
                        intent.putExtra("PARAM_ID_MODULE", card.id);
                        startActivity(intent);
                    } else {
                        openFragment(Integer.parseInt(sections.get(position).id));
                    }
                }
            }
        });
    }

    @UiThread
    public void setupAds() {
        // Posted calls can arrive after the fragment has left its activity; then no view is
        // touched.
        if (getActivity() == null)
            return;
        if (adsResponse == null) {
            adImageParent.setVisibility(View.GONE);
            return;
        }
        if (!adsResponse.isShowAd()) {
            adImageParent.setVisibility(View.GONE);
            return;
        }
        if (adsResponse.adsList == null || adsResponse.adsList.size() == 0) {
            adImageParent.setVisibility(View.GONE);
            return;
        }
        adImageParent.setVisibility(View.VISIBLE);
        // Refresh period in milliseconds: time is seconds as text, so "15" gives 15000, while
        // missing or non-numeric text keeps 30000.
        int timeRefresh = 30000;
        try {
            timeRefresh = Integer.parseInt(adsResponse.time) * 1000;
        } catch (Exception e) {
        }
        // Cancelling first keeps one timer even when setupAds is called again before the old one
        // finishes, such as after a new ads reply.
        if (currentcountDownTimer != null) {
            currentcountDownTimer.cancel();
            currentcountDownTimer = null;
        }
        // onTick is empty and only onFinish matters: it re-runs setupAds, which shows the next ad
        // and starts the next period.
        currentcountDownTimer = new CountDownTimer(timeRefresh, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                setupAds();
            }
        }.start();
        // Rotation finds the last shown ad by stored id and takes the one after it, wrapping
        // around. With ads A, B, C and the stored id of C, index 2 + 1 = 3 reaches the size, so A
        // is shown; an unknown or empty id also starts at A.
        String currentIdAdd = mContext.getCurrentIdAd();
        advCurrent = null;
        if (!TextUtils.isEmpty(currentIdAdd)) {
            int indexAd = -1;
            for (int i = 0; i < adsResponse.adsList.size(); i++) {
                ClubAdv currentAd = adsResponse.adsList.get(i);
                // Each ad in the list needs a non-null id, since equals is called on it.
                if (currentAd.id.equals(currentIdAdd)) {
                    indexAd = i;
                    break;
                }
            }
            if (indexAd != -1) {
                if ((indexAd + 1) >= adsResponse.adsList.size()) {
                    advCurrent = adsResponse.adsList.get(0);
                } else {
                    advCurrent = adsResponse.adsList.get(indexAd + 1);
                }
            } else {
                advCurrent = adsResponse.adsList.get(0);
            }
            if (advCurrent == null) {
                advCurrent = adsResponse.adsList.get(0);
            }
        } else {
            advCurrent = adsResponse.adsList.get(0);
        }

        if (advCurrent != null) {
            // Written back so the next cycle picks the ad after this one.
            mContext.writeCurrentIdAd(advCurrent.id);
            if (!TextUtils.isEmpty(advCurrent.photo)) {
                ImageLoader.getInstance().displayImage(advCurrent.photo, adImage, options, new ClubSimpleImageLoadingListener(progressAdImage));
            } else {
                // With no photo only the spinner is hidden; adImage keeps whatever it showed
                // before.
                progressAdImage.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    public void setupHeaderAds() {
        if (getActivity() == null)
            return;
        if (adsResponse == null) {
            adHeaderImageParent.setVisibility(View.GONE);
            return;
        }
        // Header ads are only used for a non-"Clasico" header; getTypeHeader must not return null
        // here.
        if (mContext.getTypeHeader().equalsIgnoreCase("Clasico")) {
            adHeaderImageParent.setVisibility(View.GONE);
            return;
        }
        if (adsResponse.adsListHeader == null || adsResponse.adsListHeader.size() == 0) {
            adHeaderImageParent.setVisibility(View.GONE);
            return;
        }
        adHeaderImageParent.setVisibility(View.VISIBLE);
        int timeRefresh = 30000;
        try {
            // Same seconds-to-milliseconds rule as setupAds, but the period comes from the
            // context, not from the ads reply.
            timeRefresh = Integer.parseInt(mContext.getTimeHeader()) * 1000;
        } catch (Exception e) {
        }
        if (currentcountHeaderTimer != null) {
            currentcountHeaderTimer.cancel();
            currentcountHeaderTimer = null;
        }
        currentcountHeaderTimer = new CountDownTimer(timeRefresh, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                setupHeaderAds();
            }
        }.start();
        // Same wrap-around rotation as the footer ad, with its own stored id, so the two lists
        // advance independently.
        String currentIdAdd = mContext.getCurrentIdAdHeader();
        advHeaderCurrent = null;
        if (!TextUtils.isEmpty(currentIdAdd)) {
            int indexAd = -1;
            for (int i = 0; i < adsResponse.adsListHeader.size(); i++) {
                ClubAdv currentAd = adsResponse.adsListHeader.get(i);
                if (currentAd.id.equals(currentIdAdd)) {
                    indexAd = i;
                    break;
                }
            }
            if (indexAd != -1) {
                if ((indexAd + 1) >= adsResponse.adsListHeader.size()) {
                    advHeaderCurrent = adsResponse.adsListHeader.get(0);
                } else {
                    advHeaderCurrent = adsResponse.adsListHeader.get(indexAd + 1);
                }
            } else {
                advHeaderCurrent = adsResponse.adsListHeader.get(0);
            }
            if (advHeaderCurrent == null) {
                advHeaderCurrent = adsResponse.adsListHeader.get(0);
            }
        } else {
            advHeaderCurrent = adsResponse.adsListHeader.get(0);
        }

        if (advHeaderCurrent != null) {
            mContext.writeCurrentIdAdHeader(advHeaderCurrent.id);
            if (!TextUtils.isEmpty(advHeaderCurrent.photo)) {
                ImageLoader.getInstance().displayImage(advHeaderCurrent.photo, adHeaderImage, options, new ClubSimpleImageLoadingListener(progressAdHeaderImage));
            } else {
                progressAdHeaderImage.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    public void setupInfo() {
        if (getActivity() == null)
            return;
        // Asks the host to refresh its module list before this screen reads modules from the
        // context.
        if (mListener != null) {
            mListener.onRefreshModulesApp();
        }
        // Ends the progress shown since getSystemParametersHome or getAds.
        showProgressDialog(false);

        member = mContext.getMemberInfo(null);
        if (member != null) {
            if (!TextUtils.isEmpty(member.photoUrl)) {
                ImageLoader.getInstance().displayImage(member.photoUrl, photoImage, options, new ClubSimpleImageLoadingListener(progressPhoto));
            } else {
                progressPhoto.setVisibility(View.GONE);
            }
        }
        setupClubInfo();

        if (mContext != null) {
            sections = mContext.getAppCenterModules();
            // The grid is only rebuilt when there is at least one module.
            if (sections != null && sections.size() != 0) {
                int columnWidth = getSizeColumn(0.5f);
                gridView.setColumnWidth(columnWidth);
                mAdapter = new ClubGridHomeAdapter(getActivity(), sections, colorClub, 0, R.layout.item_grid_app_module_cell);
                gridView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }

        // Applied last, so these visibilities decide the final state of the header ad area, member
        // panel, logo and grid spacer.
        setTypeHeader();
    }

    private void setTypeHeader() {
        String typeHeader = mContext.getTypeHeader();
        // "Clasico" in any case shows the member panel, logo and spacer and hides the header ad
        // area; any other type does the reverse.
        memberParent.setVisibility(typeHeader.equalsIgnoreCase("Clasico") ? View.VISIBLE : View.GONE);
        adHeaderImageParent.setVisibility(typeHeader.equalsIgnoreCase("Clasico") ? View.GONE : View.VISIBLE);
        imageLogoLayout.setVisibility(typeHeader.equalsIgnoreCase("Clasico") ? View.VISIBLE : View.GONE);
        spaceGrid.setVisibility(!typeHeader.equalsIgnoreCase("Clasico") ? View.GONE : View.VISIBLE);
    }

    @Click
    public void adImageParent() {
        // Taps before an ad has been chosen do nothing.
        if (advCurrent != null)
            showURL(advCurrent.url);
    }

    @Click
    public void adHeaderImageParent() {
        if (advHeaderCurrent != null)
            showURL(advHeaderCurrent.url);
    }

    @Click
    public void photoImage() {
        if (mChangePhotoProfileListener != null) {
            mChangePhotoProfileListener.onClickChangePhoto();
        }
    }

    private void openFragment(int codeModule) {
        if (mListener != null) {
            // codeModule is a module id from the grid or 58 after a poll; it is dropped once
            // onDetach has cleared the listener.
            mListener.onHomeFragmentItemSelected(codeModule);
        }
    }


      @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
            // The host must also implement ClubUserChangePhotoListener, or this cast throws
            // ClassCastException.
            mChangePhotoProfileListener = (ClubUserChangePhotoListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stopping both timers ends ad rotation, so no onFinish reaches setupAds or setupHeaderAds
        // after detach.
        mListener = null;
        if (currentcountDownTimer != null) {
            currentcountDownTimer.cancel();
            currentcountDownTimer = null;
        }
        if (currentcountHeaderTimer != null) {
            currentcountHeaderTimer.cancel();
            currentcountHeaderTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate.
        BadgeNotificationManager.getInstance().removeListener(this);
    }

    private OnFragmentInteractionListener mListener;

    /**
     * Implemented by the host: module selection from the grid or after a poll, and a module
     * refresh requested before setupInfo reads modules.
     */
    public interface OnFragmentInteractionListener {
        void onHomeFragmentItemSelected(int codeModule);
        void onRefreshModulesApp();
    }

    @Override
    public void onFinishedLoadNotifications(int countNotReaded) {
        // Pushes the unread count into the grid adapter on the main thread.
        setNotificationsCount(countNotReaded);
    }

    @Override
    public void onFinishedNotificationReads() {

    }

    @UiThread
    public void setNotificationsCount(int countNotReaded) {
        // Counts that arrive before setupInfo has built the adapter are dropped.
        if (mAdapter != null) {
            mAdapter.setNotificationsNotRead(countNotReaded);
            mAdapter.notifyDataSetChanged();
        }
    }
}
