/*
 * Shows one club event received as a Parcelable intent extra. init runs after the layout is
 * injected: it links the root layout, reads the event, and fills the image, title, date, place,
 * price and an HTML body. The event is kept in mEvent, which the save and restore overrides carry
 * across recreation. Both click handlers read mEvent: one composes an email to the event's
 * address, and the other opens the inscription form with the same event. The inscription button is
 * shown only when the event allows inscription.
 */
package clubs.zerotwo.com.payarboleda.activities.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubEvents;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_events_detail)
public class ClubEventsDetailActivity extends ClubesActivity {

    public static final String EVENT_DETAIL_PARAM = "EVENT_DETAIL_PARAM";

    @ViewById
    WebView body;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ProgressBar progress;
    @ViewById
    ImageView image;
    @ViewById
    TextView title1, tDate, text1, text2, text3;
    @ViewById
    Button inscriptionButton;

    ClubEvents mEvent;

    @AfterViews
    public void init() {
        // Assigned before setupClubInfo is called, so the base class field already refers to this
        // screen's root when that call runs.
        parentClubLayout = parentLayout;

        setupClubInfo(true, null);

        mEvent = getIntent().getParcelableExtra(EVENT_DETAIL_PARAM);

        if (mEvent != null) {
            setupEventInfo();
        }
    }

    private void setupEventInfo() {
        // The converted screen width becomes both the minimum width and the minimum height, giving
        // the image a square area before any picture loads.
        int width = dpFromPx(getWidthScreenPx());
        image.setMinimumWidth(width);
        image.setMinimumHeight(width);

        // Without a picture URL, no loader runs, so the placeholder drawable is set and the
        // progress bar is hidden here directly.
        if (!TextUtils.isEmpty(mEvent.picture1)) {
            ImageLoader.getInstance().displayImage(mEvent.picture1, image, options,
                    new ClubSimpleImageLoadingListener(progress));
        } else {
            image.setImageResource(R.drawable.thumbail_empty);
            progress.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mEvent.title)) {
            title1.setText(mEvent.title);
        }
        if (!TextUtils.isEmpty(mEvent.date)) {
            // The date appears twice: prefixed with a label in text1 and bare in tDate. Any empty
            // field leaves its view with the layout's text.
            text1.setText(getString(R.string.event_activity_date) + mEvent.date);
            tDate.setText(mEvent.date);
        }
        if (!TextUtils.isEmpty(mEvent.place)) {
            text2.setText(getString(R.string.event_activity_place) + mEvent.place);
        }
        if (!TextUtils.isEmpty(mEvent.price)) {
            text3.setText(getString(R.string.event_activity_price) + mEvent.price);
        }
        if (!TextUtils.isEmpty(mEvent.body)) {
            body.getSettings().setJavaScriptEnabled(true);
            // Empty base and history URLs; the body string is rendered as HTML decoded as UTF-8.
            body.loadDataWithBaseURL("", mEvent.body, "text/html", "UTF-8", "");
        }
        inscriptionButton.setVisibility(mEvent.isAllowInscription() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EVENT_DETAIL_PARAM, mEvent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onStart, so it replaces mEvent after init has already drawn the views
        // from the intent extra; the views are not redrawn from the restored value.
        mEvent = savedInstanceState.getParcelable(EVENT_DETAIL_PARAM);
    }

    @Click
    public void sendButton() {
        // Does nothing when there is no event or no event email. A non-empty title or emailBody
        // replaces the default subject or message string; otherwise the string resources are used.
        if (mEvent != null && !TextUtils.isEmpty(mEvent.email)) {
            String subjet = getString(R.string.event_activity_subject_email);
            String msg = getString(R.string.event_activity_body_email);
            if (!TextUtils.isEmpty(mEvent.title)) {
                subjet = mEvent.title;
            }
            if (!TextUtils.isEmpty(mEvent.emailBody)) {
                msg = mEvent.emailBody;
            }

            setEmailIntent(subjet, msg, mEvent.email);
        }
    }

    @Click
    public void inscriptionButton() {
        // Targets the AndroidAnnotations-generated subclass and passes the same event under this
        // class's key.
        Intent intent = new Intent(this, ClubEventFormActivity_.class);
        intent.putExtra(ClubEventsDetailActivity.EVENT_DETAIL_PARAM, mEvent);
        this.startActivity(intent);
    }
}
