/*
 * Shows the member's polls and opens the poll form for an unanswered one, either on tap or
 * automatically for a poll id stored in mContext. The load starts in onCreate, before the views
 * exist. getUIPolls hands off to getPolls on a background task tagged "getPolls", which fetches
 * the list into polls and then calls setListAdapter on the UI thread. setListAdapter fills the
 * list and checks for the pending poll id. A successful return from the form reloads the list, and
 * onDestroy and onDetach cancel the tag.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.polls.ClubPollFormActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubPollsAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.poll.ClubPollResponse;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_polls)
public class ClubPollsFragment extends ClubBaseFragment {

    @Bean
    ClubServiceClient service;

    @ViewById
    ListView listView;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;


    List<ClubPollResponse> polls;

    ClubPollsAdapter mAdapter;

    String idPoll;

    /**
     * Request code for the poll form; onActivityResult reloads only for this code with RESULT_OK.
     */
    private int REQUEST_FORM = 999;

    public static ClubPollsFragment_ newInstance() {
        ClubPollsFragment_ fragment = new ClubPollsFragment_();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so a fast response can reach setListAdapter while listView is
        // still null.
        getUIPolls();
    }

    @UiThread
    public void getUIPolls() {
        getPolls();
    }

    @Background(id = "getPolls")
    public void getPolls() {
        // Skips the whole load, including the progress view, when the fragment has no activity.
        if(getActivity() != null) {
            showProgressDialog(true);
            try {
                // Without stored member info there is nothing to load.
                ClubMember member = mContext.getMemberInfo(null);
                if (member == null) {
                    // Clearing polls makes setListAdapter remove the adapter instead of showing an
                    // old list.
                    polls = null;
                    setListAdapter();
                    return;
                }
                polls = service.getPollsUser(getActivity(), member.idMember);
                if (polls == null) {
                    showDialogResponse(getString(R.string.server_not_found));
                    // Returns without calling setListAdapter, so the list keeps its previous
                    // adapter.
                    return;
                }
            } catch (IllegalStateException e) {
                // This error is only logged; setListAdapter still runs with polls unchanged.
                e.printStackTrace();
            } catch (IOException e) {
                showDialogResponse(R.string.server_not_found);
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(R.string.conection_error);
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            setListAdapter();
        }
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        // Returns early when the views are not bound yet or have already been cleared; polls still
        // holds the fetched list.
        if (listView == null) return;
        if(polls == null) {
            listView.setAdapter(null);
        } else {
            mAdapter = new ClubPollsAdapter(getActivity(), colorClub, polls);
            listView.setAdapter(mAdapter);

            idPoll = mContext.getCurrentIdPoll();

            // Open a pending poll once, then clear it
            if(!TextUtils.isEmpty(idPoll)) {
                ClubPollResponse pollResponse = findPollResponseById(idPoll);

                if(pollResponse != null) {
                    // Clearing the id before opening means the reload after the form returns finds
                    // no pending id and does not open the poll again.
                    mContext.setCurrentIdPoll("");
                    showIntentPoll(pollResponse);
                }
            }
        }

    }

    @AfterViews
    @Override
    protected void init(){
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps index straight into polls. Answered polls are ignored, so only open ones
                // reach the form.
                ClubPollResponse polltemp = polls.get(position);

                if(polltemp != null) {
                    if(!polltemp.isAnswered()) {
                        showIntentPoll(polltemp);
                    }
                }
            }
        });
    }

    private void showIntentPoll(ClubPollResponse polltemp) {
        Intent intent = new Intent(getActivity(), ClubPollFormActivity_.class);
        intent.putExtra("POLL_DETAIL_PARAM", polltemp);
        // Started for a result with REQUEST_FORM so that onActivityResult can reload the list
        // afterwards.
        startActivityForResult(intent, REQUEST_FORM);
    }

    /**
     * Returns the first poll whose id matches ignoring case, or null when polls is null or nothing
     * matches. For example, "a1" finds a poll with id "A1".
     */
    private ClubPollResponse findPollResponseById(String id) {
        ClubPollResponse result = null;

        if(polls != null) {
            for (ClubPollResponse temp : polls) {
                if(temp.id.equalsIgnoreCase(id)) {
                    result = temp;
                    break;
                }
            }
        }
        return  result;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels loads queued by getUIPolls, interrupting one that is running.
        BackgroundExecutor.cancelAll("getPolls", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        BackgroundExecutor.cancelAll("getPolls", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        if(resultCode  == android.app.Activity.RESULT_OK) {
            if(requestCode == REQUEST_FORM) {
                getUIPolls();
            }
        }

    }
}
