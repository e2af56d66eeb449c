/*
 * Subclass of SectionScrollView that inflates section_scroll_view into itself and binds its child
 * views and arrow click handlers through the AndroidAnnotations notifier. Each constructor
 * registers the instance with its own notifier. onFinishInflate inflates once and notifies, which
 * runs onViewChanged to assign the parent's fields. The static build methods are for creating the
 * view in code, where the framework never calls onFinishInflate.
 */
package clubs.zerotwo.com.payarboleda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubImageButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionScrollView_ extends SectionScrollView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SectionScrollView_(Context context) {
        super(context);
        init_();
    }

    public SectionScrollView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SectionScrollView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SectionScrollView build(Context context) {
        SectionScrollView_ instance = new SectionScrollView_(context);
        // Called here because a view created in code gets no onFinishInflate from the framework;
        // without it the child fields stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.section_scroll_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps out the current notifier, registers this instance on its own notifier, then
        // restores the previous one, so the registration stays with this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static SectionScrollView build(Context context, AttributeSet attrs) {
        SectionScrollView_ instance = new SectionScrollView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SectionScrollView build(Context context, AttributeSet attrs, int defStyle) {
        SectionScrollView_ instance = new SectionScrollView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the fields the parent marks with ViewById, matched by view id.
        mSectionsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.mSectionsContainer));
        bLeft = ((ClubImageButton) hasViews.internalFindViewById(R.id.bLeft));
        lFadeLeft = ((LinearLayout) hasViews.internalFindViewById(R.id.lFadeLeft));
        bRigth = ((ClubImageButton) hasViews.internalFindViewById(R.id.bRigth));
        lFadeRigth = ((LinearLayout) hasViews.internalFindViewById(R.id.lFadeRigth));
        mScrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.mScrollView));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        // The null checks cover a layout without these ids. The listeners send taps to the
        // parent's bLeft and bRigth methods, replacing any listener set before.
        if (bLeft != null) {
            bLeft.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SectionScrollView_.this.bLeft();
                }

            });
        }
        if (bRigth != null) {
            bRigth.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SectionScrollView_.this.bRigth();
                }

            });
        }
    }

}
