/*
 * Shows a club's news list split into sections, and can open one news item's detail straight away.
 * After onCreate reads the arguments, loading runs as a chain that switches threads: getUISections
 * on the UI thread starts getConfig in the background, which loads the news config (from mContext
 * first) and calls getSections. getSections adds a "my news" section at the front and hands off to
 * showAppSections on the UI thread, which fills the section scroller and starts getNews, and
 * getNews ends in setListAdapter. The fields sections, news, section and showDetail are shared
 * across these threads, and each background step is cancelled by its id when the fragment is
 * destroyed or detached.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubNewsDetailActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.SectionScrollButtonClickListener;
import clubs.zerotwo.com.payarboleda.view.SectionScrollView;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubNews;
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
 * Implements the section scroller's button callback so that tapping a section reloads its news;
 * the injected service and views are filled in by ClubNewsFragment_, which is what the newInstance
 * methods return.
 */
@EFragment(R.layout.fragment_club_news)
public class ClubNewsFragment extends ClubBaseFragment implements
    SectionScrollButtonClickListener {

  @Bean
  ClubServiceClient service;

  @ViewById
  View mServiceProgressView;

  @ViewById
  SectionScrollView sectionScrollView;

  @ViewById
  ListView listView;

  @ViewById
  RelativeLayout parentLayout;

  /**
   * Assigned in init; getConfig and getNews dereference its idMember, so they depend on init
   * having run.
   */
  ClubMember member;

  /**
   * Only its myNeWS title is read here, to rename the added user section; stays null if neither
   * mContext nor the service provides one.
   */
  ClubNewsConfig newsConfig;

  /**
   * Service sections with the user section at index 0, so positions reported by the section
   * scroller index straight into this list.
   */
  List<ClubSection> sections;

  /**
   * Items behind the adapter; setListAdapter may replace this with a filtered list.
   */
  List<ClubNews> news;

  ClubListAdapter mAdapter;

  /**
   * When set from the "submodule" argument, the section scroller is hidden, section taps are
   * ignored and the list is narrowed to the submodule's news sections.
   */
  ClubSubmoduleInfo submoduleInfo;

  /**
   * Section whose news getNews requests; null means the request carries no section id.
   */
  private ClubSection section;

  private String idSection;

  private String idElement;

  /**
   * True only when both ids arrived as arguments; cleared once the detail screen has been opened.
   */
  private boolean showDetail;

  @Override
  @AfterViews
  protected void init() {
    super.init();
    // Gives the base class its layout and progress view before setupClubInfo runs.
    parentClubLayout = parentLayout;
    mProgressView = mServiceProgressView;
    setupClubInfo();
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view,
                              int position, long id) {
        // Positions come from an adapter built over this same list, so get(position) is the tapped
        // row.
        if (news != null && news.get(position) != null
            ) {
          Intent detailActivityIntent = new Intent(getActivity(),
              ClubNewsDetailActivity_.class);
          detailActivityIntent.putExtra("NEW_DETAIL_PARAM", news.get(position));
          startActivity(detailActivityIntent);
        }
      }
    });
    this.member = mContext.getMemberInfo(null);
  }

  @Background(id = "getConfig")
  public void getConfig() {
    // Does nothing once the fragment has lost its host, since getActivity and getString need one.
    if (getActivity() != null && isAdded()) {
      // The config from mContext wins; the service is asked only when that is null.
      newsConfig = mContext.getNewsConfig();
      if (newsConfig == null) {
        showProgressDialog(true);
        // Request failures are swallowed here: getSections still runs and the default section
        // title is used.
        try {
          newsConfig = service.getConfigNews(getActivity(), member.idMember);
        } catch (IllegalStateException e) {
          e.printStackTrace();
        } catch (IOException e) {
        } catch (ClubServiceClient.TimeOutException e) {
        } catch (ClubServiceClient.ServerDataException e) {
        }
      }
      getSections();
    }
  }

  @Background(id = "getSections")
  public void getSections() {
    if (getActivity() != null && isAdded()) {
      // Cleared first so a failed request leaves sections null rather than stale, and
      // findSectionById then finds nothing.
      sections = null;
      showProgressDialog(true);
      try {
        sections = service.getSectionContent(getActivity(), getString
            (R.string.action_get_content_section), null);
        if (sections == null) {
          showDialogResponse(getString(R.string.server_not_found));
        } else {
          String nameSection = getString(R.string.section_content_mynews);
          if (newsConfig != null && !TextUtils.isEmpty(newsConfig.myNeWS)) {
            nameSection = newsConfig.myNeWS;
          }
          // Example: the service returns [A, B]; the list becomes [SECTION_USER_ID, A, B], so
          // scroller button 0 loads the member's own news.
          sections.add(0, new ClubSection("SECTION_USER_ID", nameSection, null));
          showAppSections();
        }
      } catch (IllegalStateException e) {
        // Fragment.getString throws IllegalStateException when the fragment is no longer attached,
        // so a detach mid-request ends here quietly.
        e.printStackTrace();
      } catch (IOException e) {
        showDialogResponse(getString(R.string.server_not_found));
      } catch (ClubServiceClient.TimeOutException e) {
        showDialogResponse(getString(R.string.conection_error));
      } catch (ClubServiceClient.ServerDataException e) {
        showDialogResponse(e.getMessage());
      }
    }
  }

  @Background(id = "getNews")
  public void getNews() {
    // Reset so a failed request hands setListAdapter null instead of the previous section's items.
    news = null;
    showProgressDialog(true);
    try {
      // A missing section or an empty id falls back to a null section id in the request.
      if (section != null && !TextUtils.isEmpty(section.id)) {
        news = service.getNews(getActivity(), member.idMember,
            section.id
        );
      } else {
        news = service.getNews(getActivity(), member.idMember,
            null
        );
      }
      // Only for the user section are items tagged with the name of the section their idSection
      // points to.
      if (section != null && section.id.equals("SECTION_USER_ID")) {
        setTagNewsUser();
      }
      if (news == null) {
        showDialogResponse(getString(R.string.server_not_found));
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      showDialogResponse(getString(R.string.server_not_found));
    } catch (ClubServiceClient.TimeOutException e) {
      showDialogResponse(getString(R.string.server_error_response));
    } catch (ClubServiceClient.ServerDataException e) {
      showDialogResponse(e.getMessage());
    }
    // Runs after any of the caught errors too, so the progress view is hidden and the list
    // rebuilt, possibly from null.
    setListAdapter();
  }

  /**
   * Sets each item's tagName to the name of the section in sections whose id equals its idSection;
   * items with an empty idSection or no match keep their tag.
   */
  private void setTagNewsUser() {
    if (news != null) {
      for (ClubNews newClub : news) {
        if (!TextUtils.isEmpty(newClub.idSection)) {
          ClubSection section = findSectionById(newClub.idSection);
          if (section != null) {
            newClub.tagName = section.name;
          }
        }
      }
    }
  }

  /**
   * Visible only outside a submodule, whose list is fixed to its own sections.
   */
  private void showSectionScroll() {
    if (sectionScrollView != null) {
      sectionScrollView.setVisibility(submoduleInfo == null ? View
          .VISIBLE : View.GONE);
    }
  }

  @UiThread
  public void setListAdapter() {
    showProgressDialog(false);
    showSectionScroll();
    // Example: opened with idSection S and idElement E; if news for S has an item whose idNews is
    // E, its detail opens and the adapter is left as it was; if E is not found, the flag stays set
    // and the list is shown.
    if (showDetail && findNewById(idElement) != null) {
      // Cleared before starting the activity so later loads, such as a section tap, show the list
      // instead of reopening the detail.
      showDetail = false;
      Intent detailActivityIntent = new Intent(getActivity(),
          ClubNewsDetailActivity_.class
      );
      detailActivityIntent.putExtra(
          "NEW_DETAIL_PARAM", findNewById
              (idElement)
      );
      startActivity(detailActivityIntent);
    } else {
      // Keeps the order of secNews, then of news within each entry, and an item matching two
      // entries appears twice. Example: secNews [X, Y] and news [a in Y, b in X] give [b, a].
      if (submoduleInfo != null && submoduleInfo.secNews != null && this.news != null) {
        List<ClubNews> newsFiltered = new ArrayList<ClubNews>();
        for (ClubSubSec subSec : submoduleInfo.secNews) {
          for (ClubNews news : this.news) {
            if (news.idSection.equals(subSec.idNewSection)) {
              newsFiltered.add(news);
            }
          }
        }
        // Replacing the field keeps item clicks, which index into news, in step with the filtered
        // rows.
        news = newsFiltered;
      }
      mAdapter = new ClubListAdapter(getActivity(), news,
          colorClub, R.layout.item_cell);
      // listView is null after the view is destroyed; the adapter is then built but not attached.
      if (listView != null) {
        listView.setAdapter(mAdapter);
      }
      mAdapter.notifyDataSetChanged();
    }
  }

  private ClubNews findNewById(String idElement) {
    // Returns the first item whose idNews equals idElement, or null when the list or the id is
    // empty.
    if (news != null && news.size() != 0 && !TextUtils.isEmpty(idElement)) {
      for (ClubNews news : news) {
        if (news.idNews.equals(idElement)) {
          return news;
        }
      }
    }
    return null;
  }

  /**
   * Linear search for the first section with this id; null when sections is unset or nothing
   * matches.
   */
  public ClubSection findSectionById(String idSection) {
    if (sections != null) {
      for (ClubSection section : sections) {
        if (section.id.equals(idSection)) {
          return section;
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
    // News load starts only after the scroller is filled, so later section taps resolve against
    // sections.
    getNews();
  }

  /**
   * Both ids must be non-empty to request the detail; otherwise neither is stored and showDetail
   * is false. submoduleInfo may be null for the plain news screen.
   */
  public static ClubNewsFragment_ newInstance(ClubSubmoduleInfo submoduleInfo,
                                              String idSection, String idElement) {
    ClubNewsFragment_ fragment = new ClubNewsFragment_();
    Bundle args = new Bundle();
    args.putParcelable("submodule", submoduleInfo);
    boolean bShowDetail = false;
    if (!TextUtils.isEmpty(idSection) && !TextUtils.isEmpty(idElement)) {
      bShowDetail = true;
      args.putString("idSection", idSection);
      args.putString("idElement", idElement);
    }
    args.putBoolean("showDetail", bShowDetail);
    fragment.setArguments(args);
    return fragment;
  }

  public static ClubNewsFragment_ newInstance() {
    return newInstance(null, null, null);
  }

  public static ClubNewsFragment_ newInstance(String idSection, String idElement) {
    return newInstance(null, idSection, idElement);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      showDetail = getArguments().getBoolean("showDetail");
      submoduleInfo = getArguments().getParcelable("submodule");
      // section carries the requested id, so the first getNews loads the section that should hold
      // idElement.
      if (showDetail) {
        idSection = getArguments().getString("idSection");
        idElement = getArguments().getString("idElement");
        section = new ClubSection(idSection);
      }
      // Loading starts here only when arguments exist; every newInstance sets them.
      getUISections();
    }
  }

  @UiThread
  public void getUISections() {
    getConfig();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels queued and running steps of the loading chain by the ids given to @Background,
    // interrupting running ones.
    BackgroundExecutor.cancelAll("getConfig", true);
    BackgroundExecutor.cancelAll("getSections", true);
    BackgroundExecutor.cancelAll("getNews", true);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Same cancellation as in onDestroy, done as soon as the fragment loses its host.
    BackgroundExecutor.cancelAll("getConfig", true);
    BackgroundExecutor.cancelAll("getSections", true);
    BackgroundExecutor.cancelAll("getNews", true);
  }

  @Override
  public void onSectionButtonClicked(int position) {
    // Taps are ignored inside a submodule; position indexes sections, where 0 is the user section.
    if (submoduleInfo == null) {
      section = sections.get(position);
      getNews();
    }
  }
}
