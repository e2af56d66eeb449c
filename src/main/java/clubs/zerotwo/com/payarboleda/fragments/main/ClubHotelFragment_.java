/*
 * Subclass of ClubHotelFragment that binds the hotel layout's views, wires its four click targets
 * and posts three dialog or toast methods to the main thread. onCreate installs this instance's
 * OnViewChangedNotifier while init_ registers the fragment as its listener, then restores the
 * previous notifier. onCreateView keeps the root view. onViewCreated fires onViewChanged, which
 * assigns the view fields, attaches click handlers and ends by calling init(). onDestroyView drops
 * the view references again.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubHotelFragment_
    extends ClubHotelFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_'s registration target this fragment's notifier. It is restored
        // after super.onCreate, which is where the parent may start the reservations activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Yields null whenever there is no content view, so lookups made before creation or after
     * destruction return null rather than throwing.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is preferred. If it returns null, fragment_club_home's counterpart
        // fragment_club_hotel is inflated without attaching, leaving attachment to the fragment
        // manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_hotel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are nulled so the old hierarchy is released. They are reassigned on the
        // next view creation.
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        logoClub = null;
        infoRes = null;
        setInitDate = null;
        setFinalDate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated runs first, then the notifier binds the views through
        // onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        parentLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = ((ImageView) hasViews.internalFindViewById(R.id.logoClub));
        infoRes = ((TextView) hasViews.internalFindViewById(R.id.infoRes));
        setInitDate = ((Button) hasViews.internalFindViewById(R.id.setInitDate));
        setFinalDate = ((Button) hasViews.internalFindViewById(R.id.setFinalDate));
        // consult and showMyReservations are looked up only to attach clicks and are not kept as
        // fields.
        View view_consult = hasViews.internalFindViewById(R.id.consult);
        View view_showMyReservations = hasViews.internalFindViewById(R.id.showMyReservations);
        // A listener is attached only when its view exists. Each one forwards to the parent method
        // of the same name.
        if (view_consult!= null) {
            view_consult.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubHotelFragment_.this.consult();
                }

            });
        }
        if (setInitDate!= null) {
            setInitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubHotelFragment_.this.setInitDate();
                }

            });
        }
        if (setFinalDate!= null) {
            setFinalDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubHotelFragment_.this.setFinalDate();
                }

            });
        }
        if (view_showMyReservations!= null) {
            view_showMyReservations.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubHotelFragment_.this.showMyReservations();
                }

            });
        }
        // init() runs after all bindings and listeners, so its use of infoRes and the other fields
        // sees the bound views.
        init();
    }

    @Override
    public void showProgressDialog(final boolean param) {
        // Posts the parent call to the main thread with no delay, so it may be called from
        // background work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelFragment_.super.showProgressDialog(param);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelFragment_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelFragment_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    /**
     * Builder alternative to ClubHotelFragment.newInstance. It produces the same subclass with
     * whatever arguments were set on the builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubHotelFragment>
    {


        @Override
        public ClubHotelFragment build() {
            ClubHotelFragment_ fragment_ = new ClubHotelFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
