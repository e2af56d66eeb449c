/*
 * Lists the member's notifications and, when one is tapped, marks it read and then passes it to
 * the host activity. onCreate registers the fragment with BadgeNotificationManager and loads the
 * list if the member has an id, and onResume loads it again; each load goes from
 * getUINotifications on the UI thread to getNotifications in the background and on to
 * showNotitications. A tap stores the notification in readedNotification and sends it to the
 * manager as read in the background. When the manager calls onFinishedNotificationReads, the
 * stored item goes to the host through OnFragmentInteractionListener, or the list is reloaded if
 * there is no host or no item.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListNotificationAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.notifications.BadgeNotificationManager;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.notifications.ClubNotification;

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

@EFragment(R.layout.fragment_club_notifications)
public class ClubNotificationsFragment extends ClubBaseFragment implements
    BadgeNotificationManager.OnNotificationInteractionListener {

  @Bean
  ClubServiceClient service;

  @ViewById
  View mServiceProgressView;

  @ViewById
  ListView listView;

  @ViewById
  RelativeLayout parentLayout;

  ClubListNotificationAdapter mAdapter;

  /**
   * Host activity, required by onAttach.
   */
  private OnFragmentInteractionListener mListener;

  ClubMember mMember;
  List<ClubNotification> notifications;

  /**
   * Last tapped notification; set before setReadNotification runs and read again in
   * onFinishedNotificationReads.
   */
  ClubNotification readedNotification;

  @Override
  @AfterViews
  protected void init() {
    super.init();
    parentClubLayout = parentLayout;
    mProgressView = mServiceProgressView;
    setupClubInfo();
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (notifications != null) {
          // get(position) relies on the adapter having been built over this same list, as
          // showNotitications does.
          readedNotification = notifications.get(position);
          setReadNotification();
        }
      }
    });
  }

  @Background(id = "setReadNotification")
  public void setReadNotification() {
    // The manager takes a list, so the single tapped item is wrapped in one.
    List<ClubNotification> notificationread = new ArrayList<ClubNotification>();
    notificationread.add(readedNotification);
    try {
      BadgeNotificationManager
          .getInstance()
          .setNotificationRead(getActivity(),service,mContext.getMemberInfo(null).idMember,notificationread);
    } catch (ClubServiceClient.TimeOutException e) {
      // Failures are only logged; no message is shown.
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ClubServiceClient.ServerDataException e) {
      e.printStackTrace();
    }
  }

  @Background(id = "getNotifications")
  public void getNotifications() {
      // Only the connection-error message is read through showDialogResponse(int), which checks
      // isAdded; the others rely on the IllegalStateException catch when the fragment is detached.
      showProgressDialog(true);
      try {
        notifications = service.getNotificationsUser(getActivity(), mMember.idMember
        );
        // A null result shows the no-results message and leaves the current adapter as it was.
        if (notifications == null) {
          showDialogResponse(getString(R.string.not_results));
        } else {
          showNotitications();
        }
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException | ClubServiceClient.TimeOutException e) {
        showDialogResponse(R.string.conection_error);
      } catch (ClubServiceClient.ServerDataException e) {
        showDialogResponse(e.getMessage());
      }
  }

  @UiThread
  public void showNotitications() {
    // Returns early if the view was destroyed or the fragment detached while loading.
    if (listView == null || getActivity() == null) {
      return;
    }
    showProgressDialog(false);
    mAdapter = new ClubListNotificationAdapter(getActivity(), notifications, colorClub, R.layout
        .item_notification);
    listView.setAdapter(mAdapter);
    mAdapter.notifyDataSetChanged();
  }

  /**
   * The bundle is empty; this fragment reads no arguments.
   */
  public static ClubNotificationsFragment_ newInstance() {
    ClubNotificationsFragment_ fragment = new ClubNotificationsFragment_();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and removed in onDestroy, so manager callbacks reach this fragment for its
    // whole lifetime.
    BadgeNotificationManager.getInstance().addListener(this);
    mMember = mContext.getMemberInfo(null);
    // Loading needs a member id; without one the list stays empty.
    if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
      getUINotifications();
    }
  }

  @UiThread
  public void getUINotifications() {
    getNotifications();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops a pending load and unregisters from the manager.
    BackgroundExecutor.cancelAll("getNotifications", true);
    BadgeNotificationManager.getInstance().removeListener(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    BackgroundExecutor.cancelAll("getNotifications", true);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads on every resume, so the first resume after onCreate starts a second load.
    if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
      getUINotifications();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails at once when the host cannot receive selected notifications.
    if (activity instanceof OnFragmentInteractionListener) {
      mListener = (OnFragmentInteractionListener) activity;
    } else {
      throw new RuntimeException(activity.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  /**
   * The unread count is not used by this screen.
   */
  @Override
  public void onFinishedLoadNotifications(int countNotReaded) {

  }

  @Override
  public void onFinishedNotificationReads() {
    // With a host and a tapped item, the item is handed on; otherwise the list is fetched again.
    if (mListener != null && readedNotification != null) {
      mListener.onNotificationSelected(readedNotification);
    }else {
      getUINotifications();
    }
  }


  /**
   * Implemented by the host activity to receive the notification chosen once it has been marked
   * read.
   */
  public interface OnFragmentInteractionListener {
    void onNotificationSelected(ClubNotification mNotification);
  }

}
