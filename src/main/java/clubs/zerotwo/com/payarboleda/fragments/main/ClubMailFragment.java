/*
 * Shows a member's mail for one house, given as the "tag" argument, as a flat sectioned list where
 * each mail category header is followed by its items. onCreate reads the tag and calls getMails on
 * a background task. getMails stores the response and then calls getMailConfig, which loads the
 * icon configuration and calls setListAdapter on the UI thread to build the list. Tapping an item
 * with status "1" opens a delivery form for a result, and an OK result reloads through the same
 * chain; other items open a detail screen with formatted text. getMails tasks are cancelled on
 * detach and destroy.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.mail.ClubDetailActivity_;
import clubs.zerotwo.com.payarboleda.activities.mail.ClubMailDeliveryFormActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMail;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailConfig;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailData;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_mail)
public class ClubMailFragment extends ClubBaseFragment implements ClubListSectionListener {

    @Bean ClubServiceClient service;

    @ViewById ListView listView;
    @ViewById RelativeLayout parentLayout;

    @ViewById TextView textView;

    @ViewById ViewGroup parentNumber;

    @ViewById View mServiceProgressView;

    ClubMailConfig mailConfig;
    ClubMailResponse mailResponse;
    /**
     * Flat list that mixes ClubMail headers and ClubMailData rows. The adapter and
     * onClickCellParent both index into it by the same position.
     */
    List mListablesAdapter;
    ClubListSectionsAdapter mAdapter;
    /**
     * House name read from the "tag" argument. It is sent with the mail request and passed on to
     * the delivery form.
     */
    String tag;

    /**
     * Request code for the delivery form. onActivityResult reloads only for results that carry it.
     */
    private int PARAM_TAG = 200;


    @AfterViews
    @Override
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        // The house number header is shown only when a tag was given; a null or empty tag hides
        // it.
        parentNumber.setVisibility((TextUtils.isEmpty(tag)) ? View.GONE : View.VISIBLE);
        textView.setText(tag);
    }

    /**
     * Errors are reported to the user; mailConfig may stay null when setListAdapter runs.
     */
    @Background(id="getMailConfig")
    public void getMailConfig(){
        if (getActivity()!=null){
            showProgressDialog(true);
            try {
                mailConfig = service.getMailConfig(getActivity());

            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
                showDialogResponse(R.string.server_not_found);
            }
            showProgressDialog(false);
            setListAdapter();
        }
    }

    @Background(id="getMails")
    public void getMails(String houseName){
        if (getActivity()!=null){
            showProgressDialog(true);
            try {
                // The response is held in a local and copied to mailResponse only when it is
                // non-null. A failed reload therefore leaves the previous list data in place.
                ClubMailResponse response = service.getMails(getActivity(), mContext.getMemberInfo(null).idMember, houseName);
                // A null response returns before getMailConfig, so the list is not rebuilt on this
                // path.
                if (response==null){
                    showDialogResponse(getString(R.string.server_not_found));
                    return;
                }
                mailResponse = response;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                showDialogResponse(R.string.server_not_found);
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(R.string.conection_error);
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Runs after success or after any caught exception. After an exception, mailResponse
            // still holds the earlier result, or null on the first load.
            getMailConfig();
        }
    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        if (listView == null || !isAdded()) return;

        // With no response at all, the list is emptied by removing its adapter.
        if (mailResponse== null){
            listView.setAdapter(null);
        }else {

            // Built as a header followed by its rows for each mail. Mails A with rows a1, a2 and B
            // with row b1 give [A, a1, a2, B, b1], so position 3 is B's header.
            mListablesAdapter = new ArrayList<>();

            if (mailResponse.mails!=null){
                for (ClubMail mail: mailResponse.mails){
                    String idCategory = mail.id;
                    mListablesAdapter.add(mail);
                    for (ClubMailData mailData : mail.mailData){
                        if (mailConfig == null){
                            // mailConfig is null if no config request has succeeded; the icon stays unset.
                        }else if (mailData.isListableAvailable()){
                            mailData.statusImage = mailConfig.mainDeliveryIcon;
                        }else{
                            mailData.statusImage = mailConfig.mailReceiveIcon;
                        }
                        // For category id "1", the row shows its receiving date.
                        if (idCategory.equalsIgnoreCase("1")){
                            mailData.dateData = mailData.dateReceiving;
                        }
                        mListablesAdapter.add(mailData);
                    }
                }
            }

            mAdapter = new ClubListSectionsAdapter(getActivity(), mListablesAdapter, colorClub, R.layout.item_hotel_header_cell, R.layout.item_mail_cell, getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.red), null, null);
            // The fragment itself receives cell clicks through ClubListSectionListener.
            mAdapter.setListener(this);
            listView.setAdapter(mAdapter);
        }

    }


    /**
     * This instance has no "tag" argument, so onCreate reads null and getMails runs with a null
     * house name.
     */
    public static ClubMailFragment_ newInstance() {

        ClubMailFragment_ fragment = new ClubMailFragment_();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public static ClubMailFragment_ newInstance(String tagName) {

        ClubMailFragment_ fragment = new ClubMailFragment_();

        Bundle args = new Bundle();
        args.putString("tag", tagName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both newInstance methods set arguments. A fragment created any other way without
        // arguments never loads mail.
        if (getArguments()!=null){
            tag = getArguments().getString("tag");
            getMails(tag);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels getMails tasks and interrupts one that is already running. onDetach makes the
        // same call.
        BackgroundExecutor.cancelAll("getMails", true);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getMails", true);

    }

    @Override
    public void onClickCell(int position) {

    }

    @Override
    public void onClickCellParent(int groupPosition) {
        if (mListablesAdapter!=null){

            // Headers share the list with rows, so only positions holding ClubMailData open a
            // screen. Tapping a header does nothing.
            Object listableData = mListablesAdapter.get(groupPosition);

            if (listableData instanceof ClubMailData){
                ClubMailData mailData = (ClubMailData)listableData;
                openIntentData(mailData);
            }
        }

    }

    protected void openIntentData(ClubMailData mailData){
        String text = String.format(getString(R.string.mail_desc_text), mailData.name, mailData.dateDelivery, mailData.deliveryTo, mailData.dateReceiving);
        Intent infoImageintent = null;


        // Status "1" opens the delivery form with the mail, the house name and the member id from
        // the last response, and expects a result under PARAM_TAG. Any other status only shows the
        // detail text.
        if (mailData.idStatus.equals("1")){

            infoImageintent = new Intent(getActivity(), ClubMailDeliveryFormActivity_.class);
            infoImageintent.putExtra("PARAM_MAIL",mailData);
            infoImageintent.putExtra("PARAM_HOUSE_NAME",tag);
            infoImageintent.putExtra("PARAM_ID_MEMBER",mailResponse.idMember);

            startActivityForResult(infoImageintent, PARAM_TAG);
        }else {

            infoImageintent = new Intent(getActivity(), ClubDetailActivity_.class);
            infoImageintent.putExtra("PARAM_TEXT",text);
            startActivity(infoImageintent);
        }

    }

    @Override
    public void onClickCellButton2(int position) {



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Activity act = getActivity();
        if(resultCode == Activity.RESULT_OK){
            // Only an OK result from the delivery form reloads the mail, for the same house tag.
            if(requestCode == PARAM_TAG){
                getMails(tag);
            }
        }
    }
}
