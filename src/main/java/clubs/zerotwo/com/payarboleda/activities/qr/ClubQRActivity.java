/*
 * Scans a barcode with the camera and returns its raw value, format and display value to the
 * calling activity as an OK result. It returns a canceled result instead when the finish button is
 * pressed or the camera source cannot be built. onCreate builds the BarcodeDetector, wraps it in a
 * CameraSource, and ties starting and stopping the preview to the SurfaceView's surface callbacks.
 * Starting the preview needs the camera permission: showCamera asks for it when it is missing, and
 * onRequestPermissionsResult starts the preview once it is granted. The detector's processor
 * finishes the activity on the first non-empty value, and showIntent keeps that to a single
 * result.
 */
package clubs.zerotwo.com.payarboleda.activities.qr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.activities.qr.camera.CameraSource;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class ClubQRActivity extends ClubesActivity {
    /**
     * Extra key for the raw barcode value, returned as scanned.
     */
    public final static String VALUES_PARAM = "VALUES_PARAM";
    /**
     * Extra key for the integer Barcode format of the scanned code.
     */
    public final static String VALUES_FORMAT = "VALUES_FORMAT";
    /**
     * Extra key for the Barcode displayValue, sent next to the raw value.
     */
    public final static String VALUES_PARAM_DISPLAY_VALUE = "VALUES_PARAM_DISPLAY_VALUE";

    RelativeLayout parentLayout;
    SurfaceView cameraView;
    CameraSource cameraSource;
    BarcodeDetector barcodeDetector;
    /**
     * Set to true once a result has been sent, so later frames that still reach the processor do
     * not set a result or call finish again.
     */
    boolean showIntent = false;
    /**
     * Request code used by every camera permission request here; onRequestPermissionsResult acts
     * only on this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_FINE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_qr);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        // init reads parentLayout, so it must run after parentLayout is looked up.
        init();
        showIntent = false;
        cameraView = (SurfaceView)findViewById(R.id.camera_view);
        Button  finishButton = (Button)findViewById(R.id.finishButton);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorIntent();
            }
        });

        // The detector has to exist before setupCamera, because the CameraSource builder takes it
        // as the target for preview frames.
        barcodeDetector = new BarcodeDetector.Builder(this).build();
        setupCamera();

        // The preview can start only once the surface exists, because start needs the
        // SurfaceHolder; the preview stops again when the surface is destroyed.
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                showCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                hideCamera();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Frames with no detections are ignored, and only the first item of the
                // SparseArray is used when several codes are in view.
                if(barcodes.size() != 0) {
                    final String url = barcodes.valueAt(0).rawValue;
                    final String urlDisplayValue = barcodes.valueAt(0).displayValue;
                    final int format = barcodes.valueAt(0).format;
                    // An empty raw value is skipped and scanning continues with the next frame.
                    if (!TextUtils.isEmpty(url)) {
                        if (!showIntent) {
                            showIntent = true;
                            // Reusing the launching intent as the result means the caller gets
                            // back its own extras plus the three scan values.
                            Intent returnIntent = getIntent();
                            returnIntent.putExtra(VALUES_PARAM, url);
                            returnIntent.putExtra(VALUES_FORMAT, format);
                            returnIntent.putExtra(VALUES_PARAM_DISPLAY_VALUE, urlDisplayValue);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stop the camera before releasing the detector that its frames feed.
        hideCamera();
        if (barcodeDetector != null) {
            barcodeDetector.release();
        }
        super.onDestroy();
    }

    /**
     * Canceled result, also carrying the launching intent; used by the finish button and by
     * failures in setupCamera.
     */
    private void errorIntent(){
        Intent returnIntent = getIntent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    void init(){
        // Hands this layout and the progress view to the fields of the base activity before
        // setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = findViewById(R.id.mServiceProgressView);
        setupClubInfo(true, null);
    }

    private void setupCamera(){
        try {
            try {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // Requests a 1600x1024 preview at 15 fps, attached to the application context
                // rather than to the activity.
                CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                        .setFacing(0)
                        .setRequestedPreviewSize(1600, 1024)
                        .setRequestedFps(15.0f);

                // FOCUS_MODE_CONTINUOUS_PICTURE exists only from API 14, so older devices keep the
                // builder's default focus.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    builder = builder.setFocusMode(
                            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                cameraSource = builder
                        .setFlashMode(null)
                        .build();
            }catch (Exception e){
                // Any failure while building the source cancels the scan and closes the activity.
                errorIntent();
            }catch (Throwable e){
                errorIntent();
            }finally {
            }
        }finally {}
    }

    private void hideCamera(){
        // Called from both surfaceDestroyed and onDestroy, so both fields are null-checked, and
        // stop errors are only logged so teardown goes on.
        if(cameraSource!=null && cameraView!=null) {
            try {
                cameraSource.stop();
            } catch (Exception e) {
                Log.e("CAMERA SOURCE", e.getMessage());
            }
        }
    }

    private void showCamera(){
        // Only GRANTED and DENIED are handled; when permission is granted the preview starts at
        // once.
        int hasWriteExternalPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            switch (hasWriteExternalPermission) {
                case PackageManager.PERMISSION_GRANTED: {
                    if(cameraSource!=null && cameraView!=null) {
                        try {
                            cameraSource.start(cameraView.getHolder());
                        } catch (IOException e) {
                            Log.e("CAMERA SOURCE", e.getMessage());
                        }
                    }
                    break;
                }
                case PackageManager.PERMISSION_DENIED:{
                    // The rationale is true after an earlier denial without "don't ask again", so
                    // a two-button dialog explains the need before asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        showMessageTwoButton(getString(R.string.camera_permissions), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                ActivityCompat.requestPermissions(ClubQRActivity.this,
                                        new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_FINE);
                            }

                            @Override
                            public void doButtonNegative() {
                                showDialogResponse(getString(R.string.not_permissions_checkin));
                            }

                        });

                    } else {
                        // First request, or "don't ask again" was chosen: ask directly, and the
                        // system answers in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_FINE);
                    }
                    break;
                }
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FINE: {
                // An empty grantResults array, as when the request is interrupted, leaves the
                // screen as it is.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // A denial with no rationale to show means the user blocked further
                        // prompts, so only an informational message appears.
                        boolean shouldShowPermissionDialog = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                        if (!shouldShowPermissionDialog) {
                            showDialogResponse(getString(R.string.check_permissions_checkin));
                        }
                        else{
                            showMessageTwoButton(getString(R.string.camera_permissions), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    ActivityCompat.requestPermissions(ClubQRActivity.this,
                                            new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_FINE);
                                }

                                @Override
                                public void doButtonNegative() {
                                    showDialogResponse(getString(R.string.not_permissions_checkin));
                                }

                            });
                        }
                    }else{
                        if(cameraSource!=null && cameraView!=null) {
                            try {
                                // Permission is checked again because starting the camera source
                                // requires it.
                                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                cameraSource.start(cameraView.getHolder());
                            } catch (IOException e) {
                                Log.e("CAMERA SOURCE", e.getMessage());
                            }
                        }
                    }
                }
            }

        }
    }
}
