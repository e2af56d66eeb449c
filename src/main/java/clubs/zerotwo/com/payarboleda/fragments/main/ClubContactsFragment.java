/*
 * Lists club contacts alphabetically, with a side index and call and detail actions on each row.
 * onCreate reads the action string from the fragment arguments, and it is sent with every contacts
 * request and every detail screen. init starts a load with an empty filter, and the filter button
 * reloads with the typed text. Each load hops to the main thread, fetches on a background task
 * named "getContacts", then sorts and shows the result on the main thread. onDestroy and onDetach
 * cancel that task by its name.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.directory.ClubDetailContactActivity_;
import clubs.zerotwo.com.payarboleda.adapters.AlphabeticalAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubContactComparator;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.SideSelector;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContact;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_contacts)
public class ClubContactsFragment extends ClubBaseFragment {


    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    EditViewSFUIDisplayThin filterText;
    @ViewById
    ListView listView;
    @ViewById
    SideSelector sideSelector;
    @Bean
    ClubServiceClient service;


    /**
     * Replaced on each load by the background task and read on the main thread by showContacts;
     * null until a fetch returns a list.
     */
    List<ClubContact> contacts;

    /**
     * Set only from the "action" argument, so it stays null when the fragment has no arguments.
     */
    String action;

    public ClubContactsFragment(){

    }

    @AfterViews
    @Override
    protected void init() {
        super.init();

        // The inherited layout and progress fields are set before setupClubInfo and the first
        // load.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        // The first load uses an empty filter string, so the list opens with whatever the service
        // returns for no filter text.
        getUIContacts("");
    }

    @UiThread
    public void getUIContacts(String fText){
        getContacts(fText);
    }

    //INTERFACE METHOD
    public void callContact(ClubContact contact){
        // Dials the number stored on the contact through the inherited callPhone.
        callPhone(contact.phone);
    }

    //INTENT METHODS
    private void detailContact(ClubContact contact){
        Intent intent = new Intent(getActivity(), ClubDetailContactActivity_.class);
        // The contact is passed whole as an extra, so ClubContact must be Serializable or
        // Parcelable; the action goes with it to the detail screen.
        intent.putExtra("PARAM_CONTACT_USER", contact);
        intent.putExtra("PARAM_ACTION_CONTACT", action);
        startActivity(intent);
    }

    //THREAD METHODS
    @Background(id = "getContacts")
    public void getContacts(String fText){

        showProgressDialog(true);
        try {
            // The action from the arguments and the filter text go with every request, and a null
            // answer is treated as a server error.
            contacts = service.getContacts(getActivity(),action,fText);
            if(contacts == null){
                showDialogResponse(getString(R.string.server_error));
            }else {
                // Only a non-null list reaches showContacts. Failures show a dialog with either
                // the server message or a connection error, and an IllegalStateException is only
                // printed.
                showContacts();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }

    }


    //UI UPDATES
    @UiThread
    public void showContacts(){
        showProgressDialog(false);
        if(contacts != null){

            // The list is sorted in place before the adapter is built, so the adapter and the side
            // index both work over ClubContactComparator order.
            Collections.sort(contacts, new ClubContactComparator());
            // The listener sends a row's call action to callContact and its description action to
            // detailContact.
            AlphabeticalAdapter adapter = new AlphabeticalAdapter(getActivity(), contacts, colorClub,new AlphabeticalAdapter.CallableListener() {
                @Override
                public void onContactCall(ClubContact contact) {
                    callContact(contact);
                }

                @Override
                public void onContactDesc(ClubContact contact) {
                    detailContact(contact);
                }
            });

            listView.setAdapter(adapter);
            // Attached after the adapter is set, so the side index works against the list just
            // loaded.
            sideSelector.setListView(listView);
        }
    }


    /*FRAGMENT METHODS*/
    public static ClubContactsFragment_ newInstance(String action) {
        // The key "action" has to match the one onCreate reads, or the fragment loads with a null
        // action.
        ClubContactsFragment_ fragment = new ClubContactsFragment_();
        Bundle args = new Bundle();
        args.putString("action", action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            action = getArguments().getString("action");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the queued or running load by its id, interrupting it, so it cannot update a
        // fragment that is going away.
        BackgroundExecutor.cancelAll("getContacts", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getContacts", true);
    }

    @Click
    public void filterButton() {

        // Hides the soft keyboard from the focused view before reloading; if no view has focus,
        // there is nothing to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String fText = filterText.getText().toString();
        // Reloads this same list with the typed text instead of opening another screen; tapping
        // again with the same text repeats the same request.
        getUIContacts(fText);
    }



}
