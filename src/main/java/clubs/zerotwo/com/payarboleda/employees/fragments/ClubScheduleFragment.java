/*
 * Shows the member's schedule for a chosen date as a sectioned list with one section per service,
 * and only the selected section is expanded to its hours. getSchedule fetches in the background,
 * tags every hour with its service id and keys the hours by section name in a sorted map.
 * setListAdapter then flattens that map into header and hour rows on the UI thread. Tapping a
 * header changes sectionSelected and rebuilds the list, and picking a date fetches again. The host
 * activity must implement OnFragmentInteractionListener, which receives the service id of a tapped
 * row.
 */
package clubs.zerotwo.com.payarboleda.employees.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionsScheduleAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.employees.activities.schedule.ClubScheduleAssistanParticipantsActivity_;
import clubs.zerotwo.com.payarboleda.employees.wrappers.schedule.ClubSchedule;
import clubs.zerotwo.com.payarboleda.employees.wrappers.schedule.ClubScheduleHour;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubBaseFragment;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListElement;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_schedule)
public class ClubScheduleFragment extends ClubBaseFragment {

    @ViewById
    RelativeLayout parentLayout;


    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    /**
     * Last schedule returned by the server; after a failed fetch it keeps its previous value.
     */
    List<ClubSchedule> mSchedule;

    /**
     * Maps each section name to the hours shown under it, sorted by name; sectionSelected indexes
     * this key order.
     */
    Map<String,List<ClubScheduleHour>> mSectionsListFilter;
    /**
     * Flat list behind the adapter: one header per section plus the hours of the selected section.
     * List positions index it directly.
     */
    List<ClubListable> mListablesFilter;
    ClubListSectionsScheduleAdapter mAdapter;

    @ViewById
    TextView tDate;

    @ViewById
    ListView listView;

    @ViewById
    EditText setEntryDate;

    /**
     * Date chosen in the picker; empty or null means the request carries no date. setListAdapter
     * clears it after each load.
     */
    String sEntryDate;

    /**
     * Index of the expanded section in the sorted key order; it is reset to 0 when it falls out of
     * range.
     */
    int sectionSelected = 0;

    private OnFragmentInteractionListener mListener;


    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment ClubScheduleFragment.
     */
    public static ClubScheduleFragment_ newInstance() {
        ClubScheduleFragment_ fragment = new ClubScheduleFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ClubScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading with no date chosen, before the views are bound. getSchedule does nothing
        // unless the context and member info are present.
        getUISchedule();
    }

    @AfterViews
    protected void init() {
        super.init();

        parentClubLayout = parentLayout;

        mProgressView = mServiceProgressView;

        setupClubInfo();

        setDateTextView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only header rows react. For example, tapping the header whose positionHeader is
                // 2 expands the third section and collapses the rest.
                if(mListablesFilter != null && mListablesFilter != null && mListablesFilter.get(position) != null && ClubListableType.HEADER.equals(mListablesFilter.get(position).getListCellType())){
                    ClubListElement header = (ClubListElement)mListablesFilter.get(position);
                    sectionSelected = header.positionHeader;
                    setListAdapter();
                }
            }
        });
    }

    /**
     * Shows the chosen date when one is set, and otherwise the date from the base class's
     * getDateFormat.
     */
    private void setDateTextView(){
        String dat = String.format(getString(R.string.fragment_schedule_text), getDateFormat());
        if(!TextUtils.isEmpty(sEntryDate)){
            dat = String.format(getString(R.string.fragment_schedule_text), sEntryDate);
        }
        tDate.setText(dat);
    }

    @Click
    public void setEntryDate(){
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // Writes the formatted date into the field; checkFields then reads it back before
                // the fetch.
                sEntryDate = getStringDateFormat(year,monthOfYear,dayOfMonth);
                setEntryDate.setText(sEntryDate);
                if(checkFields()){
                    getUISchedule();
                }
            }
        });
    }
    /**
     * Reloads sEntryDate from the field and marks the field with an error when it is empty.
     * Returns whether a fetch may proceed.
     */
    public boolean checkFields(){
        boolean valid = true;
        setEntryDate.setError(null);

        sEntryDate = setEntryDate.getText().toString();
        if (TextUtils.isEmpty(sEntryDate)) {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
            valid = false;
        }

        return valid;
    }

    @UiThread
    public void getUISchedule(){
        getSchedule();
    }

    @Background(id = "getSchedule")
    public void getSchedule(){
        if(mContext != null && mContext.getMemberInfo(null) !=null) {
            showProgressDialog(true);
            try {
                mSchedule = service.getSchedule(getActivity(), mContext.getMemberInfo(null).idMember, sEntryDate);
                // A null or empty result is reported as not found, but the code below still runs.
                if (mSchedule == null || mSchedule.size() == 0) {
                    showDialogResponse(getString(R.string.server_not_found));
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            if(mSchedule != null) {
                // Builds a new map on each fetch. A schedule with no hours gets no section, and
                // when two schedules share a name, only the later one's hours are kept.
                mSectionsListFilter = new TreeMap<>();
                for (ClubSchedule schedule : mSchedule) {
                    if (schedule.hours != null && schedule.hours.size() > 0) {
                        // Only the first hour list is used. Each hour takes its schedule's service
                        // id so that a row tap can report it to the host.
                        for (ClubScheduleHour hour : schedule.hours.get(0)) hour.idService = schedule.idServiceReservation;
                        mSectionsListFilter.put(schedule.nameElement, schedule.hours.get(0));
                    }
                }
            }
            setListAdapter();
        }
    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        // The label is updated before the date is cleared, so it keeps showing the date just
        // loaded. The field and sEntryDate are then reset for the next pick.
        if(!TextUtils.isEmpty(sEntryDate)) setDateTextView();

        setEntryDate.setText("");
        sEntryDate = "";
        if(mSchedule != null && listView != null) {
            listView.setAdapter(null);
            mAdapter = null;
            mListablesFilter = new ArrayList<>();
            int listpositionSelecteHeader = 0;

            if (mSectionsListFilter != null && mSectionsListFilter.keySet().size() > 0) {
                // Handles a new result that has fewer sections than the previous one.
                if (sectionSelected >= mSectionsListFilter.size()) sectionSelected = 0;
                String keySelectedSection = (String) mSectionsListFilter.keySet().toArray()[sectionSelected];
                int i = 0;
                // Every section adds its header, and only the selected section adds its hours
                // after it.
                for (String key : mSectionsListFilter.keySet()) {
                    ClubListElement header = new ClubListElement(key);
                    header.setListCellType(ClubListableType.HEADER.getIntValue());
                    header.positionHeader = i;
                    mListablesFilter.add(header);
                    List<ClubScheduleHour> mHours = mSectionsListFilter.get(key);

                    if (key.equals(keySelectedSection)) {
                        // Works out the scroll target. Headers before the selected one take
                        // positions 0 to k-1, the selected header sits at k and its n hours
                        // follow, so k + n is its last hour. With sections A, B, C and B selected
                        // with 3 hours, the list is A, B, three hours, C, and the scroll goes to
                        // 4.
                        listpositionSelecteHeader = header.positionHeader;
                        if (mHours != null) {
                            listpositionSelecteHeader += mHours.size();
                        }
                        for (ClubScheduleHour res : mHours) {
                            res.setListCellType(ClubListableType.CELL.getIntValue());
                            mListablesFilter.add(res);
                        }
                    }
                    i++;
                }
            }

            mAdapter = new ClubListSectionsScheduleAdapter(getActivity(),mListablesFilter,colorClub,R.layout.item_schedule_header_cell,R.layout.item_schedule_cell,getResources().getColor(R.color.gray_member),getResources().getColor(R.color.white),
                        getResources().getColor(R.color.gray_member_text),getString(R.string.reservation_available), getString(R.string.reservation_reserved));

            mAdapter.setListener(new ClubListSectionListener() {
                @Override
                public void onClickCell(int cellPosition) {
                    if(mListablesFilter.get(cellPosition) instanceof ClubScheduleHour){
                        ClubScheduleHour sHour = (ClubScheduleHour)mListablesFilter.get(cellPosition);
                        if(sHour!= null){
                            // An hour without a reservation id only shows a message. Otherwise the
                            // whole hour object is passed to the participants screen.
                            if(TextUtils.isEmpty(sHour.idReservation)){
                                showMessageOneButton(getString(R.string.not_reservation), R.string.dialog_ok, null);
                            }else {
                                Intent intent = new Intent(getActivity(), ClubScheduleAssistanParticipantsActivity_.class);
                                intent.putExtra("ID_RESERVATION_PARAM", sHour);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onClickCellButton2(int cellPosition) {

                }

                @Override
                public void onClickCellParent(int cellPosition) {
                    if(mListablesFilter.get(cellPosition) instanceof ClubScheduleHour){
                        ClubScheduleHour sHour = (ClubScheduleHour)mListablesFilter.get(cellPosition);
                        if(sHour!= null){
                            // Passes to the host activity the service id stamped on this hour in
                            // getSchedule.
                            mListener.onElementSelected(sHour.idService);
                        }
                    }
                }
            });
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(listpositionSelecteHeader);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the fetch by id, interrupting it if it is running; onStop does the same when the
        // fragment stops.
        BackgroundExecutor.cancelAll("getSchedule", true);
        System.out.print("Destroy");
    }


    @Override
    public void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getSchedule", true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once when the host does not implement the listener that row taps depend on.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public interface OnFragmentInteractionListener {
        public void onElementSelected(String elemetID);
    }

}
