/*
 * An employee screen for club mail. It fetches a mail configuration, shows its receive and
 * delivery icons, and opens the receive form, the delivery screen or a mail list filtered by a
 * typed number. init calls getUIMailConfig, which runs on the UI thread and queues getMailConfig
 * in the background. getMailConfig loads mailConfig through the service and then calls setImages
 * back on the UI thread. mailConfig is shared by setImages and receiveAction and stays null until
 * a load succeeds.
 */
package clubs.zerotwo.com.payarboleda.employees.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.mail.ClubMailListActivity;
import clubs.zerotwo.com.payarboleda.activities.mail.ClubMailNumberActivity;
import clubs.zerotwo.com.payarboleda.activities.mail.ClubMailReceiveFormActivity_;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubBaseFragment;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailConfig;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_employee_club_mail)
public class ClubMailEmployeeFragment extends ClubBaseFragment {

    @ViewById
    ViewGroup parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    LinearLayout parentAuths;

    @ViewById
    EditText searchText;

    @ViewById
    ImageView receiveImage, deliveryImage;

    @ViewById
    ProgressBar receiveProgress, deliveryProgress;

    @Bean
    ClubServiceClient service;


    ClubMailConfig mailConfig;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        parentClubLayout=parentLayout;
        mProgressView=mServiceProgressView;
        setupClubInfo();
        // Starts the load chain only after the views are bound, because setImages needs
        // receiveImage.
        getUIMailConfig();
    }

    @UiThread
    public void getUIMailConfig() {
        getMailConfig();
    }

    @Background(id = "getMailConfig")
    public void getMailConfig() {
        // The subclass posts this call to the UI thread, so it can be made from the background
        // thread.
        showProgressDialog(true);
        try {
            mailConfig = service.getMailConfig(getActivity());
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
            // on failure the config stays unset
            showDialogResponse(R.string.server_not_found);
        }
        // Runs after both success and failure, which also hides the progress view shown above.
        setImages();
    }


    @UiThread
    public void setImages() {
        showProgressDialog(false);
        // Returns early when the load failed or when the view was released after onDestroyView,
        // which leaves both icons empty.
        if (mailConfig == null || receiveImage == null)
            return;
        // Each icon loads on its own. An empty URL skips that icon, and its progress bar gets no
        // listener.
        if (!TextUtils.isEmpty(mailConfig.receiveIcon))
            ImageLoader.getInstance().displayImage(
                    mailConfig.receiveIcon, receiveImage, options, new ClubSimpleImageLoadingListener(receiveProgress));
        if (!TextUtils.isEmpty(mailConfig.deliveryIcon))
            ImageLoader.getInstance().displayImage(
                    mailConfig.deliveryIcon, deliveryImage, options, new ClubSimpleImageLoadingListener(deliveryProgress));
    }

    public ClubMailEmployeeFragment() {
    }

    public static ClubMailEmployeeFragment_ newInstance() {
        ClubMailEmployeeFragment_ fragment = new ClubMailEmployeeFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Click(R.id.receiveAction)
    public void receiveAction() {
        Intent intent = new Intent(getActivity(), ClubMailReceiveFormActivity_.class);
        // mailConfig may still be null here if the load has not finished or has failed. It is
        // passed on as it is.
        intent.putExtra("PARAM_EXTRA_MAIL_CONFIG", mailConfig);
        startActivity(intent);
    }


    @Click(R.id.deliveryAction)
    public void deliveryAction() {
        Intent intent = new Intent(getActivity(), ClubMailNumberActivity.class);
        startActivity(intent);
    }


    @Click(R.id.filterButton)
    public void filterButton() {
        searchText.setError(null);
        String sNumber = searchText.getText().toString();
        // Only empty text is rejected, so a single space passes as a number.
        if (TextUtils.isEmpty(sNumber)) {
            searchText.setError(getString(R.string.empty_field));
        } else {
            Intent intent = new Intent(getActivity(), ClubMailListActivity.class);
            // The number goes to the list screen under ClubMailListActivity.PARAM_TAG.
            intent.putExtra(ClubMailListActivity.PARAM_TAG, sNumber);
            startActivity(intent);
        }
    }
}
