/*
 * Shows QR instructions, either as HTML from the club context or a default text, and opens a
 * scanner activity from the send button. When the scanner returns successfully, the scanned value
 * is posted on a background thread together with the member or user id, and then opened as a URL
 * with whatever app handles it.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.qr.ClubQRActivity;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_qr)
public class ClubQRFragment extends ClubBaseFragment {
	
    private static final int SHOW_CAMERA = 100;
	
	@ViewById
	TextView instructionsDefault;
	
	@ViewById
	WebView instructions;
	
	@ViewById
	RelativeLayout parentLayout;

	@ViewById
	View mServiceProgressView;

	@Bean
	ClubServiceClient service;

	@Override
	@AfterViews
	protected void init() {
		super.init();
		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;
	    setupClubInfo();
	    setupInstructions();
	}
	
	/**
	 * A non-empty instruction string is rendered as HTML in the WebView with JavaScript enabled
	 * and the default text hidden; otherwise the default text is shown.
	 */
	private void setupInstructions(){
		String sInstruction = mContext.getQRInstructions();
		if (!TextUtils.isEmpty(sInstruction)){
			instructionsDefault.setVisibility(View.GONE);
			instructions.getSettings().setJavaScriptEnabled(true);
			instructions.loadDataWithBaseURL("", sInstruction, "text/html", "UTF-8", "");
		} else {
			instructionsDefault.setVisibility(View.VISIBLE);
		}
	}

	public ClubQRFragment() {}

	public static ClubQRFragment_ newInstance() {
		ClubQRFragment_ fragment = new ClubQRFragment_();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
    @Click(resName="sendButton")
    public void sendButton() {
    	Intent intent = new Intent(getActivity(), ClubQRActivity.class);
        startActivityForResult(intent, SHOW_CAMERA);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SHOW_CAMERA) {
				int format = data.getIntExtra("VALUES_FORMAT", 0);
				String param = data.getStringExtra("VALUES_PARAM");
				calculateQR(param, format);
			}
		}
	}

	private void calculateQR(String url, int format) {
		setQR(url);
	}
	
	/**
	 * Uses a generic view intent; when no app can handle the URL a dialog is shown instead of
	 * crashing.
	 */
	private void openUrl(String url){
		try{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);			
		} catch (ActivityNotFoundException e) {
			showDialogResponse(getString(R.string.not_activity_found));
		}
	}
	
    /**
     * Runs under the id "setQR"; the id parameter name depends on user type, "IDUsuario" for
     * "Empleado" (case-insensitive) and "IDSocio" otherwise.
     */
    @Background(id="setQR")
    public void setQR(String url) {
        showProgressDialog(true);
		try {
	        MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
	        if (mContext.getUserType().equalsIgnoreCase("Empleado")){
	        	params.add("IDUsuario", mContext.getMemberInfo(null).idMember);
	        } else {
	        	params.add("IDSocio", mContext.getMemberInfo(null).idMember);
	        }
	        params.add("action", getString(R.string.action_set_qr));
	        params.add("CodigoQR", url);
			// The response is not inspected; only thrown errors produce a dialog.
			service.sendPostAction(getActivity(), params);
	    } catch (IOException | ClubServiceClient.TimeOutException e) {
	    	showDialogResponse(getString(R.string.conection_error));
	    } catch (ClubServiceClient.ServerDataException e) {
	    	showDialogResponse(e.getMessage());
	    }
	    showProgressDialog(false);
	    // Reached after success and after handled errors alike, so the URL is opened whatever the
	    // upload outcome.
	    openUrl(url);
    }

}
