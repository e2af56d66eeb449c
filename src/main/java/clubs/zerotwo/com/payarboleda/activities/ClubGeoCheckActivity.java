/*
 * Checks whether the device's last known position lies within a radius of a point passed in as a
 * ClubGeoInfo extra, and returns that answer to the calling activity. Work starts in init once
 * views are bound: on API 23+ it asks for location permissions, otherwise it goes straight to
 * calculateRange. A GoogleApiClient connection leads to onConnected, which checks fine-location
 * permission. A FusedLocationProviderClient supplies the last location asynchronously, and each
 * arrival stores mUserLastLocation and re-enters calculateRange. Once a location is known, a
 * dialog shows the outcome, and its button sets RESULT_OK with PARAM_RESULT, plus the coordinates
 * when inside the radius, before finishing.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_geo_check)
public class ClubGeoCheckActivity extends ClubesActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code matched in onRequestPermissionsResult; both location permissions are requested
     * together under it.
     */
    private static final int MY_PERMISSIONS_REQUEST_FINE = 1;
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * PARAM_GEO_OBJ is read from the launching intent; the other three keys are written onto that
     * same intent when it is returned as the result.
     */
    public static final String PARAM_GEO_OBJ         = "PARAM_GEO_OBJ";
    public static final String PARAM_RESULT          = "PARAM_RESULT";
    public static final String PARAM_LATITUDE        = "PARAM_LATITUDE";
    public static final String PARAM_LONGITUDE       = "PARAM_LONGITUDE";

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ImageView logoClub;
    @ViewById
    View mServiceProgressView;

    /**
     * The client only drives the connection callbacks; the position itself comes from
     * mFusedLocationClient.
     */
    GoogleApiClient mGoogleApiClient;
    FusedLocationProviderClient mFusedLocationClient ;
    /**
     * Stays null until a getLastLocation success delivers a non-null location; calculateRange
     * treats null as a reason to fetch again.
     */
    Location mUserLastLocation;
    ClubGeoInfo geoInfo ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity for both connection callbacks and connects at once; onStart asks
        // for a connection again as well.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        parentClubLogo   = logoClub;
        mProgressView    = mServiceProgressView;

        setupClubInfo(true, null);
        geoInfo = getIntent().getParcelableExtra(PARAM_GEO_OBJ);
        // Without a geo object nothing is checked, and the screen stays open with no result set.
        if(geoInfo != null){
            checkPositionReservationSelected();
        }
    }

    private void checkPositionReservationSelected() {
        // An SDK above LOLLIPOP_MR1 means runtime permissions; the answer arrives in
        // onRequestPermissionsResult, which calls calculateRange when permission is granted.
        if (shouldAskPermission()) {
            requestPermissions();
        }else{
            calculateRange();
        }
    }



    /**
     * This is the support-library annotation, which is only a lint hint; it does not move the call
     * onto the UI thread.
     */
    @UiThread
    public void calculateRange() {
        mIsStateAlreadySaved = false;
        if (geoInfo == null) {
            return;
        }
        // With no location yet, this reconnects and starts an asynchronous fetch whose success
        // callback calls back into this method, so the comparison happens on that second pass.
        if(mUserLastLocation != null) {

            // Holds the coordinates from geoInfo, and the device position is the other end of the
            // distance. If setting them throws, the point falls back to latitude and longitude
            // 0.0.
            Location userLocation  = new Location("locationA");
            double range           = geoInfo.range;
            try{
                userLocation.setLatitude(geoInfo.latitude);
                userLocation.setLongitude(geoInfo.longitude);
            }catch (Exception e){
                userLocation.setLatitude(0.0d);
                userLocation.setLongitude(0.0d);
            }
            // distanceTo returns meters, so range is compared as meters. With a range of 100, a
            // distance of 42.5 is inside; 100.0 or more is outside, because the test is strict.
            double distance = userLocation.distanceTo(mUserLastLocation);
            Log.d("clubes", "distance" + distance);
            if(distance < range){
                showMessageOneButton(getString(R.string.range_checkin), R.string.accept_gps_dialog, new AlertMessageDialogFragmentListener() {

                    @Override
                    public void doButtonPositive() {
                        // The launching intent is reused, so its extras, including PARAM_GEO_OBJ,
                        // go back with the result.
                        Intent returnIntent = getIntent();
                        returnIntent.putExtra(PARAM_RESULT, true);

                        if(mUserLastLocation != null){
                            returnIntent.putExtra(PARAM_LATITUDE, mUserLastLocation.getLatitude());
                            returnIntent.putExtra(PARAM_LONGITUDE, mUserLastLocation.getLongitude());
                        }
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }else{
                // A non-empty rangeMessage from the geo object replaces the default out-of-range
                // text.
                String msg = (!TextUtils.isEmpty(geoInfo.rangeMessage))? geoInfo.rangeMessage: getString(R.string.not_range_checkin);
                showMessageOneButton(msg, R.string.accept, new AlertMessageDialogFragmentListener() {

                    @Override
                    public void doButtonPositive() {
                        Intent returnIntent = getIntent();
                        // Being out of range still finishes with RESULT_OK; callers tell the two
                        // cases apart only by PARAM_RESULT being false.
                        returnIntent.putExtra(PARAM_RESULT, false);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }
        }else{
            mGoogleApiClient.connect();
            checkLastLocationUser();
        }
    }

    private boolean shouldAskPermission(){
        return(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    private void requestPermissions(){
        // Activity.requestPermissions(String[], int) exists from API 23, hence the version check
        // inside this no-argument wrapper.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(PERMISSIONS_LOCATION, MY_PERMISSIONS_REQUEST_FINE);
        }
    }

    //implementation of google's callbacks methods
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Only fine location is checked here, while checkLastLocationUser accepts either fine or
        // coarse.
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        switch(permission){
            case PackageManager.PERMISSION_DENIED:
                // When a rationale should be shown, an explanation dialog comes first: OK repeats
                // the request, and Cancel shows a final message.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // Should we show an explanation?
                    showMessageTwoButton(getString(R.string.checkin_position_permissions), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {

                        @Override
                        public void doButtonPositive() {
                            requestPermissions();
                        }

                        @Override
                        public void doButtonNegative() {
                            showDialogResponse(getString(R.string.not_permissions_checkin));
                        }
                    });
                } else {

                    // No explanation needed, we can request the permission.
                    requestPermissions();
                }
                break;
            case PackageManager.PERMISSION_GRANTED:
                Log.d("Clubes", "ApiClient: OnConnected");
                // checkLastLocationUser only starts an asynchronous fetch, so the calculateRange
                // call right after it sees whatever location is already stored, and with none it
                // starts another fetch.
                checkLastLocationUser();
                calculateRange();
                break;
        }

    }

    private void checkLastLocationUser(){
        // Skips the fetch unless fine or coarse permission is granted; a null location from the
        // service is ignored, so no result follows.
        if(mFusedLocationClient != null &&
                (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)){

            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // Got last known location. In some rare situations this can be null.
                    if (location != null) {
                        mUserLastLocation = location;
                        calculateRange();
                    }
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FINE: {
                // Only the first entry is examined, which is ACCESS_FINE_LOCATION, the first
                // element of PERMISSIONS_LOCATION. An empty array does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (!showRationale) {
                        showDialogResponse(getString(R.string.check_permissions_checkin));
                    } else {
                        showMessageTwoButton(getString(R.string.checkin_position_permissions), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {

                            @Override
                            public void doButtonPositive() {
                                requestPermissions();
                            }

                            @Override
                            public void doButtonNegative() {
                                showDialogResponse(getString(R.string.not_permissions_checkin));
                            }
                        });
                    }
                } else if (grantResults.length > 0) {
                    // A grant leads to calculateRange, which fetches the location if none is
                    // stored yet.
                    calculateRange();
                }
            }
            break;
        }
    }

    // *********************  END OF CALL BACKS INTERFACE METHODS ************************

    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

}
