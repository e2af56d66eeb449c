/*
 * Shows the member's billings grouped by category, optionally filtered by entry and exit dates.
 * init links the base fragment's shared views, loads the member, and fetches unfiltered billings;
 * onResume fetches them again. The fetch runs in the background under the id "getBillings" and
 * stores the response and categories in fields. It then hands off to showBillings on the UI
 * thread, which flattens categories and their billings into one list for a sectioned adapter.
 * Tapping a billing row opens its detail screen, and the background task is cancelled in onDestroy
 * and onDetach.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.billing.ClubBillingDetailActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBilling;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBillingCategory;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBillingResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_billings)
public class ClubBillingsFragment extends ClubBaseFragment {
    /**
     * Assigned to the base fragment's parentClubLayout in init, so the base can colour it and swap
     * it with the spinner.
     */
    @ViewById RelativeLayout parentLayout;
    /**
     * Becomes the base fragment's mProgressView.
     */
    @ViewById View mServiceProgressView;
    @ViewById EditViewSFUIDisplayThin setEntryDate;
    @ViewById EditViewSFUIDisplayThin setExitDate;
    @ViewById ListView listView;
    @ViewById LinearLayout searchView;
    @Bean ClubServiceClient service;
    /**
     * Untyped list that mixes ClubBillingCategory headers and ClubBilling rows in display order.
     * Its positions match the adapter's, which the click listener relies on.
     */
    List mListablesFilter;
    List<ClubBillingCategory> categories;
    ClubMember mMember;
    ClubListSectionsAdapter mAdapter;
    ClubBillingResponse responseBilling;
    /**
     * Both dates stay null until picked and are then in "yyyy-MM-dd" form.
     */
    String sEntryDate;
    String sExitDate;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // These must be set before setupClubInfo and any showProgressDialog call, or the base
        // skips colouring and the spinner.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        // With no member or an empty id, no fetch runs and the list stays empty.
        mMember = mContext.getMemberInfo(null);
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            // Empty strings mean no date filter.
            getUIBillings("","");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are categories, so taps on them do nothing.
                if(mListablesFilter != null && mListablesFilter.get(position) instanceof ClubBilling) {
                    ClubBilling mBilling =  (ClubBilling) mListablesFilter.get(position);
                    Intent mIntent = new Intent(getActivity(),ClubBillingDetailActivity_.class);
                    mIntent.putExtra("BILLING_DETAIL_PARAM", mBilling);
                    startActivity(mIntent);
                }
            }

        });
    }

    @UiThread
    public void getUIBillings(String entryDate,String exitDate){
        getBillings(entryDate,exitDate);
    }

    @Background(id = "getBillings")
    public void getBillings(String entryDate,String exitDate) {
        showProgressDialog(true);
        try {
            // Callers have checked mMember and its id beforehand. The result and categories are
            // kept in fields for showBillings to read.
            responseBilling = service.getUserBillings(getActivity(),mMember.idMember,entryDate,exitDate);

            // A null response means "no results", while a response without categories counts as a
            // server error.
            if (responseBilling == null) {
                showDialogResponse(getString(R.string.not_results));
            } else {
                categories = responseBilling.categories;
                if(categories == null){
                    showDialogResponse(getString(R.string.server_error));
                }else {
                    showBillings();
                }
            }

        } catch (IllegalStateException e) {
            // Only printed; no dialog follows.
            e.printStackTrace();
        }  catch (IOException | ClubServiceClient.TimeOutException e) {
            // Network and timeout failures show a generic connection error, and a
            // ServerDataException shows its own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
    }

    @UiThread
    public void showBillings(){
        // Hides the spinner first, so the list is visible whatever follows.
        showProgressDialog(false);
        if(responseBilling != null) {
            // The response decides whether the date filter bar is shown.
            searchView.setVisibility( responseBilling.showSearchView() ? View.VISIBLE : View.GONE);
            if (categories != null) {
                if (categories == null) {
                    listView.setAdapter(null);
                } else {
                    // Each category is followed by its billings. Categories A with two billings
                    // and B with none give [A, a1, a2, B], four rows.
                    mListablesFilter = new ArrayList<>();
                    for (ClubBillingCategory cat : categories) {
                        mListablesFilter.add(cat);
                        if (cat.billings != null) {
                            for (ClubBilling billing : cat.billings) {
                                mListablesFilter.add(billing);
                            }
                        }
                    }
                    // The header layout and cell layout let the adapter draw categories and
                    // billings differently.
                    mAdapter = new ClubListSectionsAdapter(getActivity(), mListablesFilter, colorClub, R.layout.item_my_reservation_header_cell,
                            R.layout.item_billing_cell,
                            getResources().getColor(R.color.gray_member),
                            getResources().getColor(R.color.white),
                            getResources().getColor(R.color.gray_member_text),
                            getString(R.string.reservation_available), getString(R.string.reservation_reserved));
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Click
    public void setEntryDate(){
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sEntryDate =getStringDateFormat(year, monthOfYear, dayOfMonth);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click
    public void setExitDate(){
        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sExitDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setExitDate.setText(sExitDate);
            }
        });
    }


    @Click
    public void bSearch(){
        // At least one date is required. The other may still be null and is passed on as null.
        if(TextUtils.isEmpty(sEntryDate) && TextUtils.isEmpty(sExitDate)){
            showToastMesagge(getString(R.string.fragment_billing_filter_error));
        }else if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getUIBillings(sEntryDate,sExitDate);
        }
    }

    /**
     * Returns the generated subclass, which performs the view and bean injection; the arguments
     * bundle is empty.
     */
    public static ClubBillingsFragment_ newInstance() {
        ClubBillingsFragment_ fragment = new ClubBillingsFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ClubBillingsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true interrupts a fetch that is already running, not only queued ones.
        BackgroundExecutor.cancelAll("getBillings", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getBillings", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display init has already fetched, so two requests run. Afterwards each resume
        // refreshes the list unfiltered.
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getUIBillings("","");
        }
    }
}
