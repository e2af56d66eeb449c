/*
 * Subclass of SideSelector with the same constructor and build pattern as SectionScrollView_, but
 * it inflates no layout and binds no views. init_ swaps and restores the notifier without
 * registering a listener, so the notify in onFinishInflate reaches no listener registered here.
 */
package clubs.zerotwo.com.payarboleda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SideSelector_ extends SideSelector
    implements HasViews
{

    /**
     * Set once, so a second onFinishInflate call skips the notify step.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SideSelector_(Context context) {
        super(context);
        init_();
    }

    public SideSelector_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SideSelector_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SideSelector build(Context context) {
        // build calls onFinishInflate itself, since a view made in code does not get that call
        // from the framework.
        SideSelector_ instance = new SideSelector_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static SideSelector build(Context context, AttributeSet attrs) {
        SideSelector_ instance = new SideSelector_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SideSelector build(Context context, AttributeSet attrs, int defStyle) {
        SideSelector_ instance = new SideSelector_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
