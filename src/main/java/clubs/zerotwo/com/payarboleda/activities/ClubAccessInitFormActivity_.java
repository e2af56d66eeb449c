/*
 * Finishes the guest-access form activity: it loads server strings and the service client, binds
 * the layout's views and click handlers, and moves some of the parent's methods onto the UI thread
 * or the background executor. onCreate installs its own view notifier, fills fields through init_,
 * runs the parent onCreate, then inflates the layout. Inflating fires onViewChanged, which looks
 * up views, attaches listeners and calls init() last. Dialog, toast and progress calls are posted
 * to the main thread, and the three network actions run as background tasks. IntentBuilder_ starts
 * the activity from a context, a framework fragment or a support fragment.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Listens to its own notifier, so every setContentView ends in onViewChanged on this instance.
 */
public final class ClubAccessInitFormActivity_
  extends ClubAccessInitFormActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listener registered in init_; notified after each setContentView overload so views
   * are looked up again whenever the content changes.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Making this notifier the current one lets registerOnViewChangedListener in init_ attach this
    // activity to it. The previous notifier is restored right after the parent onCreate, so later
    // registrations go back to it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Resource strings and the service are set before the parent onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored; the overridden setContentView still notifies
    // onViewChangedNotifier_, which triggers the view binding.
    setContentView(R.layout.activity_club_access_initform);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the type is taken from the assignment target, so a wrong type fails there
    // with ClassCastException, not here.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.serverKey = resources_.getString(R.string.server_key);
    this.serverActionSetGuestsAccess = resources_.getString(R.string.action_set_guest_accesss);
    this.serverActionUpdateGuestsAccess = resources_.getString(R.string.action_update_guest_accesss);
    this.serverActionCancelGuestsAccess = resources_.getString(R.string.action_cancel_guest_accesss);
    this.serverActionCancelContractorAccess = resources_.getString(R.string.action_cancel_contractor_accesss);
    // Service client obtained with this activity as its context.
    this.service = ClubServiceClient_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Calls onViewChanged on the registered listener, this activity, after the new content is in
    // place.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Entry points for building a launch intent; each overload picks the matching IntentBuilder_
   * constructor.
   */
  public static ClubAccessInitFormActivity_.IntentBuilder_ intent(Context context) {
    return new ClubAccessInitFormActivity_.IntentBuilder_(context);
  }

  public static ClubAccessInitFormActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ClubAccessInitFormActivity_.IntentBuilder_(fragment);
  }

  public static ClubAccessInitFormActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ClubAccessInitFormActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the layout has no view with that id; the listener blocks below
    // skip null views.
    mServiceProgressView = ((View) hasViews.internalFindViewById(R.id.mServiceProgressView));
    memberButtonsHeader = ((ViewGroup) hasViews.internalFindViewById(R.id.memberButtonsHeader));
    parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
    setEntryDate = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setEntryDate));
    setExitDate = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setExitDate));
    setDocumentType = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setDocumentType));
    setGuestType = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setGuestType));
    name = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.name));
    lastName = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.lastName));
    numDocument = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.numDocument));
    email = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.email));
    car = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.car));
    checkHeadGroup = ((CheckBox) hasViews.internalFindViewById(R.id.checkHeadGroup));
    headGroupParent = ((LinearLayout) hasViews.internalFindViewById(R.id.headGroupParent));
    checkSocialSecurity = ((CheckBox) hasViews.internalFindViewById(R.id.checkSocialSecurity));
    textViewHead = ((TextView) hasViews.internalFindViewById(R.id.textViewHead));
    textLabelGuest = ((TextView) hasViews.internalFindViewById(R.id.textLabelGuest));
    // These three views are needed only to attach click handlers, so they stay local.
    View view_showMyGuest = hasViews.internalFindViewById(R.id.showMyGuest);
    View view_sendGuestButton = hasViews.internalFindViewById(R.id.sendGuestButton);
    View view_showMyPreviousGuest = hasViews.internalFindViewById(R.id.showMyPreviousGuest);
    if (setEntryDate!= null) {
      setEntryDate.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubAccessInitFormActivity_.this.setEntryDate();
        }

      }
      );
    }
    if (checkHeadGroup!= null) {
      checkHeadGroup.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubAccessInitFormActivity_.this.checkHeadGroup();
        }

      }
      );
    }
    if (setExitDate!= null) {
      setExitDate.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubAccessInitFormActivity_.this.setExitDate();
        }

      }
      );
    }
    if (view_showMyGuest!= null) {
      view_showMyGuest.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubAccessInitFormActivity_.this.showMyGuest();
        }

      }
      );
    }
    if (setDocumentType!= null) {
      setDocumentType.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubAccessInitFormActivity_.this.setDocumentType();
        }

      }
      );
    }
    if (setGuestType!= null) {
      setGuestType.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubAccessInitFormActivity_.this.setGuestType();
        }

      }
      );
    }
    if (view_sendGuestButton!= null) {
      view_sendGuestButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubAccessInitFormActivity_.this.sendGuestButton();
        }

      }
      );
    }
    if (view_showMyPreviousGuest!= null) {
      view_showMyPreviousGuest.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubAccessInitFormActivity_.this.showMyPreviousGuest();
        }

      }
      );
    }
    // Called last, so init() sees every bound field and listener.
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Queued on the main thread with no delay, so background tasks can call it to change the UI.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubAccessInitFormActivity_.super.showProgressDialog(show);
      }

    }
    , 0L);
  }

  @Override
  protected void showDialogResponse(final String response) {
    // Same main-thread handoff as showProgressDialog, for the response dialog.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubAccessInitFormActivity_.super.showDialogResponse(response);
      }

    }
    , 0L);
  }

  @Override
  protected void showToastMesagge(final String response) {
    // Same main-thread handoff, for the toast.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubAccessInitFormActivity_.super.showToastMesagge(response);
      }

    }
    , 0L);
  }

  @Override
  public void setContractorGuest() {
    // Runs the parent method off the main thread under the id "setContractorGuest", with no delay.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubAccessInitFormActivity_.super.setContractorGuest();
        } catch (Throwable e) {
          // Any Throwable goes to the default uncaught-exception handler, so it is not silently
          // dropped inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void setAccessGuest(final boolean finishActivity) {
    // Background task; finishActivity is captured as final so the task can pass it on.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubAccessInitFormActivity_.super.setAccessGuest(finishActivity);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void setUpdateAccess(final String idGuestInvitation) {
    // Background task that passes the invitation id to the parent update method.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubAccessInitFormActivity_.super.setUpdateAccess(idGuestInvitation);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Builds the launch intent and records which fragment, if any, must start it so a result reaches
   * the right caller.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ClubAccessInitFormActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ClubAccessInitFormActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment must be attached, since its activity is used as the intent's context.
      super(fragment.getActivity(), ClubAccessInitFormActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ClubAccessInitFormActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Precedence: support fragment, then framework fragment, then an Activity context; any other
      // context only starts the activity and no result is delivered. The support-fragment path
      // does not pass lastOptions. Example: a builder made from a non-Activity context ignores
      // requestCode.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Wraps the same context that was used to launch.
      return new PostActivityStarter(context);
    }

  }

}
