/*
 * Shows the club's terms and conditions, either as HTML text stored in the context or as a
 * downloaded PDF. When the terms type is set and is anything other than "Texto", it goes through
 * the inherited file-permission step. The showFileRequested override then downloads the file URL
 * on a background thread, saves it to external storage and opens it through a chooser before
 * closing this screen. Otherwise the stored HTML, if any, is rendered into the text view.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_terms_and_conditions)
public class ClubTermsAndConditionsActivity extends ClubesActivity {

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        // The type comparison ignores case. An empty type also falls through to the text branch.
        if(!TextUtils.isEmpty(mContext.getTypeTerms()) && !mContext.getTypeTerms().equalsIgnoreCase("Texto")){
            getFilePermissons();
        }else{
            // Empty text leaves the view as laid out.
            if (!TextUtils.isEmpty(mContext.getTermsConditions())) {
                textView.setText(Html.fromHtml(mContext.getTermsConditions()));
            }
        }
    }


    @Override
    protected void showFileRequested() {
        super.showFileRequested();
        getFile(mContext.getFileTerms());
    }

    @Background(id = "getFile")
    public void getFile(String document) {
        // A null or empty URL does nothing, not even showing the progress indicator.
        if(document != null && !TextUtils.isEmpty(document)){

            showProgressDialog(true);
            HttpURLConnection c = null;
            try {
                URL url = new URL(document);
                c = (HttpURLConnection)url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // Files go to the download folder at the external storage root, which is created
                // with its parents when missing.
                String PATH = Environment.getExternalStorageDirectory() + "/download/";
                File file = new File(PATH);
                if(!file.exists()) {
                    file.mkdirs();
                }

                // The fixed name means each download overwrites the previous PDF.
                File outputFile = new File(file, "terms_conditions_" + ".pdf");
                FileOutputStream fos = new FileOutputStream(outputFile);

                c.getResponseCode();

                InputStream is = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                // Copies the response in 1 KB chunks until read returns -1 at the end of the
                // stream.
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.flush();
                fos.close();
                is.close();
                Intent intent;

                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(outputFile),
                        "application/pdf");
                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Intent intent2 = Intent.createChooser(intent, "Open File");

                startActivity(intent2);
                // Closes the terms screen once the viewer is launched.
                finish();
            } catch (IOException err) {
                if (c != null) {
                    c.getErrorStream();
                }
                // Any I/O failure, from connecting to writing the file, shows the same generic
                // document error.
                showDialogResponse(getString(R.string.dialog_error_activity_documents));

            }catch(ActivityNotFoundException anfe ){
                // Shown when no activity can be started for the intent.
                showDialogResponse(getString(R.string.dialog_error_pdf_reader));
            }
            // Reached after success and after both caught errors, so the indicator is hidden in
            // each of those cases.
            showProgressDialog(false);
        }
    }

}
