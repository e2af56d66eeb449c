/*
 * Adds view binding, click wiring and thread dispatch on top of ClubFedegolfCardFragment. In
 * onCreate it temporarily installs its own notifier, registers itself on it and obtains the
 * service client before the superclass runs. Once the view exists, onViewCreated fires that
 * notifier, and onViewChanged then looks up every view by id, attaches click listeners that
 * forward to the superclass handlers, and finally calls init(). The show and setup overrides post
 * the superclass method to the UI thread, and the get overrides run it on a background executor,
 * so the superclass can call either kind from any thread. onDestroyView drops the view references,
 * and builder() creates instances that carry arguments.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubFedegolfCardFragment_
  extends clubs.zerotwo.com.payarboleda.fragments.main.ClubFedegolfCardFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listeners registered during onCreate; it is only notified from onViewCreated, which
   * is what triggers onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root view of the fragment; it is null before onCreateView and after onDestroyView, and
   * internalFindViewById returns null in both cases.
   */
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is static state, so it is swapped in here to make init_'s registration land on
    // this fragment's notifier, then restored so later registrations elsewhere are not captured.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so service is already assigned when the superclass
    // onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked and the caller's T decides the type, so a mismatched view type shows
    // up as a ClassCastException at the caller.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the superclass is preferred; otherwise the card layout is inflated with
    // attachToRoot false because the fragment manager attaches the returned view itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_fedegolf_card, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these references stops the fragment from holding a destroyed view tree;
    // onViewChanged assigns them again when a new view is created.
    contentView_ = null;
    mServiceProgressView = null;
    parentLayout = null;
    logoClub = null;
    photoImage = null;
    progressPhoto = null;
    barCodeImage = null;
    progressBarCode = null;
    memberName = null;
    memberType = null;
    memberClub = null;
    memberIndex = null;
    memberField = null;
    memberBrand = null;
    memberHandicap = null;
    club = null;
    field = null;
    brand = null;
    calculateHandicap = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Uses the activity available at onCreate time to obtain the service client instance.
    service = ClubServiceClient_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated so the view is fully in place before fields are bound and
    // init() runs.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ClubFedegolfCardFragment_.FragmentBuilder_ builder() {
    return new ClubFedegolfCardFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any lookup yields null when the layout lacks that id, which is why each listener below is
    // attached only after a null check.
    mServiceProgressView = ((ProgressBar) hasViews.internalFindViewById(R.id.mServiceProgressView));
    parentLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.parentLayout));
    logoClub = ((ImageView) hasViews.internalFindViewById(R.id.logoClub));
    photoImage = ((ImageView) hasViews.internalFindViewById(R.id.photoImage));
    progressPhoto = ((ProgressBar) hasViews.internalFindViewById(R.id.progressPhoto));
    barCodeImage = ((ImageView) hasViews.internalFindViewById(R.id.barCodeImage));
    progressBarCode = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarCode));
    memberName = ((TextView) hasViews.internalFindViewById(R.id.memberName));
    memberType = ((TextView) hasViews.internalFindViewById(R.id.memberType));
    memberClub = ((TextView) hasViews.internalFindViewById(R.id.memberClub));
    memberIndex = ((TextView) hasViews.internalFindViewById(R.id.memberIndex));
    memberField = ((TextView) hasViews.internalFindViewById(R.id.memberField));
    memberBrand = ((TextView) hasViews.internalFindViewById(R.id.memberBrand));
    memberHandicap = ((TextView) hasViews.internalFindViewById(R.id.memberHandicap));
    club = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.club));
    field = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.field));
    brand = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.brand));
    calculateHandicap = ((Button) hasViews.internalFindViewById(R.id.calculateHandicap));
    // Kept as a local because only a click listener is needed for it, not a field.
    View detailHandicapView = hasViews.internalFindViewById(R.id.detailHandicap);
    if (club!= null) {
      club.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubFedegolfCardFragment_.this.club();
        }

      }
      );
    }
    if (field!= null) {
      field.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubFedegolfCardFragment_.this.field();
        }

      }
      );
    }
    if (brand!= null) {
      brand.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubFedegolfCardFragment_.this.brand();
        }

      }
      );
    }
    if (calculateHandicap!= null) {
      calculateHandicap.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubFedegolfCardFragment_.this.calculateHandicap();
        }

      }
      );
    }
    if (detailHandicapView!= null) {
      detailHandicapView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubFedegolfCardFragment_.this.detailHandicap();
        }

      }
      );
    }
    // init() is called last so that every bound field and listener is already in place when it
    // runs.
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Posts the superclass call to the UI thread and returns without waiting; the empty id and
    // zero delay apply to every override of this kind below.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        // Qualified super reaches the parent implementation; a plain call would re-enter this
        // override and post again forever.
        ClubFedegolfCardFragment_.super.showProgressDialog(show);
      }

    }
    , 0L);
  }

  @Override
  protected void showDialogResponse(final String response) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubFedegolfCardFragment_.super.showDialogResponse(response);
      }

    }
    , 0L);
  }

  @Override
  protected void showToastMesagge(final String response) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubFedegolfCardFragment_.super.showToastMesagge(response);
      }

    }
    , 0L);
  }

  @Override
  public void showClubes() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubFedegolfCardFragment_.super.showClubes();
      }

    }
    , 0L);
  }

  @Override
  public void showFields() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubFedegolfCardFragment_.super.showFields();
      }

    }
    , 0L);
  }

  @Override
  public void showBrands() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubFedegolfCardFragment_.super.showBrands();
      }

    }
    , 0L);
  }

  @Override
  public void showHandicap() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubFedegolfCardFragment_.super.showHandicap();
      }

    }
    , 0L);
  }

  @Override
  public void setupMemberInfo() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubFedegolfCardFragment_.super.setupMemberInfo();
      }

    }
    , 0L);
  }

  @Override
  public void getClubes() {
    // The task id matches the method name, so it can be cancelled by that id; zero means no delay.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getClubes", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubFedegolfCardFragment_.super.getClubes();
        } catch (Throwable e) {
          // Any failure, Errors included, is handed to the default uncaught handler on the worker
          // thread, so it is reported like a crash instead of being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void getFields() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getFields", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubFedegolfCardFragment_.super.getFields();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void getHandicap() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getHandicap", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubFedegolfCardFragment_.super.getHandicap();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void getBrands() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getBrands", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubFedegolfCardFragment_.super.getBrands();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void getFedegolfUser() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getFedegolfUser", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubFedegolfCardFragment_.super.getFedegolfUser();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Collects arguments in the inherited args bundle and returns a fully wired instance typed as
   * the base fragment.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<ClubFedegolfCardFragment_.FragmentBuilder_, ClubFedegolfCardFragment>
  {


    @Override
    public ClubFedegolfCardFragment build() {
      ClubFedegolfCardFragment_ fragment_ = new ClubFedegolfCardFragment_();
      // Arguments are attached before the fragment is returned, so they are already readable in
      // onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
