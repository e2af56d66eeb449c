/*
 * Loads the payment gateway page by POSTing form parameters from the PayManager singleton to its
 * action URL in a JavaScript-enabled WebView. The body is built from each non-null key/value pair,
 * URL-encoded as UTF-8. When there is no action, the WebView stays blank. Links and redirects are
 * loaded in the same WebView, so the user stays on this screen until back is pressed.
 */
package clubs.zerotwo.com.payarboleda.activities.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Posts the PayManager's web params to its gateway action in a WebView. Leaving the screen
 * returns RESULT_CANCELED, and ClubStartPayActivity then asks the server whether the payment went
 * through.
 */
@EActivity(R.layout.activity_club_pay_web)
public class ClubPayWebActivity extends ClubesActivity {

    @ViewById
    WebView webView;

    @AfterViews
    void init() {
        setupClubInfo(true, null);

        // JavaScript and DOM storage are turned on for the gateway page.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Keeps the gateway's redirects inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every navigation here
                // instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });

        PayManager payManager = PayManager.getInstance();
        String action = payManager.getAction();
        // No action means PayManager holds no payment to send, and the page stays empty.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Body in the same "&key=value" form as ClubBillingConfirmActivity, values URL-encoded.
        String postData = "";
        // HashMap order is unspecified, so parameters may be sent in any order. An entry whose key
        // or value is null is left out. For example, {ref: "A 1"} gives "&ref=A+1".
        HashMap<String, String> webParams = payManager.getPostWebParams();
        if (webParams != null) {
            try {
                for (Map.Entry<String, String> param : webParams.entrySet()) {
                    if (param.getKey() != null && param.getValue() != null) {
                        postData += "&" + URLEncoder.encode(param.getKey(), "UTF-8") + "="
                                + URLEncoder.encode(param.getValue(), "UTF-8");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // After URL encoding the body is plain ASCII, so the default charset in getBytes does not
        // change the bytes.
        webView.postUrl(action, postData.getBytes());
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
