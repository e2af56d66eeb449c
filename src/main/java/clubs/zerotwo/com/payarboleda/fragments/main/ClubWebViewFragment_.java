/*
 * Extends ClubWebViewFragment with the wiring its annotations describe. It resolves string
 * resources and the service client, binds views and click listeners once the view exists, and
 * moves annotated methods onto the right thread. Binding goes through an OnViewChangedNotifier:
 * init_ registers this fragment during onCreate, onViewCreated notifies it, and onViewChanged
 * looks up each view through internalFindViewById, then calls init(). UI methods are posted with
 * UiThreadExecutor, and background methods run through BackgroundExecutor under the ids
 * "getWebInfo" and "setPayCode". onDestroyView nulls the view fields, so later calls see unbound
 * views.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubWebViewFragment_ extends ClubWebViewFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that registerOnViewChangedListener in init_
        // attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate, because that may call getUIWebInfo, whose background
        // task uses service.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView; the cast is unchecked, so T is
        // whatever type the caller assigns.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating fragment_club_webview when the parent class supplies no
            // view.
            contentView_ = inflater.inflate(R.layout.fragment_club_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes the null checks in setDataWeb, goBackWebView and goForwardWebView
        // skip work once the view is gone.
        contentView_ = null;
        parentLayout = null;
        inputParent = null;
        body = null;
        comments = null;
        code = null;
        header = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setCode = resources_.getString(R.string.action_set_pay_billing_code);
        serverKey = resources_.getString(R.string.server_key);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for the newly created view.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubWebViewFragment_.FragmentBuilder_ builder() {
        return new ClubWebViewFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        parentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.parentLayout));
        inputParent = ((LinearLayout) hasViews.internalFindViewById(R.id.inputParent));
        body = ((WebView) hasViews.internalFindViewById(R.id.body));
        comments = ((TextView) hasViews.internalFindViewById(R.id.comments));
        code = ((EditText) hasViews.internalFindViewById(R.id.code));
        header = ((WebView) hasViews.internalFindViewById(R.id.header));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        View view_goBackWebView = hasViews.internalFindViewById(R.id.goBackWebView);
        View view_goForwardWebView = hasViews.internalFindViewById(R.id.goForwardWebView);
        View view_finishButton = hasViews.internalFindViewById(R.id.finishButton);
        // Each listener is attached only if that button exists in the layout.
        if (view_goBackWebView!= null) {
            view_goBackWebView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    goBackWebView();
                }
            });
        }
        if (view_goForwardWebView!= null) {
            view_goForwardWebView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    goForwardWebView();
                }
            });
        }
        if (view_finishButton!= null) {
            view_finishButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finishButton();
                }
            });
        }
        // Calls the parent's init, which needs parentLayout and mServiceProgressView already bound
        // above.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts to the main thread with an empty id and no delay, so background tasks can call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWebViewFragment_. super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWebViewFragment_. super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWebViewFragment_. super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void getUIWebInfo() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWebViewFragment_. super.getUIWebInfo();
            }
        }, 0L);
    }

    @Override
    public void setDataWeb() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWebViewFragment_. super.setDataWeb();
            }
        }, 0L);
    }

    @Override
    public void getWebInfo() {
        // Runs on the executor under the id "getWebInfo"; any throwable is passed to the default
        // uncaught-exception handler rather than lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getWebInfo", 0L, "") {
            public void execute() {
                try {
                    ClubWebViewFragment_. super.getWebInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setPayCode() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPayCode", 0L, "") {
            public void execute() {
                try {
                    ClubWebViewFragment_. super.setPayCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubWebViewFragment_.FragmentBuilder_, ClubWebViewFragment>
    {


        @Override
        public ClubWebViewFragment build() {
            ClubWebViewFragment_ fragment_ = new ClubWebViewFragment_();
            // Copies the arguments collected by the builder into the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
