/*
 * Shows photo galleries in a list, grouped by sections chosen from a horizontal section bar.
 * onCreate reads the arguments and starts a chain: getConfig loads the news config if it is not
 * cached, getSections fetches the sections and puts a user section first, showAppSections fills
 * the bar and calls getGalleries, and getGalleries fetches the galleries for the current section
 * before setListAdapter binds them. Fetches run in the background while view updates run on the UI
 * thread. In submodule mode the list is filtered to the submodule's subsections and the section
 * bar is hidden. The background jobs carry ids so that onDestroy and onDetach can cancel them.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubDetailGalleryActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.SectionScrollButtonClickListener;
import clubs.zerotwo.com.payarboleda.view.SectionScrollView;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGallery;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubSection;
import clubs.zerotwo.com.payarboleda.wrappers.news.ClubNewsConfig;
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
 * Clase permite ver las imagenes en formto galleria
 */
@EFragment(R.layout.fragment_club_galleries)
public class ClubGalleriesFragment extends ClubBaseFragment
        implements SectionScrollButtonClickListener {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    final static String ARGS_IDSECTION = "idSection";
    final static String ARGS_IDELEMENT = "idElement";
    final static String ARGS_SHOWDETAIL = "showDetail";
    final static String ARGS_SUBMODULE = "submodule";

    ClubListAdapter mAdapter;
    ClubNewsConfig newsConfig;
    /**
     * Replaced on every fetch, set to null while loading, and may be swapped for a filtered copy
     * in setListAdapter; the adapter and click positions index this same list.
     */
    List<ClubGallery> galleries;
    /**
     * Includes the prepended user section at index 0; the same list is handed to the section bar,
     * so button positions index it directly.
     */
    List<ClubSection> sections;
    ClubMember member;
    ClubSubmoduleInfo submoduleInfo;

    /**
     * Currently selected section; null or an empty id means galleries are requested with no
     * section filter.
     */
    ClubSection section;
    private String idSection, idElement;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;
    @ViewById
    SectionScrollView sectionScrollView;
    @Bean
    ClubServiceClient service;

    /**
     * One-shot flag from the arguments; it is cleared once the requested gallery's detail has been
     * opened.
     */
    private boolean showDetail;


    @AfterViews
    @Override
    protected void init() {

        super.init();
        // Hands these views to the base class fields so its progress and club-layout handling acts
        // on this fragment's layout.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only an existing gallery with a non-null photos list opens the detail screen;
                // taps on other rows do nothing.
                if (galleries != null &&
                        galleries.get(position) != null &&
                        galleries.get(position).photos != null) {
                    Intent intent = new Intent(getActivity(), ClubDetailGalleryActivity_.class);
                    intent.putExtra("GALLERY_DETAIL_PARAM",
                            galleries.get(position));
                    startActivity(intent);
                }
            }
        });

        // This member's idMember is what getConfig sends when it has to fetch the config.
        member = mContext.getMemberInfo(null);
    }


    @Background(id = "getConfig")
    public void getConfig() {
        // A null activity means the fragment is detached, so the whole chain, getSections
        // included, is skipped.
        if (getActivity() != null) {
            // Uses the cached config and only asks the server when none is cached.
            newsConfig = mContext.getNewsConfig();
            if (newsConfig == null) {
                showProgressDialog(true);
                // Failures are ignored on purpose: newsConfig stays null and getSections falls
                // back to the default section name.
                try {
                    newsConfig = service.getConfigNews(getActivity(), member.idMember);
                } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
                    // NO SHOW_EXCEPTION
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not a config was obtained.
            getSections();
        }
    }

    @Background(id = "getSections")
    public void getSections() {
        showProgressDialog(true);
        try {
            sections = service.getSectionContent(getActivity(), getString(R.string.action_get_gallery_section), null);
            // A null result gets a server error dialog and stops the chain here, so no galleries
            // are loaded.
            if (sections == null) {
                showDialogResponse(getString(R.string.server_error));
            } else {
                String nameSection = getString(R.string.section_content_galleries);
                // Example: with a config whose myGalleries is non-empty, the first button uses
                // that text; with a null config it uses the string resource.
                if (newsConfig != null && !TextUtils.isEmpty(newsConfig.myGalleries))
                    nameSection = newsConfig.myGalleries;
                // Prepends a synthetic section with the fixed id SECTION_USER_ID; getGalleries
                // recognises that id and tags each result with its real section name.
                sections.add(0, new ClubSection("SECTION_USER_ID", nameSection, null));
                showAppSections();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Background(id = "getGalleries")
    public void getGalleries() {
        // Cleared first so a failed fetch leaves null rather than the previous section's list.
        galleries = null;
        showProgressDialog(true);
        try {
            ClubApplication application = (ClubApplication) getActivity().getApplicationContext();
            // Reads the member again from the application context; this local hides the field of
            // the same name.
            ClubMember member = application.getContext().getMemberInfo(null);
            // A missing section or an empty id requests galleries without a section id.
            if (section == null || TextUtils.isEmpty(section.id))
                galleries = service.getGalleries(getActivity(), member.idMember, null);
            else
                galleries = service.getGalleries(getActivity(), member.idMember, section.id);

            // Example: for the user section, a gallery whose idSection is "5" receives the name of
            // section "5" as its tag.
            if (section != null && section.id.equals("SECTION_USER_ID")) {
                setTag();
            }

            if (galleries == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.server_error_response));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Reached after success and after every caught failure alike, so the progress indicator is
        // always hidden and the list rebuilt, possibly from null.
        setListAdapter();
    }

    /**
     * Galleries with an empty idSection, or one missing from sections, keep their current tagName.
     */
    private void setTag() {
        if (galleries != null) {
            for (ClubGallery galleryClub : galleries) {
                if (!TextUtils.isEmpty(galleryClub.idSection)) {
                    ClubSection section = findSectionById(galleryClub.idSection);
                    if (section != null) {
                        galleryClub.tagName = section.name;
                    }
                }
            }
        }
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);

        showSectionScroll();

        // Opens the requested gallery once; if idElement is not in the loaded list, the flag stays
        // set for a later load.
        if (showDetail && findGalleryById(idElement) != null) {
            showDetail = false;
            Intent intent = new Intent(getActivity(), ClubDetailGalleryActivity_.class);
            intent.putExtra("GALLERY_DETAIL_PARAM",
                    findGalleryById(idElement));
            startActivity(intent);
        }

        // Keeps galleries whose section matches a submodule subsection, grouped in subsection
        // order. Example: subsections [A, B] with galleries [b1 in B, a1 in A] yield [a1, b1], and
        // an empty subsection list yields an empty list.
        if (submoduleInfo != null && submoduleInfo.secGallery != null && galleries != null) {
            List<ClubGallery> galleryFiltered = new ArrayList<>();
            for (ClubSubSec subSec : submoduleInfo.secGallery) {
                for (ClubGallery gallery : galleries) {
                    if (gallery.idSection.equals(subSec.idGallerySection))
                        galleryFiltered.add(gallery);
                }
            }
            galleries = galleryFiltered;
        }

        // The adapter is rebuilt on each load using the club colour provided by the base class.
        mAdapter = new ClubListAdapter(getActivity(), galleries,
                colorClub, R.layout.item_cell);
        if (listView != null)
            listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first gallery with that id, or null when the list is empty or null or the id is
     * empty.
     */
    private ClubGallery findGalleryById(String idElement) {
        if (galleries != null && galleries.size() != 0 && !TextUtils.isEmpty(idElement))
            for (ClubGallery gallery : galleries)
                if (gallery.idGallery.equals(idElement))
                    return gallery;
        return null;
    }

    /**
     * Linear search that returns the first section with that id, or null when sections has not
     * been loaded.
     */
    public ClubSection findSectionById(String idSection) {
        if (sections != null) {
            for (ClubSection section : sections) {
                if (section.id.equals(idSection))
                    return section;
            }
        }
        return null;
    }

    /**
     * The section bar is shown only outside submodule mode.
     */
    private void showSectionScroll() {
        if (sectionScrollView != null)
            sectionScrollView.setVisibility(submoduleInfo == null ? View.VISIBLE : View.GONE);
    }

    @UiThread
    public void showAppSections() {
        showProgressDialog(false);
        if (sections != null && sectionScrollView != null) {
            sectionScrollView.inflateScrollView(sections, getActivity(), this);
        }
        showSectionScroll();
        // Galleries load only after the bar is built, so the user section can already be found by
        // findSectionById when tags are applied.
        getGalleries();
    }

    @Override
    public void onSectionButtonClicked(int position) {
        // Taps are ignored in submodule mode, where the submodule filter decides the content.
        if (submoduleInfo == null) {
            section = sections.get(position);
            getGalleries();
        }
    }

    public static ClubGalleriesFragment_ newInstance(ClubSubmoduleInfo submoduleInfo,
                                                     String idSection, String idElement) {
        ClubGalleriesFragment_ myFragment = new ClubGalleriesFragment_();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_SUBMODULE, submoduleInfo);
        boolean bShowDetail = false;
        // Detail mode needs both ids. Example: idSection "3" with an empty idElement stores
        // neither id, and showDetail is false.
        if (!TextUtils.isEmpty(idSection) && !TextUtils.isEmpty(idElement)) {
            bShowDetail = true;
            args.putString(ARGS_IDSECTION, idSection);
            args.putString(ARGS_IDELEMENT, idElement);
        }
        args.putBoolean(ARGS_SHOWDETAIL, bShowDetail);
        myFragment.setArguments(args);

        return myFragment;
    }

    public static ClubGalleriesFragment_ newInstance() {
        return newInstance(null, null, null);
    }

    public static ClubGalleriesFragment_ newInstance(String idSection, String idElement) {
        return newInstance(null, idSection, idElement);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance so that arguments exist.
        showDetail = getArguments().getBoolean(ARGS_SHOWDETAIL);
        submoduleInfo = getArguments().getParcelable(ARGS_SUBMODULE);
        if (showDetail) {
            idSection = getArguments().getString(ARGS_IDSECTION);
            idElement = getArguments().getString(ARGS_IDELEMENT);
            // Preselects the requested section so the first gallery load uses it.
            section = new ClubSection(idSection);
        }
        // getUISections is posted to the UI thread, so getConfig starts only after onCreate has
        // returned.
        getUISections();
    }

    @UiThread
    public void getUISections() {
        getConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The true flag interrupts tasks that are already running as well as dropping queued ones;
        // onDetach repeats the same cancellation.
        BackgroundExecutor.cancelAll("getConfig", true);
        BackgroundExecutor.cancelAll("getSections", true);
        BackgroundExecutor.cancelAll("getGalleries", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getConfig", true);
        BackgroundExecutor.cancelAll("getSections", true);
        BackgroundExecutor.cancelAll("getGalleries", true);
    }

}
