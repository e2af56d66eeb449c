/*
 * Shows one Fedegolf handicap detail as HTML in a WebView. After the views are injected, init
 * picks how to identify the player: a Fedegolf user code from the intent, or else the logged-in
 * member's id together with a score. It then starts a background fetch. On success the fetch hands
 * off to a UI-thread method that renders the returned body. Any fetch still running is cancelled
 * when the screen stops or is destroyed.
 */
package clubs.zerotwo.com.payarboleda.activities.fedegolf;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfHandicapDetail;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_handicap_detail)
public class ClubFedegolfHandicapDetailActivity extends ClubesActivity {
    /**
     * These keys are used both for the intent extras sent by the list screen and for the
     * saved-instance bundle.
     */
    public final static String PARAM_SCORE = "PARAM_SCORE";
    public final static String PARAM_USER_CODE_FEDEGOLF = "PARAM_USER_CODE_FEDEGOLF";

    @Bean
    ClubServiceClient service;

    @ViewById
    ProgressBar mServiceProgressView;

    @ViewById
    LinearLayout parentLayout;

    @ViewById
    WebView body;

    String score;
    ClubFedegolfHandicapDetail handicapDetail;
    private String codeUser;

    @AfterViews
    public void init(){
        // Fills the inherited parentClubLayout and mProgressView fields with this layout's views
        // before setupClubInfo and the progress helpers run.
        parentClubLayout  = parentLayout;
        mProgressView = mServiceProgressView;

        score = getIntent().getStringExtra(PARAM_SCORE);
        // Read through the generated subclass, but it is the same inherited constant as
        // PARAM_USER_CODE_FEDEGOLF.
        codeUser = getIntent().getStringExtra(ClubFedegolfHandicapDetailActivity_.PARAM_USER_CODE_FEDEGOLF);
        setupClubInfo(true, null);

        if(application != null) {
            ClubContext mContext = application.getContext();
            if(mContext!=null){
                // A non-empty user code takes priority and is sent with an empty member id.
                // Otherwise the member id is sent with an empty code.
                if (!TextUtils.isEmpty(codeUser)){
                    getHandicapDetail("", codeUser);
                }else {
                    ClubMember mMember = mContext.getMemberInfo(null);
                    // Only the member path requires a non-empty score. The code path fetches even
                    // if score is null.
                    if(mMember!=null && !TextUtils.isEmpty(mMember.idMember) && !TextUtils.isEmpty(score)){
                        getHandicapDetail(mMember.idMember, "");
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(PARAM_SCORE, score);
        outState.putString(PARAM_USER_CODE_FEDEGOLF, codeUser);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        score = savedInstanceState.getString(PARAM_SCORE);
        codeUser = savedInstanceState.getString(PARAM_USER_CODE_FEDEGOLF);
    }

    /**
     * Runs on a background thread under this id, which onStop and onDestroy pass to cancelAll.
     */
    @Background(id = "getHandicapDetail")
    public void getHandicapDetail(String idClubMember, String code){
        showProgressDialog(true);
        try {
            // The score from the intent goes with either identifier.
            handicapDetail = service.getHandicapDetail(this, idClubMember, code, score);

            if(handicapDetail==null){
                showDialogResponse(getString(R.string.server_error));
            }else{
                setupHandicapInfo();
            }
        }catch (IllegalStateException e) {
            // This exception is only printed and raises no dialog, unlike the other failures.
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
    }

    @UiThread
    public void setupHandicapInfo(){
        showProgressDialog(false);
        if(!TextUtils.isEmpty(handicapDetail.body)) {
            // JavaScript is switched on before loading, so scripts inside the returned HTML can
            // run.
            body.getSettings().setJavaScriptEnabled(true);
            // The HTML string is loaded directly with an empty base URL. An empty body leaves the
            // WebView as it was.
            body.loadDataWithBaseURL("", handicapDetail.body, "text/html", "UTF-8", "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The true flag lets a fetch that is already running be interrupted, not just removed from
        // the queue.
        BackgroundExecutor.cancelAll("getHandicapDetail", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getHandicapDetail", true);
    }
}
