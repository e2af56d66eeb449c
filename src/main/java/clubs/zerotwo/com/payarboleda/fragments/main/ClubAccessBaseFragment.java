/*
 * Fetches access parameters from the service on a background thread and stores them in the
 * application as a new access context. getUIAccessParameters is the UI-thread entry point that
 * calls getAccessParameters, which runs under the executor id getAccessParameters so onDestroy and
 * onDetach can cancel it. While fetching, it shows a progress dialog and reports failures through
 * dialogs.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessContext;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessParameters;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

/**
 * AndroidAnnotations generates a subclass that injects service and routes the UiThread and
 * Background methods; those annotations take effect only on that generated class.
 */
@EFragment
public class ClubAccessBaseFragment extends ClubBaseFragment {

    /**
     * Written on the background thread; set to null if the service returns null, and left
     * unchanged if the call throws.
     */
    ClubAccessParameters mAccessParameters;

    @Bean
    ClubServiceClient service;

    @AfterViews
    @Override
    protected void init() {

        super.init();

    }

    @UiThread
    public void getUIAccessParameters(){

        getAccessParameters();

    }

    @Background(id= "getAccessParameters")
    public void getAccessParameters(){

        // Skips the fetch when the fragment is detached or not added, since getActivity and
        // getString need an attached fragment.
        if(!isDetached() && isAdded()) {

            showProgressDialog(true);
            try {
                mAccessParameters = service.getAccessParameters(getActivity());
                if (mAccessParameters != null){
                    //Store AccessParameters into application context
                    initAccessContext();
                } else{
                    showDialogResponse(getString(R.string.server_error));
                }
            } catch (IllegalStateException e) {
                // Only printed, with no dialog; control still falls through and hides the progress
                // dialog.
                e.printStackTrace();
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                // Network and timeout failures show a fixed string resource, while
                // ServerDataException below shows the exception's own message.
                showDialogResponse(R.string.conection_error);
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Reached after success and after each caught exception, so the progress dialog is
            // dismissed on those paths.
            showProgressDialog(false);

        }

    }

    /**
     * Wraps the fetched parameters in a fresh context; if mApplication is null, the context is
     * dropped and nothing is stored.
     */
    protected void initAccessContext() {

        ClubAccessContext mAccessContext = new ClubAccessContext();
        if(mApplication != null){
            mAccessContext.mAccessParameters = mAccessParameters;
            mApplication.setAccessContext(mAccessContext);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any queued or running fetch with this id, interrupting it if it is running.
        BackgroundExecutor.cancelAll("getAccessParameters", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Repeated here because a retained fragment can detach without onDestroy running first.
        BackgroundExecutor.cancelAll("getAccessParameters", true);
    }
}
