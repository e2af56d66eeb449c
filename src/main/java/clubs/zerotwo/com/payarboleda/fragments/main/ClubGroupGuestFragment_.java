/*
 * Extends ClubGroupGuestFragment with view binding, service injection and thread routing. onCreate
 * registers this fragment on a per-instance notifier and sets the service client. onCreateView
 * inflates the group-guest layout, and onViewCreated fires onViewChanged, which binds
 * parentLayout, mServiceProgressView and menuView before calling init(). getUIAccessParameters,
 * setMenuItems and the message methods are posted to the main thread, while getAccessParameters
 * runs on a background executor. The builder produces this subclass.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubGroupGuestFragment_
        extends ClubGroupGuestFragment
        implements HasViews, OnViewChangedListener {

   /**
    * Root view. It is null outside the onCreateView–onDestroyView window, and in that case
    * internalFindViewById returns null.
    */
   private View contentView_;
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Temporarily install this instance's notifier so that init_ registers here. The previous
      // notifier is restored after the base onCreate.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return contentView_ == null ? null : (T) contentView_.findViewById(id);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Use the base view if there is one, otherwise inflate the group-guest layout without
      // attaching it. The fragment manager adds it to the container.
      contentView_ = super.onCreateView(inflater, container, savedInstanceState);
      if (contentView_ == null) {
         contentView_ = inflater.inflate(R.layout.fragment_club_group_guest, container, false);
      }
      return contentView_;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      contentView_ = null;
      // Release the view references. The menu click listeners hold them only through the discarded
      // views.
      parentLayout = null;
      mServiceProgressView = null;
      menuView = null;
   }

   private void init_(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // The service is set before super.onCreate, so base code that runs in onCreate can already
      // use it.
      service = ClubServiceClient_.getInstance_(getActivity());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Binds the view fields and runs init() again for each newly created view.
      onViewChangedNotifier_.notifyViewChanged(this);
   }

   public static FragmentBuilder_ builder() {
      return new FragmentBuilder_();
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
      mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
      // menuView may be null if the layout lacks the id. setMenuItems then builds nothing.
      menuView = (LinearLayout) hasViews.internalFindViewById(R.id.menuView);
      init();
   }

   @Override
   public void showProgressDialog(final boolean flag) {
      // Posts the base implementation to the main thread with no delay. The caller does not run it
      // inline.
      UiThreadExecutor.runTask("", new Runnable() {
                 @Override
                 public void run() {
                    ClubGroupGuestFragment_.super.showProgressDialog(flag);
                 }
              }
              , 0L);
   }

   @Override
   protected void showDialogResponse(final String msg) {
      UiThreadExecutor.runTask("", new Runnable() {
                 @Override
                 public void run() {
                    ClubGroupGuestFragment_.super.showDialogResponse(msg);
                 }
              }
              , 0L);
   }

   @Override
   protected void showToastMesagge(final String msg) {
      UiThreadExecutor.runTask("", new Runnable() {
                 @Override
                 public void run() {
                    ClubGroupGuestFragment_.super.showToastMesagge(msg);
                 }
              }
              , 0L);
   }

   @Override
   public void getUIAccessParameters() {
      // Because init() calls this, the base getUIAccessParameters runs in a later main-thread
      // pass, after init() has returned.
      UiThreadExecutor.runTask("", new Runnable() {
                 @Override
                 public void run() {
                    ClubGroupGuestFragment_.super.getUIAccessParameters();
                 }
              }
              , 0L);
   }

   @Override
   public void setMenuItems() {
      // setMenuItems is posted as well, so any thread can rebuild the menu.
      UiThreadExecutor.runTask("", new Runnable() {
                 @Override
                 public void run() {
                    ClubGroupGuestFragment_.super.setMenuItems();
                 }
              }
              , 0L);
   }

   @Override
   public void getAccessParameters() {
      // The base getAccessParameters runs on a background executor. Failures go to the default
      // uncaught-exception handler instead of disappearing.
      BackgroundExecutor.execute(new BackgroundExecutor.Task("getAccessParameters", 0L, "") {
         @Override
         public void execute() {
            try {
               ClubGroupGuestFragment_.super.getAccessParameters();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   public static class FragmentBuilder_
           extends FragmentBuilder<FragmentBuilder_, ClubGroupGuestFragment> {


      @Override
      public ClubGroupGuestFragment build() {
         // Creates the subclass and attaches the builder's arguments, so the result behaves like
         // one created by newInstance.
         ClubGroupGuestFragment_ fragment_ = new ClubGroupGuestFragment_();
         fragment_.setArguments(args);
         return fragment_;
      }
   }
}
