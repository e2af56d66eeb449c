/*
 * Shows a read-only list of previous guests handed over by the launching screen. init wires the
 * layout and progress views into the base activity, then reads the member and the parcelable list
 * from the intent. It builds the list adapter only when both are present, and nothing is fetched
 * from the network here.
 */
package clubs.zerotwo.com.payarboleda.activities.guests;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.guests.ClubHistoryGuest;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_history_guests)
public class ClubHistoryGuestActivity extends ClubesActivity
{
    /**
     * The caller must put an ArrayList of parcelable history guests under this intent extra key.
     */
    public static final String PARAM_HISTORY_GUESTS = "PARAM_HISTORY_GUESTS";

    List<ClubHistoryGuest> mHistoryGuests;

    @ViewById() ListView listView;
    @ViewById() TextView textNoData;
    @ViewById() RelativeLayout parentLayout;
    @ViewById() View mServiceProgressView;

    ClubListAdapter mAdapter;
    ClubMember mMember;

    @AfterViews() void init()
    {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);

        mMember = mContext.getMemberInfo(null);
        mHistoryGuests = getIntent().getParcelableArrayListExtra(PARAM_HISTORY_GUESTS);

        // If either value is null, the adapter is never set and the no-data text keeps whatever
        // visibility the layout gives it.
        if( null!=mMember && null!=mHistoryGuests )
        {
            setListAdapter();
        }
    }

    @UiThread() public void setListAdapter()
    {
        // Hides the empty-state text before attaching the adapter, since this only runs once data
        // is known to be present.
        textNoData.setVisibility(View.GONE);
        mAdapter = new ClubListAdapter(ClubHistoryGuestActivity.this, mHistoryGuests, colorClub, R.layout.item_history_guest_cell );
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


}
