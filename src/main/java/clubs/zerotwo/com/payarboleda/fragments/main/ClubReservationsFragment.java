/*
 * Shows the club's reservable services in a grid and starts a reservation flow for the chosen one.
 * getServices loads the list off the UI thread, then setGridAdapter either jumps straight to a
 * service named by the submodule argument or sorts the list and fills the grid. Choosing a service
 * can pass through a member pick (employee users) and a location check (geo-referenced services),
 * both answered in onActivityResult. startReservation then builds a reservation, picks a
 * navigation strategy, stores it in the shared ClubContext and launches its first step. In the
 * timeout state, onCreate first releases the held turn of the stored reservation.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubReservationsMemberActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubGridAdapter;
import clubs.zerotwo.com.payarboleda.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResService;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResServiceComparator;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResServiceNavigation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationAssistansStrategy;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationDateStrategy;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationElementStrategy;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationGolfStrategy;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationHourStrategy;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationModeStrategy;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationRandomElementStrategy;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationStrategy;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubGolfReservation;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubmoduleInfo;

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
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_reservations)
public class ClubReservationsFragment extends ClubBaseFragment {

    //OBJECTS
    ClubMember memberEmployee;
    /**
     * Set only in onCreate, from the reservation stored in ClubContext, and read by releaseTurn;
     * startReservation declares a local with the same name, so it never writes this field.
     */
    ClubReservationStrategy mStrategy;
    /**
     * The service currently chosen: set by a grid tap, by filterStartServiceId or by the submodule
     * match in setGridAdapter, and read by checkGeoServiceReservation and startReservation.
     */
    ClubResService mService;
    ClubSubmoduleInfo submoduleInfo;
    /**
     * Null until getServices gets a list back, so grid taps are ignored while it is null;
     * setGridAdapter sorts it in place, so grid positions index the sorted order.
     */
    List<ClubResService> mServices;
    ClubGridAdapter mAdapter;
    /**
     * Request code for the location check; onActivityResult tells its result apart from the member
     * picker's (SHOW_FILTER_MEMBER) by this value.
     */
    private int REQUEST_GPS_CHECK = 2;
    /**
     * Read from the arguments in onCreate; when true, startReservation closes the host activity
     * after handling the chosen service. Only the submodule newInstance sets it.
     */
    boolean finishActivity = false;
    //FIELDS
    private static final int SHOW_FILTER_MEMBER = 200;
    private static String ARG_RESERVATION_STATE = "ARG_RESERVATION_STATE";
    private static final String ARG_PARAM_SERVICE = "ARG_PARAM_SERVICE";
    /**
     * Compared in onCreate against the reservation_timeout_state string to decide whether to
     * release a held turn.
     */
    private String reservationState;
    /**
     * When non-empty, getServices hands it to filterStartServiceId once the list has loaded, to
     * preselect that service.
     */
    private String mIdService;
    @Bean
    ClubServiceClient service;
    /**
     * Rebuilt by checkGeoServiceReservation for each chosen service and left null for services
     * that are not geo-referenced; startReservation passes it into the reservation.
     */
    ClubGeoInfo geoInfo;

    //RESOURCES
    @StringRes(R.string.server_key)
    String serverKey;
    /**
     * Sent as the "action" parameter of the releaseTurn request.
     */
    @StringRes(R.string.server_release_turn)
    public String serverReleaseTurnAction;
    @StringRes(R.string.server_send_general_reservation_action)
    String serverSendGeneralReservation;
    @StringRes(R.string.server_send_golf_reservation_action)
    String serverSendGolfReservation;

    @ViewById
    GridView gridView;
    @ViewById
    Button showMyReservations;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    /**
     * Runs once the views are bound; the base class's layout and progress references are set
     * before setupClubInfo runs.
     */
    @AfterViews
    @Override
    protected void init() {
        super.init();
        this.parentClubLayout = parentLayout;
        this.mProgressView = mServiceProgressView;
        setupClubInfo();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mServices is null until the load succeeds, so taps before then are ignored.
                if (mServices != null) {
                    mService = mServices.get(position);
                    // User type "Empleado" (any case) must first pick the member the reservation
                    // is for; other users go straight to the location check.
                    if (mContext.getUserType().equalsIgnoreCase("Empleado"))
                        selectMemberReservation();
                    else
                        checkGeoServiceReservation();
                }
            }
        });

        // For the same "Empleado" user type, the own-reservations button is hidden.
        if (mContext.getUserType().equalsIgnoreCase("Empleado"))
            showMyReservations.setVisibility(View.GONE);
    }

    /**
     * The picked member comes back in onActivityResult under SHOW_FILTER_MEMBER.
     */
    public void selectMemberReservation() {
        Intent intent = new Intent(getActivity(), ClubSimpleMemberFilterActivity_.class);
        startActivityForResult(intent, SHOW_FILTER_MEMBER);
    }

    /**
     * Requires mService; builds a ClubReservation when the service is general, a
     * ClubGolfReservation when its name is "GOLF" (any case), and starts nothing for any other
     * service.
     */
    private void startReservation() {
        if (mService != null) {
            ClubApplication mApplication = (ClubApplication) getActivity().getApplication();
            ClubContext mContext = mApplication.getContext();
            ClubReservationStrategy mStrategy = null;
            // A member picked by an employee is kept; otherwise the logged-in member from the
            // context is used.
            if (memberEmployee == null) memberEmployee = mContext.getMemberInfo(null);

            // General services send through serverSendGeneralReservation; every service flag is
            // copied into the reservation together with the member and geoInfo.
            if (mService.isGeneral()) {
                ClubReservation mReservation = new ClubReservation(mService.id, mService.name, mService.fields, mService.membersNumber, mService.guestNumber, serverKey, serverSendGeneralReservation,
                        mService.icon, mService.maxDaysReservation, mService.minDaysReservation, mService.labelGuest, mService.legacyText, mService.turnMinutes, mService.GMT, mService.turnTypes,
                        mService.maxTurns, mService.isAllowBeneficiariesList(), mService.labelBeneficiaries, geoInfo, mService.isAllowShowSearchButton(), mService.maxCountGuestPlaces,
                        mService.isAllowMultipleAssistant(), mService.isAllowWaitinglist(), mService.isAllowPay(), mService.messagePay, mService.payTypes, mService.isAllowAddGroup(), memberEmployee);
                mReservation.allowExpandList = mService.isAllowExpandList();
                // threeNavigation is compared case-insensitively with each constant. ELEMENTS
                // starts at element selection, DATE at hour selection, DATE_ELEMENTS at date
                // selection; the random, assistant and mode strategies also start at date
                // selection.
                if (ClubResServiceNavigation.ELEMENTS.equalsIgnoreCase(mService.threeNavigation)) {
                    mStrategy = new ClubReservationElementStrategy(mReservation);
                    mContext.setmCurrentReservation(mStrategy);
                    mStrategy.nextStep(getActivity(), ClubReservationState.ELEMENT_SELECTION.toString());
                }
                if (ClubResServiceNavigation.DATE.equalsIgnoreCase(mService.threeNavigation)) {
                    mStrategy = new ClubReservationHourStrategy(mReservation);
                    mContext.setmCurrentReservation(mStrategy);
                    mStrategy.nextStep(getActivity(), ClubReservationState.HOUR_SELECTION.toString());
                }
                if (ClubResServiceNavigation.DATE_ELEMENTS.equalsIgnoreCase(mService.threeNavigation)) {
                    mStrategy = new ClubReservationDateStrategy(mReservation);
                    mContext.setmCurrentReservation(mStrategy);
                    mStrategy.nextStep(getActivity(), ClubReservationState.DATE_SELECTION.toString());
                }
                if (ClubResServiceNavigation.RANDOM_ELEMENT.equalsIgnoreCase(mService.threeNavigation)) {
                    mStrategy = new ClubReservationRandomElementStrategy(mReservation);
                    mContext.setmCurrentReservation(mStrategy);
                    mStrategy.nextStep(getActivity(), ClubReservationState.DATE_SELECTION.toString());
                }
                if (ClubResServiceNavigation.ASSISTAN_ELEMENT.equalsIgnoreCase(mService.threeNavigation)) {
                    // The assistant label is copied only for this navigation type.
                    mReservation.assistantLabel = mService.assistantText;
                    mStrategy = new ClubReservationAssistansStrategy(mReservation);
                    mContext.setmCurrentReservation(mStrategy);
                    mStrategy.nextStep(getActivity(), ClubReservationState.DATE_SELECTION.toString());
                }
                if (ClubResServiceNavigation.MODE_ELEMENT.equalsIgnoreCase(mService.threeNavigation)) {
                    mStrategy = new ClubReservationModeStrategy(mReservation);
                    mContext.setmCurrentReservation(mStrategy);
                    mStrategy.nextStep(getActivity(), ClubReservationState.DATE_SELECTION.toString());
                }
            } else if (mService.name.equalsIgnoreCase("GOLF")) {
                ClubGolfReservation mReservation = new ClubGolfReservation(mService.id, mService.name, mService.fields, mService.membersNumber, mService.guestNumber, serverKey, serverSendGolfReservation,
                        mService.icon, mService.maxDaysReservation, mService.minDaysReservation, mService.labelGuest,
                        mService.legacyText, mService.turnMinutes, mService.GMT, mService.turnTypes,
                        mService.maxTurns, mService.isAllowBeneficiariesList(), mService.labelBeneficiaries, geoInfo, mService.isAllowShowSearchButton(), mService.maxCountGuestPlaces, mService.isAllowMultipleAssistant(),
                        mService.isAllowWaitinglist(), mService.isAllowPay(), mService.messagePay, mService.payTypes, mService.isAllowAddGroup(), memberEmployee);
                mReservation.allowExpandList = mService.isAllowExpandList();

                mStrategy = new ClubReservationGolfStrategy(mReservation);
                mContext.setmCurrentReservation(mStrategy);
                mStrategy.nextStep(getActivity(), ClubReservationState.GOLF_SELECTION.toString());
            }

            // mStrategy stays null when no navigation value matched, and then the context is left
            // unchanged.
            if (mStrategy != null) mContext.setmCurrentReservation(mStrategy);
            // Runs whenever mService is set, whether or not a strategy was started.
            if (finishActivity)
                getActivity().finish();
        }

    }

    /**
     * Hides the progress view for every result; only RESULT_OK results change state.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            if (requestCode == REQUEST_GPS_CHECK) {
                // The location check reports whether the device is in range; a missing extra
                // counts as out of range, and nothing starts.
                boolean isInRange = data.getBooleanExtra("PARAM_RESULT", false);
                if (isInRange) startReservation();
            }
            if (requestCode == SHOW_FILTER_MEMBER) {
                // The chosen member is kept in memberEmployee, so startReservation uses it instead
                // of the logged-in member.
                memberEmployee = data.getParcelableExtra("REQUEST_FIELD_EXTRA");
                if (memberEmployee != null)
                    checkGeoServiceReservation();
            }
        }
    }

    /**
     * geoInfo is reset first so that a service without geo-referencing passes null into the
     * reservation.
     */
    private void checkGeoServiceReservation() {
        if (mService != null) {
            geoInfo = null;
            if (mService.isGeoReferenced()) {
                // The service's coordinates, range and range message go to the check activity, and
                // its answer arrives under REQUEST_GPS_CHECK.
                geoInfo = new ClubGeoInfo(mService.latitude, mService.longitude, mService.range, mService.rangeMessage, mService.isGeoReferenced());
                Intent intent = new Intent(getActivity(), ClubGeoCheckActivity_.class);
                intent.putExtra("PARAM_GEO_OBJ", geoInfo);
                startActivityForResult(intent, REQUEST_GPS_CHECK);
            } else
                startReservation();
        }
    }

    @UiThread
    public void getUIServices() {
        getServices();
    }

    @Background(id = "getServices")
    public void getServices() {
        // Skips the load when the fragment is no longer attached to an activity.
        if (getActivity() == null || !isAdded()) return;
        showProgressDialog(true);
        try {
            ClubMember mMember = mContext.getMemberInfo(null);
            // The member id is sent when present; otherwise an empty string is sent.
            if (mMember != null && !TextUtils.isEmpty(mMember.idMember))
                mServices = service.getServices(getActivity(), mMember.idMember);
            else
                mServices = service.getServices(getActivity(), "");
            // A null list shows server_error and leaves the grid empty, because setGridAdapter
            // does nothing while mServices is null.
            if (mServices == null) showDialogResponse(getString(R.string.server_error));
            else {
                if (!TextUtils.isEmpty(mIdService))
                    filterStartServiceId(mIdService);
            }
        } catch (IllegalStateException ex) {
            // An IllegalStateException is only printed, with no dialog.
            ex.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached on every outcome, so the progress view is always hidden.
        setGridAdapter();
    }

    /**
     * Each service whose id equals idService becomes mService and opens the member picker.
     */
    private void filterStartServiceId(String idService) {
        if (mServices != null) {
            for (ClubResService serv : mServices) {
                if (serv.id.equals(idService)) {
                    mService = serv;
                    selectMemberReservation();
                }
            }
        }
    }

    /**
     * With submodule info, this does not show the grid: the matching service goes straight to the
     * location check, and no match closes the host activity.
     */
    @UiThread
    public void setGridAdapter() {
        showProgressDialog(false);
        if (mServices != null) {
            if (submoduleInfo != null && submoduleInfo.reservation != null) {
                for (ClubResService rese : mServices) {
                    // Matches the grid's service ids against the submodule's reservation service
                    // id and keeps the first hit.
                    if (rese.id.equals(submoduleInfo.reservation.idService)) {
                        mService = rese;
                        break;
                    }
                }
                if (mService != null) {
                    checkGeoServiceReservation();
                    return;
                } else getActivity().finish();
            }
            if (gridView != null) {
                // The same width is given to the grid and to the adapter so that cells fill one
                // column.
                int columnWidth = getSizeColumn(0.5f);
                gridView.setColumnWidth(columnWidth);
                // Sorting happens before the adapter is built, so grid tap positions refer to the
                // sorted list.
                Collections.sort(mServices, new ClubResServiceComparator());
                mAdapter = new ClubGridAdapter(getActivity(), mServices, colorClub, columnWidth, R.layout.item_grid_reservation_cell);
                gridView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Submodule mode: the fragment selects the submodule's service itself and closes its activity
     * when done.
     */
    public static ClubReservationsFragment_ newInstance(ClubSubmoduleInfo info) {
        ClubReservationsFragment_ fragment = new ClubReservationsFragment_();
        Bundle args = new Bundle();
        args.putBoolean("showDetail", false);
        args.putParcelable("submodule", info);
        args.putBoolean("finishActivity", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are attached only for a non-empty state; otherwise getArguments is null and
     * onCreate reads nothing.
     */
    public static ClubReservationsFragment_ newInstance(String mReservationState) {
        ClubReservationsFragment_ fragment = new ClubReservationsFragment_();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(mReservationState)) {
            args.putString(ARG_RESERVATION_STATE, mReservationState);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Carries a service id that is selected automatically once the list loads.
     */
    public static ClubReservationsFragment_ newInstance(String mReservationState, String idReservation) {
        ClubReservationsFragment_ fragment = new ClubReservationsFragment_();
        Bundle args = new Bundle();
        args.putString(ARG_RESERVATION_STATE, mReservationState);
        args.putString(ARG_PARAM_SERVICE, idReservation);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reservationState = getArguments().getString(ARG_RESERVATION_STATE);
            mIdService = getArguments().getString(ARG_PARAM_SERVICE);
            submoduleInfo = getArguments().getParcelable("submodule");
            finishActivity = getArguments().getBoolean("finishActivity");

            // Only the timeout state triggers a release, and only when ClubContext still holds a
            // reservation.
            if (!TextUtils.isEmpty(reservationState) && reservationState.equals(getString(R.string.reservation_timeout_state))) {
                mStrategy = mContext.getCurrentReservation();
                if (mStrategy != null)
                    releaseTurn();
            }
        }
        // Always loads the services, even after starting a release.
        getUIServices();
    }

    /**
     * Reads service, element, date and hour from the stored reservation, so all of them must be
     * set. The listener hears true for any response and false for a null one. Exceptions are
     * swallowed and the listener is not called.
     */
    @Background(id = "releaseTurn")
    public void releaseTurn() {
        if (mStrategy == null) return;
        showProgressDialog(true);
        try {
            try {
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                params.add("action", serverReleaseTurnAction);
                // For "Empleado" users, IDSocio is the member the reservation was for, sent only
                // when known, and IDUsuario is the employee's own id; other users send their own
                // id as IDSocio.
                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                    ClubMember employeeMember = mStrategy.getService().memberReservation;
                    if (mStrategy.getService() != null && employeeMember != null && !TextUtils.isEmpty(employeeMember.idMember))
                        params.add("IDSocio", employeeMember.idMember);
                    params.add("IDUsuario", mContext.getMemberInfo(null).idMember);
                } else
                    params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                params.add("IDServicio", mStrategy.getService().id);
                params.add("IDElemento", mStrategy.getService().elementSelected.id);
                params.add("Fecha", mStrategy.getService().dateSelected);
                params.add("Hora", mStrategy.getService().hourSelected.hour);
                // A non-null response counts as a successful release, whatever its content.
                ClubServerResponse response = service.sendPostAction(getActivity(), params);
                if (response != null) {
                    if (mListener != null) mListener.onReleaseTurn(true);
                } else if (mListener != null) mListener.onReleaseTurn(false);
            } catch (IOException e) {
            }
        } catch (ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
        }
        // Also reached after a swallowed exception, so the progress view is hidden.
        showProgressDialog(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getServices", true);
        BackgroundExecutor.cancelAll("releaseTurn", true);
    }

    /**
     * Cancels the same tasks on detach, when getActivity no longer has a host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getServices", true);
        BackgroundExecutor.cancelAll("releaseTurn", true);
    }

    /**
     * Null unless the host activity implements the interface; releaseTurn checks it before
     * reporting.
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the member's own reservation list; this button is hidden for employee users.
     */
    @Click
    public void showMyReservations() {
        Intent mIntent = new Intent(getActivity(), ClubReservationsMemberActivity_.class);
        startActivity(mIntent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host that does not implement the interface gets no release callbacks.
        if (activity instanceof OnFragmentInteractionListener)
            mListener = (OnFragmentInteractionListener) activity;
    }

    /**
     * Tells the host whether the server answered a turn-release request.
     */
    public interface OnFragmentInteractionListener {
        public void onReleaseTurn(boolean isRelease);
    }

}
