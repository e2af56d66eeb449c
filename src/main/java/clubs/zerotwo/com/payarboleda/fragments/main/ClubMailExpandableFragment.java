/*
 * Shows the mail of the member held by mContext as an expandable list with two groups: items still
 * waiting for delivery and items already delivered. Creation starts a chain. getUIMails calls
 * getMails on a background task, which loads the mail and then calls getMailConfig, which loads
 * the icon configuration and finally calls setListAdapter on the UI thread. Both results are kept
 * in fields, mailResponse and mailConfig, which setListAdapter reads, so it handles either being
 * null. Tapping an item formats its details into a text and opens the detail screen with it.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.mail.ClubDetailActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubExpandableAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListExpandableListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListElement;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMail;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailConfig;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailData;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_expandable_mail)
public class ClubMailExpandableFragment extends ClubBaseFragment {

    @Bean ClubServiceClient service;

    @ViewById ExpandableListView listView;
    @ViewById RelativeLayout parentLayout;

    @ViewById View mServiceProgressView;

    ClubMailConfig mailConfig;
    ClubMailResponse mailResponse;
    /**
     * Insertion-ordered map from group header to its items. The order of its keys is what turns a
     * group position back into a header in the click handler.
     */
    HashMap<ClubListable, List> mListables;
    ClubExpandableAdapter mAdapter;


    @AfterViews
    @Override
    protected void init() {
        super.init();
        // These base-class fields are set before setupClubInfo() is called, so that call already
        // sees this fragment's layout and progress view.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

    }

    /**
     * Runs after getMails; errors are reported, but mailConfig may stay null and setListAdapter
     * still runs.
     */
    @Background(id="getMailConfig")
    public void getMailConfig(){
        if (getActivity()!=null){
            showProgressDialog(true);
            try {
                mailConfig = service.getMailConfig(getActivity());

            } catch (IOException e) {
                showDialogResponse(R.string.server_not_found);
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(R.string.conection_error);
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            showProgressDialog(false);
            setListAdapter();
        }
    }

    @Background(id="getMails")
    public void getMails(){
        // When the fragment is no longer attached to an activity, the whole chain is skipped,
        // including the config request and the list build.
        if (getActivity()!=null){
            showProgressDialog(true);
            try {
                // Passes null where ClubMailFragment passes its house tag. An
                // IllegalStateException here is only logged, and the chain still goes on to the
                // config request.
                mailResponse = service.getMails(getActivity(), mContext.getMemberInfo(null).idMember, null);
                // A null response shows an error and returns before getMailConfig. Neither the
                // config request nor setListAdapter runs, so the list stays as it was.
                if (mailResponse==null){
                    showDialogResponse(getString(R.string.server_not_found));
                    return;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                showDialogResponse(R.string.server_not_found);
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(R.string.conection_error);
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Reached after a successful load or after any caught exception. The list is therefore
            // still built, possibly from an earlier or null mailResponse.
            getMailConfig();
        }
    }

    @UiThread
    public void setListAdapter(){

        // The progress view is hidden first, so it is cleared even when the guard below returns
        // early.
        showProgressDialog(false);

        // Loading starts in onCreate, so the result can arrive before views are bound or after the
        // fragment is removed. In either case this returns without touching the list.
        if (listView== null ||!isAdded()){
            return;
        }

        // A new map on each call replaces the groups from any earlier load instead of adding to
        // them.
        mListables = new LinkedHashMap<>();
        List<ClubMailData> listablesDelivered       = new ArrayList<>();
        List<ClubMailData> listablesForDelivery     = new ArrayList<>();

        if (mailResponse != null && mailResponse.mails != null){
            for (ClubMail mail: mailResponse.mails){
                String idCategory = mail.id;
                for (ClubMailData mailData : mail.mailData){

                    // isListableAvailable() picks the group. True puts the item under Delivered
                    // with the delivery icon; false puts it under For delivery with the receive
                    // icon.
                    if (mailData.isListableAvailable()){

                        // Status icons come from mailConfig and are left unset when no config was
                        // loaded.
                        if (mailConfig != null) mailData.statusImage = mailConfig.mainDeliveryIcon;

                        listablesDelivered.add(mailData);
                    }else {
                        if (mailConfig != null) mailData.statusImage = mailConfig.mailReceiveIcon;
                        listablesForDelivery.add(mailData);
                    }
                    // For the category whose id is "1", the shown date becomes the receiving date.
                    // Other categories keep the dateData they came with.
                    if (idCategory.equalsIgnoreCase("1")){
                        mailData.dateData = mailData.dateReceiving;
                    }
                }
            }
        }


        // For delivery is inserted first, so it becomes group 0, the group expanded at the end;
        // Delivered becomes group 1.
        ClubListElement headerPartialDelivery = new ClubListElement(getString(R.string.for_delivery));
        mListables.put(headerPartialDelivery, listablesForDelivery);

        ClubListElement headerDeliery = new ClubListElement(getString(R.string.delivered));
        mListables.put(headerDeliery, listablesDelivered);


        mAdapter = new ClubExpandableAdapter(getActivity(), mListables, colorClub, R.layout.item_mail_cell, R.layout.item_pqr_header_cell, getResources().getColor(R.color.gray_member), getResources().getColor(R.color.white), getResources().getColor(R.color.gray_member_text), null, null){

        };

        mAdapter.setListener(new ClubListExpandableListener() {
            @Override
            public void onClickCell(int groupPosition, int cellPosition) {


            }

            @Override
            public void onClickCellParent(int groupPosition, int cellPosition) {


                // The keys are copied in LinkedHashMap insertion order, so groupPosition 0
                // resolves to For delivery and 1 to Delivered, matching the adapter.
                List<ClubListable> keys = new ArrayList<>(mListables.keySet());

                // Agrupacion
                ClubListable listableGrouped = keys.get(groupPosition);

                // Dato
                Object listableData = mListables.get(listableGrouped).get(cellPosition);

                if (listableData instanceof ClubMailData){
                    ClubMailData mailData = (ClubMailData)listableData;

                    // The four values fill the placeholders of mail_desc_text in this order, so
                    // the string resource and the argument list must stay in step.
                    String text = String.format(getString(R.string.mail_desc_text), mailData.name, mailData.dateDelivery, mailData.deliveryTo, mailData.dateReceiving);


                    Intent detailIntent = new Intent(getActivity(), ClubDetailActivity_.class);
                    detailIntent.putExtra("PARAM_TEXT",text);
                    startActivity(detailIntent);
                }
            }
        });

        listView.setAdapter(mAdapter);

        listView.expandGroup(0);

    }


    /**
     * Returns the AndroidAnnotations subclass, since the injected bean, views and thread hops only
     * work through it. The bundle is left empty.
     */
    public static ClubMailExpandableFragment_ newInstance() {

        ClubMailExpandableFragment_ fragment = new ClubMailExpandableFragment_();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetching starts at creation, before the view hierarchy exists. The guard in
        // setListAdapter covers that gap.
        getUIMails();
    }

    @UiThread
    public void getUIMails(){
        getMails();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
