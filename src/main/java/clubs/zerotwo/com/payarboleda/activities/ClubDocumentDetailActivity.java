/*
 * Shows the documents of one file category passed as the PARAM_DOCUMENT extra: as a two-column
 * grid for "Icono", as a list for "Lista", or by downloading the first document at once for
 * "DescargaDirecta". Each path stores the chosen document in the shared document field and calls
 * getFilePermissons. The showFileRequested override starts getFile, which reads that field on a
 * background thread, saves the file under the external download folder as "<title>.pdf" and opens
 * a chooser for a PDF viewer.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubGridAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.documents.ClubFile;
import clubs.zerotwo.com.payarboleda.wrappers.documents.ClubFileDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_document_detail)
public class ClubDocumentDetailActivity extends ClubesActivity{

    public static final String PARAM_DOCUMENT = "PARAM_DOCUMENT";

    @ViewById
    GridView gridView;
    @ViewById
    ListView listView;
    @ViewById
    TextViewSFUIDisplayThin textView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ImageView logoClub;

    /**
     * mFileType carries the display type and the document list; document is the item to download,
     * set by the click handlers and read by getFile.
     */
    ClubFile mFileType;
    List<ClubFileDocument> documents;
    ClubFileDocument document;

    ClubListAdapter mListAdapter;
    ClubGridAdapter mGridAdapter;

    @Bean
    ClubServiceClient service;

    @ViewById
    View mServiceProgressView;

    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);
        mFileType = getIntent().getParcelableExtra(PARAM_DOCUMENT);
        if(mFileType != null){
            documents = mFileType.documents;
            setAdapter();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the same documents list the adapters were built from.
                if(documents != null && documents.get(position) != null){
                    document = documents.get(position);
                    getFilePermissons();
                }

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(documents != null && documents.get(position) != null){
                    document = documents.get(position);
                    getFilePermissons();
                }

            }
        });
    }

    @UiThread
    public void setAdapter(){
        showProgressDialog(false);
        if(documents != null && mFileType != null && !TextUtils.isEmpty(mFileType.type)) {
            // Both views are cleared and hidden first, so only the one matching the type appears;
            // an unknown type leaves both hidden.
            listView.setAdapter(null);
            gridView.setAdapter(null);
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);

            if(mFileType.type.equalsIgnoreCase("Icono")){
                gridView.setVisibility(View.VISIBLE);
                // Half the width gives two columns per row.
                int columnWidth = getSizeColumn(0.5f);
                gridView.setColumnWidth(columnWidth);
                mGridAdapter = new ClubGridAdapter(this, documents, colorClub,columnWidth, R.layout.item_grid_reservation_cell);
                gridView.setAdapter(mGridAdapter);
                mGridAdapter.notifyDataSetChanged();
            }else if(mFileType.type.equalsIgnoreCase("Lista")){
                listView.setVisibility(View.VISIBLE);
                mListAdapter = new ClubListAdapter(this, documents, colorClub,R.layout.item_document_cell);
                listView.setAdapter(mListAdapter);
                mListAdapter.notifyDataSetChanged();
            }else if(mFileType.type.equalsIgnoreCase("DescargaDirecta")){
                // "DescargaDirecta" downloads the first document at once, when there is one.
                if(!documents.isEmpty()) {
                    document = documents.get(0);
                    getFilePermissons();
                }
            }
        }
    }

    @Override
    protected void showFileRequested() {
        super.showFileRequested();
        getFile();
    }

    @Background(id = "getFile")
    public void getFile() {
        // Does nothing when there is no document or when both its title and URL are empty.
        if(document == null || (TextUtils.isEmpty(document.title) && TextUtils.isEmpty(document.fileUrl))) return;

        showProgressDialog(true);
        HttpURLConnection urlConnection = null;
        try {

            URL url = new URL(document.fileUrl);

            urlConnection = (HttpURLConnection) url
                    .openConnection();

            urlConnection.setRequestMethod("GET");

            urlConnection.connect();

            // The target folder is created when missing, so the file can be written on first use.
            String PATH = Environment.getExternalStorageDirectory() + "/download/";
            File file = new File(PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            File outputFile = new File(file, document.title + ".pdf");
            // Keeps the output inside the download folder: a title that resolves elsewhere, such
            // as one starting with "../", fails the canonical-path check and lands in the
            // documents error dialog.
            if (!outputFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + document.title);
            }
            FileOutputStream fos = new FileOutputStream(outputFile);

            urlConnection.getResponseCode();
            InputStream is = urlConnection.getInputStream();

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.flush();
            fos.close();
            is.close();

            // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack; without an
            // installed viewer, ActivityNotFoundException leads to the PDF-reader dialog.
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.fromFile(outputFile), "application/pdf");
            target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            Intent intent = Intent.createChooser(target, "Open File");
            startActivity(intent);


        } catch (IOException e) {
            if (urlConnection != null) {
                urlConnection.getErrorStream();
            }
            // Any IO failure, whether in the connection, the folder, the name check or the copy,
            // shows this same message.
            showDialogResponse(getString(R.string.dialog_error_activity_documents));
        }catch (ActivityNotFoundException e){
            showDialogResponse(getString(R.string.dialog_error_pdf_reader));
        }
        showProgressDialog(false);
    }



    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keeps the category so it can be read back after the activity is recreated.
        savedInstanceState.putParcelable(PARAM_DOCUMENT, mFileType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFileType = savedInstanceState.getParcelable(PARAM_DOCUMENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getDocuments", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getDocuments", true);
    }
}
