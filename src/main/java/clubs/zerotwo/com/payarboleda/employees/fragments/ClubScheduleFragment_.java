/*
 * Extends ClubScheduleFragment to fill its view fields, supply its service client, and move some
 * calls onto the UI thread or a background thread. onCreate registers this object with a private
 * notifier. onCreateView keeps the root view, and onViewCreated fires the notifier, so
 * onViewChanged looks up each view by id, attaches the date click handler and then calls init().
 * onDestroyView clears the root and every view field. The overridden display methods hand the
 * parent's code to the UI thread, while getSchedule runs the parent's code on a background task
 * and returns at once.
 */
package clubs.zerotwo.com.payarboleda.employees.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubScheduleFragment_ extends ClubScheduleFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this fragment's notifier around init_ makes the registerOnViewChangedListener
    // call inside init_ attach to onViewChangedNotifier_. The previous notifier is put back
    // afterwards, so registrations made elsewhere still go to their own notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so a lookup in those windows
    // leaves the matching field null instead of throwing.
    return contentView_ == null?null:(T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view supplied by the parent class takes priority. Only when it returns null is
    // fragment_schedule inflated, with attachToRoot false because the fragment manager adds the
    // view to the container itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_schedule, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The view hierarchy is gone at this point, so the fields are cleared; onViewChanged fills
    // them again on the next onViewCreated.
    contentView_ = null;
    setEntryDate = null;
    parentLayout = null;
    mServiceProgressView = null;
    listView = null;
    tDate = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // service comes from getActivity(), so this needs the fragment to be attached when onCreate
    // runs.
    service = ClubServiceClient_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The parent's onViewCreated runs first; then the notifier calls onViewChanged with this
    // fragment as the HasViews source of views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    setEntryDate = ((EditText) hasViews.internalFindViewById(R.id.setEntryDate));
    parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
    tDate = ((TextView) hasViews.internalFindViewById(R.id.tDate));
    // The click handler is attached only if the layout contains setEntryDate; when the id is
    // missing the field stays null and the wiring is skipped.
    if (setEntryDate != null) {
      setEntryDate.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubScheduleFragment_.this.setEntryDate();
        }

      }
      );
    }
    // init() runs only after every view field has been assigned, so it can use them, though any
    // field whose id was not found is null.
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // The parent's showProgressDialog is handed to UiThreadExecutor with a delay of 0, so callers
    // on any thread can use it; the view change itself happens on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubScheduleFragment_.super.showProgressDialog(show);
      }

    }
    , 0L);
  }

  @Override
  protected void showDialogResponse(final String response) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubScheduleFragment_.super.showDialogResponse(response);
      }

    }
    , 0L);
  }

  @Override
  protected void showToastMesagge(final String response) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubScheduleFragment_.super.showToastMesagge(response);
      }

    }
    , 0L);
  }

  @Override
  public void getUISchedule() {
    // Same hand-off to the UI thread as showProgressDialog: the parent's getUISchedule runs there
    // rather than on the calling thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubScheduleFragment_.super.getUISchedule();
      }

    }
    , 0L);
  }

  @Override
  public void setListAdapter() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubScheduleFragment_.super.setListAdapter();
      }

    }
    , 0L);
  }

  @Override
  public void getSchedule() {
    // The parent's getSchedule runs as a BackgroundExecutor task with id "getSchedule" and no
    // delay, so this method returns before that work is done.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getSchedule", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubScheduleFragment_.super.getSchedule();
        } catch (Throwable e) {
          // A failure inside the task is passed to the thread's default uncaught handler, so it is
          // not lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * build() creates this subclass rather than the base class, so the view wiring and thread
   * hand-offs above apply. The argument bundle collected by the builder is attached before the
   * fragment is returned.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, ClubScheduleFragment> {


    @Override
    public ClubScheduleFragment build() {
      ClubScheduleFragment_ fragment_ = new ClubScheduleFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
