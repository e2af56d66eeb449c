/*
 * Shows the club's events in a list, narrowed by a section tab, an optional date, and optionally a
 * submodule's set of sections. onCreate reads the arguments and starts a chain: getUISections,
 * then getConfig in the background, then getSections, then showAppSections on the UI thread, then
 * getEvents in a serial background task, then setListAdapter on the UI thread. The threads share
 * section, sections, sFilterDate and loadedEvents. The date filter comes from either a picker
 * dialog or an inline calendar, depending on the configured filter type, and every change reloads
 * the events. onDestroy and onDetach cancel the pending background tasks by id.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.events.ClubEventsDetailActivity_;
import clubs.zerotwo.com.payarboleda.activities.events.ClubEventsMemberActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubEventAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.SectionScrollButtonClickListener;
import clubs.zerotwo.com.payarboleda.view.SectionScrollView;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubSection;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubEvents;
import clubs.zerotwo.com.payarboleda.wrappers.news.ClubNewsConfig;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubSec;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubmoduleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_events)
public class ClubEventsFragment extends ClubBaseFragment implements SectionScrollButtonClickListener, CalendarView.OnDateChangeListener {

    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextViewSFUIDisplayThin tDate;

    @ViewById
    Button filterEvent;
    @ViewById
    ImageButton removeFilter;
    @ViewById
    ViewGroup parentFilter1;


    @ViewById
    CalendarView calendarView;
    @ViewById
    Button expandCalendar;
    @ViewById
    ImageButton removeFilter2;
    @ViewById
    FrameLayout frameCalendar;

    @ViewById
    ImageView arrowFilter;

    @ViewById
    ViewGroup parentFilter2;

    /**
     * Starts false; each expandCalendar tap flips it and sets the calendar frame and arrow to
     * match.
     */
    boolean bCalendarExpanded;

    @ViewById
    SectionScrollView sectionScrollView;

    @ViewById
    Button showMyInscriptions;

    @ViewById
    ListView listView;

    /**
     * Date passed to the events request; the remove buttons set it to an empty string, which the
     * filter labels treat as no date chosen.
     */
    String sFilterDate;

    @Bean
    ClubServiceClient service;

    ClubMember member;

    ClubEventAdapter mAdapter;

    List<ClubSection> sections;

    List<ClubEvents> events;

    /**
     * Written by getEvents on a worker thread and read by setListAdapter on the UI thread, hence
     * volatile; events holds the copy the UI actually shows.
     */
    volatile List<ClubEvents> loadedEvents;

    ClubSection section;

    ClubNewsConfig newsConfig;

    /**
     * Millis of the last date taken from the calendar, so a change callback for the same day does
     * not reload.
     */
    Long calendarDate;

    private String typeCell;

    private String typeFilter;

    private boolean showDetail;

    private String idSection;

    private String idElement;


    /**
     * When set, the section scroll is hidden, section taps are ignored, and the list keeps only
     * events from its secEvent sections.
     */
    ClubSubmoduleInfo submoduleInfo;


    @Override
    @AfterViews
    protected void init() {
        super.init();
        // Hands the layouts to the base class fields so its progress and dialog helpers work on
        // this screen.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo();

        tDate.setText(getDateFormat());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // position indexes events, the same list the adapter
                                                // was built from in setListAdapter.
                                                if (events != null && events.get(position) != null) {
                                                    Intent intent = new Intent(getActivity(), ClubEventsDetailActivity_.class);
                                                    intent.putExtra("EVENT_DETAIL_PARAM", events.get(position));
                                                    startActivity(intent);
                                                }

                                            }
                                        }

        );

        showMyInscriptions.setVisibility(mContext.isAllowEventsInscriptions() ? View.VISIBLE : View.GONE);

        // getConfig and getEvents read member.idMember, so the member has to be set before they
        // run.
        member = mContext.getMemberInfo(null);


        parentFilter1.setVisibility(View.GONE);
        parentFilter2.setVisibility(View.GONE);

        typeCell = mContext.getEventCellType();
        typeFilter = mContext.getEventFilterType();

        // "Buscador" shows the date-picker row and "Calendario" the inline calendar row; an empty
        // or other value leaves both hidden.
        if (!TextUtils.isEmpty(typeFilter)) {
            if (typeFilter.equalsIgnoreCase("Buscador")) {
                parentFilter1.setVisibility(View.VISIBLE);
            } else if (typeFilter.equalsIgnoreCase("Calendario")) {
                parentFilter2.setVisibility(View.VISIBLE);
            }
        }

        // Seeds calendarDate with the calendar's current value, so reselecting that exact value is
        // ignored.
        calendarDate = this.calendarView.getDate();
        calendarView.setOnDateChangeListener(this);
    }

    @Click
    public void showMyInscriptions() {
        Intent mIntent = new Intent(getActivity(), ClubEventsMemberActivity_.class);
        startActivity(mIntent);
    }

    @Click
    public void filterEvent() {
        // The picked date is formatted with getStringDateFormat and applied as the date-picker
        // filter, which reloads the events.
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                String sDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setFilter1Date(sDate);
            }
        });


    }

    @Override
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
        Calendar selected = Calendar.getInstance();
        // clear() zeroes the time fields, so the millis mark the start of the chosen day; picking
        // the same day twice gives equal millis and the second pick does nothing.
        selected.clear();
        selected.set(year, month, dayOfMonth);
        if (selected.getTimeInMillis() != calendarDate) {
            calendarDate = selected.getTimeInMillis();

            sFilterDate = getStringDateFormat(year, month, dayOfMonth);

            setFilter2Date(sFilterDate);
        }
    }

    @Click
    public void expandCalendar() {
        bCalendarExpanded = !bCalendarExpanded;
        // Expanded shows the frame and turns the arrow to -90 degrees; collapsed hides the frame
        // and turns it to 90.
        frameCalendar.setVisibility(bCalendarExpanded == false? View.GONE: View.VISIBLE);

        arrowFilter.setRotation(bCalendarExpanded==true?-90:90);
    }

    private void setFilter1Date(String sDate) {
        sFilterDate = sDate;

        // An empty date restores the default label and hides the remove button; otherwise the
        // button shows the date.
        filterEvent.setText(TextUtils.isEmpty(sDate) ? getString(R.string.filter_event) : sDate);
        removeFilter.setVisibility(TextUtils.isEmpty(sDate) ? View.GONE : View.VISIBLE);

        getEvents();
    }

    private void setFilter2Date(String sDate) {
        sFilterDate = sDate;

        // Same rule as setFilter1Date, applied to the calendar row's button and remove button.
        expandCalendar.setText(TextUtils.isEmpty(sDate) ? getString(R.string.filter_event) : sDate);
        removeFilter2.setVisibility(TextUtils.isEmpty(sDate) ? View.GONE : View.VISIBLE);

        getEvents();
    }


    @Click
    public void removeFilter() {
        setFilter1Date("");
    }

    @Click
    public void removeFilter2() {
        setFilter2Date("");
    }

    @Background(id = "getConfig")
    public void getConfig() {
        // Does nothing once detached. The config cached in the context is used first, and the
        // server is asked only if that is null; a failed request leaves newsConfig null, and
        // getSections then uses the default section name.
        if (getActivity() != null) {
            newsConfig = mContext.getNewsConfig();

            if (newsConfig == null) {
                showProgressDialog(true);
                try {
                    newsConfig = service.getConfigNews(getActivity(), member.idMember);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {

                }
            }


            // getSections is itself a background method, so this queues a new task rather than
            // running inline.
            getSections();
        }
    }

    @Background(id = "getSections")
    public void getSections() {
        showProgressDialog(true);
        try {
            sections = service.getSectionContent(getActivity(), getString(R.string.action_get_events_section), null);

            // A null result shows the server error dialog and stops the chain, so no events load.
            if (sections == null) {
                showDialogResponse(getString(R.string.server_error));
            } else {
                String nameSection = getString(R.string.section_content_events);
                // The name of the member's own section comes from the config when it gives one,
                // else from the string resource.
                if (newsConfig != null && !TextUtils.isEmpty(newsConfig.myEvents)) {
                    nameSection = newsConfig.myEvents;
                }
                // Extra first section listing the member's own events
                sections.add(0, new ClubSection("SECTION_USER_ID", nameSection, null));

                // Runs on the UI thread: it fills the section scroll, then calls getEvents.
                showAppSections();
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(R.string.conection_error);
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
    }

    @Background(id = "getEvents", serial = "getEvents")
    public void getEvents() {
        // Cleared first so a failed request ends with a null list instead of showing the previous
        // section's events.
        loadedEvents = null;
        showProgressDialog(true);
        try {
            // With no section, or one whose id is empty, the request is sent with a null section
            // id.
            if (section != null && !TextUtils.isEmpty(section.id)) {
                loadedEvents = service.getEvents(getActivity(), member.idMember, section.id, sFilterDate);
            } else {
                loadedEvents = service.getEvents(getActivity(), member.idMember, null, sFilterDate);
            }
            // For the member's own section, which getSections puts at index 0, each event's tag is
            // taken from the real section it belongs to.
            if (section != null && section.id.equals("SECTION_USER_ID")) {
                setTagEventsUser();
            }
            if (loadedEvents == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(R.string.server_not_found);
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(R.string.server_error_response);
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs on success and on failure, so the progress view is always closed; after a failure
        // the list is rebuilt from a null events list.
        setListAdapter();
    }

    private void showSectionScroll() {
        if (sectionScrollView != null) {
            sectionScrollView.setVisibility(submoduleInfo == null ? View.VISIBLE : View.GONE);
        }
    }

    private void setTagEventsUser() {
        // Reads the volatile field once so the loop works on one stable list.
        List<ClubEvents> loaded = loadedEvents;
        if (loaded != null) {
            for (ClubEvents eventClub : loaded) {
                if (!TextUtils.isEmpty(eventClub.idSection)) {
                    ClubSection section = findSectionById(eventClub.idSection);
                    if (section != null) {
                        eventClub.tagName = section.name;
                    }
                }
            }
        }
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        events = loadedEvents;

        showSectionScroll();

        // A requested element opens its detail screen on the first load that contains it; clearing
        // showDetail keeps later reloads from opening it again. While this branch runs, the list
        // is not rebuilt.
        if (showDetail && findEventById(idElement) != null) {
            showDetail = false;
            Intent intent = new Intent(getActivity(), ClubEventsDetailActivity_.class);
            intent.putExtra("EVENT_DETAIL_PARAM", findEventById(idElement));
            startActivity(intent);
        } else {
            // Example: secEvent sections A and B with events in A, B and C keeps only the A and B
            // events, grouped by secEvent order and then in list order.
            if (submoduleInfo != null && submoduleInfo.secEvent != null && events != null) {
                List<ClubEvents> eventsFiltered = new ArrayList<>();
                for (ClubSubSec subSec : submoduleInfo.secEvent) {
                    for (ClubEvents event : events) {
                        if (event.idSection.equals(subSec.idEventSection)) {
                            eventsFiltered.add(event);
                        }
                    }
                }
                this.events = eventsFiltered;
            }

            String typeEventView = mContext.getTypeEventList();
            String colorCalendar = mContext.getColorEventList();

            // A new adapter is built on each load with the current list, club color and the
            // configured list and cell types.
            mAdapter = new ClubEventAdapter(getActivity(), events, colorClub, typeEventView, colorCalendar, typeCell);
            if (listView != null) {
                listView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear search by id over the loaded sections; returns null if none match or sections are not
     * loaded yet.
     */
    public ClubSection findSectionById(String idSection) {
        if (sections != null) {
            for (ClubSection seccion : sections) {
                if (seccion.id.equals(idSection)) {
                    return seccion;
                }
            }
        }
        return null;
    }

    @UiThread
    public void showAppSections() {
        showProgressDialog(false);
        if (sections != null && sectionScrollView != null) {
            sectionScrollView.inflateScrollView(sections, getActivity(), this);
        }
        showSectionScroll();
        getEvents();
    }

    @Override
    public void onSectionButtonClicked(int position) {
        if (submoduleInfo == null) {
            // position counts the member's own section at index 0, matching the list passed to
            // inflateScrollView.
            section = sections.get(position);
            getEvents();
        }
    }

    private ClubEvents findEventById(String idElement) {
        // Returns null for a null or empty id or an empty list; otherwise it gives the first event
        // whose idEvent matches.
        if (this.events != null && this.events.size() != 0 && !TextUtils.isEmpty(idElement)) {
            for (ClubEvents eventClub : this.events) {
                if (eventClub.idEvent.equals(idElement)) {
                    return eventClub;
                }
            }
        }
        return null;
    }

    public static ClubEventsFragment_ newInstance(ClubSubmoduleInfo info, String idSection, String idElement) {
        ClubEventsFragment_ fragment = new ClubEventsFragment_();
        Bundle args = new Bundle();

        boolean bShowDetail = false;

        args.putParcelable("submodule", info);
        // The detail screen is requested only when both ids are non-empty; otherwise neither id is
        // stored and showDetail is false.
        if (!TextUtils.isEmpty(idSection) && !TextUtils.isEmpty(idElement)) {
            bShowDetail = true;
            args.putString("idSection", idSection);
            args.putString("idElement", idElement);
        }

        args.putBoolean("showDetail", bShowDetail);
        fragment.setArguments(args);
        return fragment;
    }

    public static ClubEventsFragment_ newInstance() {
        ClubEventsFragment_ fragment = newInstance(null, null, null);
        return fragment;
    }

    public static ClubEventsFragment_ newInstance(String idSection, String idElement) {
        ClubEventsFragment_ fragment = newInstance(null, idSection, idElement);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, which each newInstance overload supplies.
        this.showDetail = getArguments().getBoolean("showDetail");
        this.submoduleInfo = getArguments().getParcelable("submodule");
        if (showDetail) {
            this.idSection = getArguments().getString("idSection");
            this.idElement = getArguments().getString("idElement");
            // A section built from the requested id, so the first getEvents asks for that
            // section's events.
            this.section = new ClubSection(idSection);
        }
        // Starts the loading chain before the views exist; results come back through UI-thread
        // methods that null-check listView and sectionScrollView.
        getUISections();
    }

    @UiThread
    public void getUISections() {
        getConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each id is cancelled so that tasks still pending do not call back into a destroyed
        // fragment.
        BackgroundExecutor.cancelAll("getConfig", true);
        BackgroundExecutor.cancelAll("getSections", true);
        BackgroundExecutor.cancelAll("getEvents", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Repeated here because detaching can happen without onDestroy, as with a retained
        // fragment.
        BackgroundExecutor.cancelAll("getConfig", true);
        BackgroundExecutor.cancelAll("getSections", true);
        BackgroundExecutor.cancelAll("getEvents", true);
    }

}
