/*
 * Shows the guest from the launching intent, followed by its family group, in a list. The user can
 * pick entry and exit dates, open an edit form for a tapped guest, and send the whole group as an
 * access update. The list is built once in mFilteredGuest. A tapped entry is handed to the edit
 * form through mAccessContext.mGuestEdit as the same object, so edits made there appear when the
 * adapter is rebuilt after request 1000 returns OK. bSend validates both date views and queues
 * each guest that has an invitation id into mAccessContext. It then calls setUpdateAccess with the
 * parent guest's invitation id.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubAccessPreviousGuestAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessGuest;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_access_detail_guest)
public class ClubAccessDetailGuestActivity extends ClubAccessActivity implements ClubAccessPreviousGuestAdapter.ClubAccessPreviousGuestAdapterListener {

    /**
     * Key of the parcelable guest extra that init reads from the launching intent.
     */
    public static String PARAM_GUEST = "PARAM_GUEST";

    @ViewById
    ListView listView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    EditViewSFUIDisplayThin setEntryDate;
    @ViewById
    EditViewSFUIDisplayThin setExitDate;
    /**
     * Set by the date pickers and then overwritten in checkFields from the view text, so at send
     * time they hold whatever the views show, including dates prefilled from the guest.
     */
    String sEntryDate, sExitDate;
    ClubAccessPreviousGuestAdapter mAdapter;
    /**
     * Null until setListAdapter first builds it; later calls reuse it, so edits made to its
     * objects survive a refresh.
     */
    List<ClubAccessGuest> mFilteredGuest;
    ClubAccessGuest mGuest;
    @ViewById
    View mServiceProgressView;

    @Override
    @AfterViews
    protected void init() {
        super.init();

        // Points the base activity's shared layout and progress fields at this screen's views
        // before club info is set up.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        listView.setItemsCanFocus(true);

        // If the extra is absent, mGuest stays null: setListAdapter then shows no list and bSend
        // queues nothing.
        mGuest = getIntent().getParcelableExtra(PARAM_GUEST);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                if (mFilteredGuest != null) {
                    // The position indexes mFilteredGuest directly because the adapter is built
                    // over that same list; position 0 is the parent guest and position 1 the first
                    // family member.
                    ClubAccessGuest mGuest = mFilteredGuest.get(position);
                    if (mGuest != null && mAccessContext != null) {
                        mAccessContext.mGuestEdit = mGuest;
                        Intent intent = new Intent(ClubAccessDetailGuestActivity.this, ClubAccessEditFormActivity_.class);
                        // Request code 1000 is the one onActivityResult checks before refreshing.
                        startActivityForResult(intent, 1000);
                    }
                }
            }
        });
        setListAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        showProgressDialog(false);

        // Only an OK result from the edit form refreshes; since mFilteredGuest already exists,
        // just the adapter is recreated over the edited objects.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            setListAdapter();

        }
    }

    @Click
    public void setEntryDate() {
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sEntryDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click
    public void setExitDate() {
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sExitDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setExitDate.setText(sExitDate);
            }
        });
    }

    @Click
    public void bSend() {

        // Runs before any guest is queued, whether or not the date fields then pass.
        if (mAccessContext != null) mAccessContext.cleanAccessGuest();

        if (checkFields()) {
            // Nothing is sent unless the parent guest has an invitation id; group members without
            // one are skipped in the loop.
            if (mFilteredGuest != null && mGuest != null && !TextUtils.isEmpty(mGuest.idInvitation)) {
                for (ClubAccessGuest mFGuest : mFilteredGuest) {
                    if (mFGuest != null && !TextUtils.isEmpty(mFGuest.idInvitation)) {
                        if (mAccessContext != null) {
                            // These are rewritten on every pass, so the context keeps the social
                            // security value of the last queued guest.
                            mAccessContext.sEntryDate = sEntryDate;
                            mAccessContext.sExitDate = sExitDate;
                            mAccessContext.checkSecuritySocial = mFGuest.isCheckedSocialSecurity;
                            // An isHeader of "S" queues the guest as a group header; any other
                            // value queues it as a plain guest.
                            if (mFGuest.isHeader.equals("S"))
                                mAccessContext.addHeaderGroupGuest(mFGuest);
                            else
                                mAccessContext.addGuest(mFGuest);
                        }
                    }
                }
                // Called once, after the loop, with the parent guest's invitation id.
                setUpdateAccess(mGuest.idInvitation);

            }
        }
    }

    @UiThread
    public void setListAdapter() {

        if (mAccessContext != null) mAccessContext.cleanAccessGuest();

        if (mGuest != null) {
            // The date views are filled only with non-empty dates, so an empty guest date leaves
            // the current view text as it is.
            if (!TextUtils.isEmpty(mGuest.entryDate))
                setEntryDate.setText(mGuest.entryDate);

            if (!TextUtils.isEmpty(mGuest.exitDate))
                setExitDate.setText(mGuest.exitDate);
        }

        if (listView != null && mGuest != null) {

            // For example, a guest with two family members gives a list of three, with the parent
            // first.
            if (mFilteredGuest == null) {

                mFilteredGuest = new ArrayList<>();

                mFilteredGuest.add(mGuest);
                if (mGuest.familyGroup != null) for (ClubAccessGuest guestChild : mGuest.familyGroup)
                    mFilteredGuest.add(guestChild);

            }

            // A fresh adapter is made on each call over the same list object.
            mAdapter = new ClubAccessPreviousGuestAdapter(this, colorClub, mFilteredGuest, R.layout.item_access_composer_group_header_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Reads both dates from the views and returns true only when both are non-empty. The entry
     * date is checked first; on the first empty field it sets an error and focus there, so the
     * exit date is not checked while the entry date is empty.
     */
    public boolean checkFields() {

        boolean isOk = false;

        setEntryDate.setError(null);
        sEntryDate = setEntryDate.getText().toString();

        if (TextUtils.isEmpty(sEntryDate)) {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
        } else {

            setExitDate.setError(null);
            sExitDate = setExitDate.getText().toString();

            if (TextUtils.isEmpty(sExitDate)) {
                setExitDate.setError(getString(R.string.invalid_field));
                setExitDate.requestFocus();
            } else {
                isOk = true;
            }
        }
        return isOk;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCheckGuest(ClubAccessGuest mGuest, String sEntryDate, String sExitDate) {

    }

    @Override
    public void onRemoveGuest(ClubAccessGuest mGuest) {

    }

    @Override
    public void onSend() {

    }

    @Override
    public void onHistoyrGuest(ClubAccessGuest mGuest) {

    }

    @Override
    public void onSearch(String filter) {

    }
}
