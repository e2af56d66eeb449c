/*
 * Shows either a module web page or a billing page in a WebView, with optional HTML in a header
 * WebView and, for billing, a code input whose value is posted to the server. onCreate picks the
 * mode from the arguments. A non-empty module name starts getUIWebInfo, which fetches the URL and
 * header on a background task, while a billing argument supplies them directly. Both paths end in
 * setDataWeb on the UI thread, which configures and loads the views. In billing mode finishButton
 * validates the code and setPayCode posts it, finishing the activity with RESULT_OK once the
 * server answers.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBilling;
import clubs.zerotwo.com.payarboleda.wrappers.webview.ClubWebView;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Shows a module web page or a billing page, optionally asking for a payment code.
 */
@EFragment(R.layout.fragment_club_webview)
public class ClubWebViewFragment extends ClubBaseFragment {
    public static String PARAM_MODULE_APP = "PARAM_MODULE_APP";
    public static String PARAM_BILLING = "PARAM_BILLING";

    /**
     * Captured by finishButton on the UI thread and read by setPayCode on the background thread.
     */
    String sCode;

    @StringRes(R.string.action_set_pay_billing_code)
    String setCode;
    @StringRes(R.string.server_key)
    String serverKey;

    @ViewById
    WebView body;
    @ViewById
    WebView header;
    @ViewById
    EditText code;
    @ViewById
    TextView comments;

    @ViewById
    LinearLayout parentLayout;
    @ViewById
    LinearLayout inputParent;
    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    /**
     * A non-empty value means module mode and takes priority over any billing argument.
     */
    private String moduleApp;
    /**
     * Controls whether inputParent, with the code field, is shown; true only in billing mode.
     */
    private boolean bShowCodeInput;
    ClubWebView webViewData;
    ClubBilling billing;
    String urlWeb;
    String headerWeb;
    String commentsWeb;

    public static ClubWebViewFragment_ newInstance(String moduleApp) {
        ClubWebViewFragment_ fragment = new ClubWebViewFragment_();
        Bundle args = new Bundle();
        args.putString(PARAM_MODULE_APP, moduleApp);
        fragment.setArguments(args);
        return fragment;
    }

    public static ClubWebViewFragment_ newInstance(ClubBilling billing) {
        ClubWebViewFragment_ fragment = new ClubWebViewFragment_();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_BILLING, billing);
        fragment.setArguments(args);
        return fragment;
    }

    public ClubWebViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            moduleApp = getArguments().getString(PARAM_MODULE_APP);
            billing = getArguments().getParcelable(PARAM_BILLING);
            // Example: newInstance("X") stores only PARAM_MODULE_APP, so billing comes back null
            // and the module branch runs. newInstance(billing) leaves moduleApp null, so the
            // billing branch copies the bill's URL, header and comments.
            if(!TextUtils.isEmpty(moduleApp)){
                bShowCodeInput = false;
                getUIWebInfo();
            }else{
                bShowCodeInput = true;
                this.urlWeb = billing.webviewUrl;
                this.headerWeb = billing.webviewHeader;
                this.commentsWeb = billing.comments;
                setDataWeb();
            }
        }
    }

    @AfterViews
    @Override
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
    }

    @UiThread
    public void getUIWebInfo(){
        getWebInfo();
    }

    @Background(id = "getWebInfo")
    public void getWebInfo(){
        showProgressDialog(true);
        try{
            // The member id comes from the shared context's member info. On an exception
            // webViewData keeps its previous value, null on a first call, so nothing is loaded.
            webViewData = service.getWebViewModuleInfo(
                    getActivity(), mContext.getMemberInfo(null).idMember, moduleApp);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (IOException e ){
            showDialogResponse(getString(R.string.server_not_found));
        }catch (ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        }
        // Hidden here whatever the outcome; setDataWeb shows it again until the page finishes
        // loading.
        showProgressDialog(false);
        if(webViewData!=null){
            urlWeb = webViewData.url;
            headerWeb = webViewData.header;
            bShowCodeInput = false;
            setDataWeb();
        }
    }

    @Background(id = "setPayCode")
    public void setPayCode() {
        // Skips the whole post, including the progress indicator, when no member info is
        // available.
        if(mContext!=null && mContext.getMemberInfo(null)!=null) {
            showProgressDialog(true);
            try {
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
                // Form fields are the action name from a string resource, the member id, the
                // billing id and the entered code.
                params.add("action", setCode);
                params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                params.add("IDFactura", billing.id);
                params.add("Codigo", sCode);
                ClubServerResponse serverResponse = service.sendPostAction(getActivity(), params);
                // A null response shows no dialog; the progress indicator is still hidden below.
                if (serverResponse != null) {
                    showMessageOneButton(serverResponse.message, R.string.dialog_ok,
                            new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    // Returns the activity's own intent as result data before
                                    // finishing, so the caller receives RESULT_OK.
                                    Intent returnIntent = getActivity().getIntent();
                                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                    getActivity().finish();
                                }

                                @Override
                                public void doButtonNegative() {

                                }
                            });
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            showProgressDialog(false);
        }
    }

    @UiThread
    public void setDataWeb(){
        // Returns while the views are unbound, that is, before onViewChanged binds them or after
        // onDestroyView clears them.
        if (body == null) {
            return;
        }
        // Paired with onPageFinished below, which hides the indicator and makes body visible.
        showProgressDialog(true);
        comments.setText(commentsWeb);
        inputParent.setVisibility(bShowCodeInput? View.VISIBLE :View.GONE);
        body.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = body.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        body.setWebViewClient(new WebViewClient() {
            // Keeps every followed link inside this WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                view.setVisibility(View.VISIBLE);
                showProgressDialog(false);
            }
        });
        if(!TextUtils.isEmpty(urlWeb)) {
            body.loadUrl(urlWeb);
        }

        if(!TextUtils.isEmpty(headerWeb)) {
            header.getSettings().setJavaScriptEnabled(true);
            // The header is an HTML string, not a URL, so it is loaded as data with an empty base
            // URL.
            header.loadDataWithBaseURL("", headerWeb, "text/html", "UTF-8", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Click(R.id.goBackWebView)
    public void goBackWebView(){
        if(body!=null){
            body.goBack();
        }
    }

    @Click(R.id.goForwardWebView)
    public void goForwardWebView(){
        if(body!=null){
            body.goForward();
        }
    }

    @Click(R.id.finishButton)
    public void finishButton(){
        code.setError(null);
        // Empty input passes unless billing marks the code mandatory. In that case
        // billing.codeText is shown as the field error and nothing is sent.
        sCode = code.getText().toString();
        if(billing.isMandatoryCodeInput()) {
            if (TextUtils.isEmpty(sCode)) {
                code.setError(billing.codeText);
                return;
            }
        }
        setPayCode();
    }
}
