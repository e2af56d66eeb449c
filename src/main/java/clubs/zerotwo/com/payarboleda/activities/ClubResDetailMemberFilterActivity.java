/*
 * Lists club members fetched from the server so the user can check them in or out as member guests
 * of the current reservation, and mark or unmark them as favorites. getMembers loads the list in
 * the background and hands off to setListAdapter on the UI thread, which puts favorites first and
 * pre-checks members already on the reservation. Checking a member runs a server eligibility check
 * and then adds the member to mService, while unchecking removes the member locally. A favorite
 * toggle sends the favorite state of every shown member to the server in one post. The member
 * lists and the reservation are shared by these methods across the UI and background threads.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListMemberListener;
import clubs.zerotwo.com.payarboleda.adapters.ClubMemberFavoriteListAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_reservation_member_filter)
public class ClubResDetailMemberFilterActivity extends ClubesActivity
{
    public static final String REQUEST_FIELD_EXTRA = "REQUEST_FIELD_EXTRA";

    /**
     * The request code the edit-guest screen uses when it starts this activity for a result.
     */
    public static final int REQUEST_FILTER_ACTIVITY         = 1;

    @StringRes(R.string.server_add_member_favorite) String serverAddFavorite;
    @StringRes(R.string.server_key) String serverKey;

    @ViewById ListView listView;
    @ViewById RelativeLayout parentLayout;
    @ViewById View clockContainerLayout;
    @ViewById View mServiceProgressView;
    @ViewById EditViewSFUIDisplayThin filterText;

    ClubListAdapter mAdapter;

    @Bean ClubServiceClient service;

    /**
     * Holds the members in server order; each fetch replaces it when the call returns.
     */
    List<ClubMember> members;
    /**
     * The display order built from members; the adapter callbacks index into it by cell position.
     */
    List<ClubMember> membersFiltered;
    ClubReservation mService;

    @AfterViews
    protected void init()
    {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);

        mService = mContext.getCurrentDetailReservation();

        // The first load uses an empty filter and runs only when there is a reservation and the
        // logged-in member has an id; otherwise the list stays empty.
        if (mService != null && !TextUtils.isEmpty(mContext.getMemberInfo(null).idMember))
        {
            getMembers("");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ((members != null) && (members.get(position) != null)) {
                }
            }
        });

        // The clock area is hidden on this screen.
        clockContainerLayout.setVisibility(View.GONE);

    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Create intent to deliver some kind of result data
        Intent returnIntent = getIntent();
        setResult(RESULT_OK, returnIntent);
        finish();


    }








    /**
     * If the fetch throws, members keeps its previous value and setListAdapter redraws the old
     * list; a null result clears the list.
     */
    @Background(id = "getMembers")
    public void getMembers(String filter)
    {
        showProgressDialog(true);
        try
        {
            // The logged-in member's id goes with the filter text on every fetch.
            members = service.getClubMembersFilter(this, filter, mContext.getMemberInfo(null).idMember);
            if (members == null)
            {
                showDialogResponse(getString(R.string.server_not_found));
            }
        }
        catch (IOException | ClubServiceClient.TimeOutException e)
        {
            showDialogResponse(getString(R.string.conection_error));
        }
        catch (ClubServiceClient.ServerDataException e)
        {
            showDialogResponse(e.getMessage());
        }

        // Called on every path, because setListAdapter is also what hides the progress view.
        setListAdapter();
    }
    @Background(id = "userCanBeAddedGroup")
    public void userCanBeAddedGroup(ClubMember memberObj)
    {
        showProgressDialog(true);
        try
        {
            // Without a selected date the server check cannot be made, so the check is undone and
            // a message is shown.
            if (TextUtils.isEmpty(mService.dateSelected))
            {
                memberObj.isSelected = false;
                showDialogResponse(getString(R.string.date_not_selected));
            }
            else
            {
                // The server decides for each member and date; only a true answer moves on to the
                // UI thread to add the member.
                boolean canBeUserAddedGroup = service.isUserValidableForAdd(this, memberObj.idMember, mService.dateSelected);
                if (canBeUserAddedGroup)
                {
                    setUserReservation(memberObj);
                }
                else
                {
                    memberObj.isSelected = false;
                    showDialogResponse(getString(R.string.member_can_not_be_added_error));
                }


            }
        }
        catch (IOException | ClubServiceClient.TimeOutException e)
        {
            memberObj.isSelected = false;
            showDialogResponse(getString(R.string.conection_error));
        }
        catch (ClubServiceClient.ServerDataException e)
        {
            memberObj.isSelected = false;
            showDialogResponse(e.getMessage());
        }
    }
    @UiThread
    public void setUserReservation(ClubMember memberObj)
    {
        // A false result is reported to the user as the member quota being full.
        boolean flag = mService.addGuestMemberReservation(memberObj);

        if (flag)
        {
            showDialogResponse(getString(R.string.member_registered));
            // The refresh makes the new checked state visible; progress is hidden below.
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            memberObj.isSelected = false;
            showDialogResponse(getString(R.string.max_member_error));
        }
        // Hides the progress view started in userCanBeAddedGroup; the error paths there hide it
        // through showDialogResponse.
        showProgressDialog(false);
    }
    @UiThread
    public void setListAdapter()
    {
        showProgressDialog(false);
        // members is null after a null server result, or when the first fetch failed.
        if (members == null)
        {
            listView.setAdapter(null);
        }
        else
        {
            ////////////////////////////////////
            // This is a list adapter ans is the
            // source of data for the main listview
            ///////////////////////////////////
            membersFiltered = new ArrayList<>();

            // Primero agrego los favoritos
            for (ClubMember member:  members)
            {
                // The two passes keep server order within each group, so members [A favorite, B, C
                // favorite] become [A, C, B].
                if (member.isListableAvailable())
                {
                    membersFiltered.add(member);
                }

                // Ademas de agregarlo voy verificando si alguno
                // ya fue seleccionado para ser invitado
                // Selección previa de usuarios
                ClubMember findMember = mService.findMemberGuessid(member.idMember);
                // Each pass only sets isSelected and never clears it, so a member already on the
                // reservation shows as checked.
                if (findMember != null) {
                    member.isSelected = true;
                }
            }

            // Ahora agrego los ordinarios
            for (ClubMember member:  members)
            {
                if (!member.isListableAvailable())
                {
                    membersFiltered.add(member);
                }
                // Selección previa de usuarios
                 ClubMember findMember = mService.findMemberGuessid(member.idMember);
                if (findMember != null) {
                    member.isSelected = true;
                }
            }

            // The adapter gets membersFiltered, the club color and the row layout, and its two
            // callbacks report a cell position in membersFiltered.
            mAdapter = new ClubMemberFavoriteListAdapter(this, membersFiltered, colorClub, R.layout.item_member_cell, new ClubListMemberListener()
            {
                @Override
                public void onClickFavorite(int cellPosition)
                {
                    // Flips the favorite on the shown member, then posts the state of the whole
                    // displayed list; the list is not reordered until the next fetch.
                    ClubMember memberObj = membersFiltered.get(cellPosition);
                    memberObj.setListableAvailable(!memberObj.isListableAvailable());
                    addMemberFavorite();
                    mAdapter.notifyDataSetChanged();
                }
                @Override
                public void onClickCheck(int cellPosition)
                {
                    ClubMember memberObj = membersFiltered.get(cellPosition);
                    // The flag flips before the server check; userCanBeAddedGroup and
                    // setUserReservation reset it when the member is not added.
                    memberObj.isSelected = !memberObj.isSelected;

                    if (memberObj.isSelected)
                    {
                        userCanBeAddedGroup(memberObj);
                    }
                    else
                    {
                        showProgressDialog(true);

                        // Unchecking removes the member locally, with no server call.
                        boolean removed = mService.removeGuesMemberReservation(memberObj);
                        if (removed)
                        {
                            showDialogResponse(getString(R.string.member_unregistered));
                        }
                        else
                        {
                            // No message hides the progress when nothing was removed.
                            showProgressDialog(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }
    @Background(id = "addMemberFavorite")
    public void addMemberFavorite()
    {
        showProgressDialog(true);

        // Without a loaded list nothing is sent, but the progress view is still hidden.
        if (membersFiltered != null)
        {
            String response = null;

            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("action", serverAddFavorite);
            params.add("IDSocio", mContext.getMemberInfo(null).idMember);

            // Ids and flags are parallel comma lists with a trailing comma: members 10 (favorite)
            // and 11 give "10,11," and "S,N,".
            String valueIds = "";
            String valueSelected = "";
            for (int i=0; i< membersFiltered.size(); i++)
            {
                valueIds += membersFiltered.get(i).idMember + ",";
                valueSelected += (membersFiltered.get(i).isListableAvailable() ? "S":"N") + ",";
            }

            params.add("SocioFavorito", valueIds);
            params.add("EstadoFavorito", valueSelected);

            try
            {
                response = service.sendPostAction(this, params).message;

                // Any non-null server message is shown with a plain OK dialog, success or not.
                if (response != null)
                {
                    showMessageOneButton(response, R.string.dialog_ok, null);
                }
            }
            catch (IOException | ClubServiceClient.TimeOutException e)
            {
                showDialogResponse(getString(R.string.conection_error));
            }
            catch (ClubServiceClient.ServerDataException e)
            {
                showDialogResponse(e.getMessage());
            }
        }
        showProgressDialog(false);
        if (mAdapter != null)
        {
            // This method runs on a background thread, so the adapter refresh is posted to the UI
            // thread.
            runOnUiThread(() -> mAdapter.notifyDataSetChanged());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // It's here that we'll cancel the tasks
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // It's here that we'll cancel the tasks
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    /**
     *      Filter Button
     */

    @Click
    public void filterButton()
    {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // An empty filter box leaves the current list as it is; the keyboard is hidden first
        // either way.
        String fText = filterText.getText().toString();
        if (!TextUtils.isEmpty(fText)) {
            getMembers(fText);
        }

    }
}
