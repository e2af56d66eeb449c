/*
 * Shows the document types available to the logged-in member as a grid, optionally narrowed to
 * those listed in a submodule passed as an argument, and opens the detail screen for a tapped
 * item. onCreate reads the submodule. Once the views are bound, init starts the background
 * getServices load, which fetches the list and hands it to setGridAdapter on the UI thread.
 * setGridAdapter replaces mFiles with the filtered list, so the positions used by the tap handler
 * refer to what the grid shows.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubDocumentDetailActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubGridAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.documents.ClubFile;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubSec;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubmoduleInfo;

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

/**
 * Fragment with the configuration of {@link ClubSubmoduleInfo}
 */
@EFragment(R.layout.fragment_club_documents)
public class ClubDocumentsFragment extends ClubBaseFragment {

    @Bean
    ClubServiceClient service;

    @ViewById
    GridView gridView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    ClubGridAdapter mAdapter;
    /**
     * Read from the "submodule" argument. It is null when the fragment is created through the
     * no-argument newInstance, and then no filtering is done.
     */
    ClubSubmoduleInfo submoduleInfo;
    /**
     * Items behind the grid cells; the tap handler indexes into it by position.
     */
    List<ClubFile> mFiles;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        getUIDocuments();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mFiles != null) {
                   if( mFiles.get(position)!=null) {
                       Intent intent = new Intent(getActivity(), ClubDocumentDetailActivity_.class);
                       intent.putExtra("PARAM_DOCUMENT", mFiles.get(position));
                       startActivity(intent);
                   }
                }
            }
        });

    }

    @UiThread
    public void getUIDocuments() {
        getServices();
    }

    /**
     * Runs on the "getServices" task, which onDestroy and onDetach cancel by id. The member is
     * read from the application context on each call. A null reply shows a server error, and
     * network, timeout and server-data failures show a message; after any of these, setGridAdapter
     * still runs and hides the spinner.
     */
    @Background(id = "getServices")
    public void getServices() {

        showProgressDialog(true);

        try {
            ClubApplication clubApplication = (ClubApplication) getActivity().getApplicationContext();
            ClubMember mMember = clubApplication.getContext().getMemberInfo(null);
            mFiles = service.getTypeDocuments(getActivity(), mMember.idMember);

            if (mFiles == null) {
                showDialogResponse(getString(R.string.server_error));
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        setGridAdapter();

    }

    @UiThread
    public void setGridAdapter() {

        showProgressDialog(false);

        if (mFiles != null) {

            // View already destroyed; nothing to show
            if (gridView == null) {
                return;
            }

            // The width from the inherited getSizeColumn helper with 0.5f goes to both the grid
            // and the adapter cells.
            int columnWidth = getSizeColumn(0.5f);
            gridView.setColumnWidth(columnWidth);

            if (submoduleInfo != null) {
                if (submoduleInfo.secFile != null) {

                    // The order follows secFile, not the server reply. With secFile ids 3 then 1
                    // and files 1, 2, 3, the result is 3, 1; file 2 is dropped, and a file matched
                    // by two entries appears twice.
                    List<ClubFile> filesFiltered = new ArrayList<>();

                    for (ClubSubSec sub : submoduleInfo.secFile) {
                        for (ClubFile file : mFiles) {
                            if (file.id.equals(sub.idFileType)) {
                                filesFiltered.add(file);
                            }
                        }
                    }

                    // Replacing mFiles keeps later taps indexing the same list the adapter shows.
                    mFiles = filesFiltered;
                }
            }

            mAdapter = new ClubGridAdapter(getActivity(), mFiles, colorClub, columnWidth, R.layout.item_grid_reservation_cell);
            gridView.setAdapter(mAdapter);

            mAdapter.notifyDataSetChanged();

        }


    }

    /**
     * Stores the submodule under "submodule" for onCreate to read, along with a showDetail flag
     * set to false.
     */
    public static ClubDocumentsFragment_ newInstance(ClubSubmoduleInfo subSec) {

        ClubDocumentsFragment_ fragment = new ClubDocumentsFragment_();

        Bundle bundle = new Bundle();
        bundle.putBoolean("showDetail", false);
        bundle.putParcelable("submodule", subSec);
        fragment.setArguments(bundle);

        return fragment;

    }

    /**
     * No submodule argument, so the grid shows every file returned.
     */
    public static ClubDocumentsFragment newInstance() {
        ClubDocumentsFragment_ fragment = new ClubDocumentsFragment_();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null for instances from either newInstance, since both set a bundle.
        submoduleInfo = getArguments().getParcelable("submodule");
    }

    /**
     * Cancels the pending or running load by its id when the fragment is destroyed; onDetach does
     * the same.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getServices", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getServices", true);
    }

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

}
