/*
 * Subclass of ClubMailReceiveFormActivity that fills in its resource strings, service client and
 * view fields, wires up click handlers, and moves some inherited methods onto other threads.
 * onCreate makes its own notifier current while init_ registers this activity as a view-change
 * listener. setContentView then fires that notifier, which calls onViewChanged to look up the
 * views, attach listeners and finally run init(). The UI-facing overrides post to the main thread,
 * while getTypes and setMailData run on a background executor. IntentBuilder_ builds the launch
 * intent and starts it from a support fragment, a framework fragment, an activity or a plain
 * context.
 */
package clubs.zerotwo.com.payarboleda.activities.mail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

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

public final class ClubMailReceiveFormActivity_
  extends ClubMailReceiveFormActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, and the static registration in init_
    // goes to whichever notifier is current. So this one must be installed first, and the old one
    // restored after super.onCreate so that later registrations are not routed here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate returns, so onViewChanged, and the init() it
    // calls, run after the parent's onCreate, with resources and the service already set.
    setContentView(R.layout.activity_club_mail_receive);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This cast is unchecked, so a wrong target type fails with ClassCastException where the
    // result is assigned, not here.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Strings and the service client are set before super.onCreate runs, so the parent's onCreate
    // can already read them.
    serverKey = resources_.getString(R.string.server_key);
    serverActionSetMail = resources_.getString(R.string.action_set_mail);
    service = ClubServiceClient_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies after the view is attached, so the fields get bound
    // whichever overload is used.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Views absent from the layout come back null; the checks below then skip their listeners, and
    // those fields stay null.
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
    dataMail = ((ViewGroup) hasViews.internalFindViewById(R.id.dataMail));
    setEntryDate = ((Button) hasViews.internalFindViewById(R.id.setEntryDate));
    setHour = ((Button) hasViews.internalFindViewById(R.id.setHour));
    setMailType = ((Button) hasViews.internalFindViewById(R.id.setMailType));
    name = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.name));
    number = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.number));
    deliveryTo = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.deliveryTo));
    comments = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.comments));
    checkReceiveAll = ((CheckBox) hasViews.internalFindViewById(R.id.checkReceiveAll));
    // The send button is needed only to attach its listener, so it is kept in a local rather than
    // a field.
    View view_send = hasViews.internalFindViewById(R.id.send);
    if (setEntryDate!= null) {
      setEntryDate.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          setEntryDate();
        }

      }
      );
    }
    if (deliveryTo!= null) {
      deliveryTo.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          deliveryTo();
        }

      }
      );
    }
    if (setHour!= null) {
      setHour.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          setHour();
        }

      }
      );
    }
    if (checkReceiveAll!= null) {
      checkReceiveAll.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          checkReceiveAll();
        }

      }
      );
    }
    if (setMailType!= null) {
      setMailType.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          setMailType();
        }

      }
      );
    }
    if (view_send!= null) {
      view_send.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          send();
        }

      }
      );
    }
    // init() runs last, after every lookup and listener, so it sees the views already bound.
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Hands the call to the main thread with no delay and an empty id, so background tasks such as
    // setMailData can call it; the inherited method then runs there, not on the caller's thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubMailReceiveFormActivity_.super.showProgressDialog(show);
      }

    }, 0L);
  }

  @Override
  protected void showDialogResponse(final String response) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubMailReceiveFormActivity_.super.showDialogResponse(response);
      }

    }, 0L);
  }

  @Override
  protected void showToastMesagge(final String response) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubMailReceiveFormActivity_.super.showToastMesagge(response);
      }

    }, 0L);
  }

  @Override
  public void cleanFields() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubMailReceiveFormActivity_.super.cleanFields();
      }

    }, 0L);
  }

  @Override
  public void getTypes() {
    // Runs the inherited call on the background executor under id "getTypes", with no delay and an
    // empty serial. Any Throwable is passed to the default uncaught-exception handler instead of
    // staying inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getTypes", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubMailReceiveFormActivity_.super.getTypes();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  public void setMailData() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setMailData", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubMailReceiveFormActivity_.super.setMailData();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Builds the Intent for this activity; the fragment fields record where it was created so that
   * startForResult can send the result back to that fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ClubMailReceiveFormActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ClubMailReceiveFormActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ClubMailReceiveFormActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Picks the launcher in this order: support fragment, framework fragment, activity, then plain
     * context. In the plain-context case startActivity is used, so requestCode is dropped and no
     * result comes back. The support-fragment case sends no options bundle.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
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
      return new PostActivityStarter(context);
    }

  }

}
