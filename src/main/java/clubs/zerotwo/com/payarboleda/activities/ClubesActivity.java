/*
 * Base activity that the app's screens extend to share club branding, runtime permission handling,
 * alert and picker dialogs, date formatting, and image picking and upload helpers. onCreate loads
 * the image display options and the club color. Subclasses assign parentClubLayout, mProgressView
 * and parentClubLogo, then call setupClubInfo to tint views, load the logo and build the action
 * bar. Calling, storage and photo actions go through shouldAskGeneralPermission and
 * requestGeneralPermissions, and onRequestPermissionsResult routes each request code back to
 * showDialogCall, showFileRequested or showDialogPictureNew. Images from the camera or the gallery
 * reach the overridable setCurrentPhotoTakePath, and createParamFile turns a chosen image into a
 * multipart form part.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragment;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragment;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DatePickerFragment;
import clubs.zerotwo.com.payarboleda.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.payarboleda.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.TimePickerFragment;
import clubs.zerotwo.com.payarboleda.employees.activities.access.ClubImageDetailActivity_;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubImage;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubRelativeLayout;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubViewComponent;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.MultiValueMap;

/**
 * Activity base del proyecto.
 */
@EActivity
public class ClubesActivity extends Activity {

    /**
     * Set true in onPause and false again in onResume and onRequestPermissionsResult. While it is
     * true the alert methods only raise mPendingShowDialog instead of committing a fragment,
     * because a fragment shown after the state is saved can fail.
     */
    protected boolean mIsStateAlreadySaved = false;

    /**
     * Club color string read from the context in onCreate and passed to every ClubViewComponent,
     * the action bar views and the alert dialogs.
     */
    protected String colorClub;
    /**
     * Assigned by subclasses; setupClubInfo tints it and showProgressDialog swaps it with
     * mProgressView, so it must be set before showProgressDialog runs.
     */
    protected ViewGroup parentClubLayout;
    protected View mProgressView;
    /**
     * Set only when setupActionBar finds an action bar; onResume logs the analytics event only
     * when this is non-null.
     */
    protected TextViewSFUIDisplayThin mTitle;
    protected ImageView parentClubLogo;
    protected DisplayImageOptions options;
    protected ClubContext mContext;
    protected ClubApplication application;
    /**
     * Records that at least one alert was skipped while the state was saved; onResume clears it
     * and shows the server error message in place of the skipped ones.
     */
    boolean mPendingShowDialog = false;
    String urlLogo;
    /**
     * The plain formatters use the device's default time zone. The GMT variants are shared
     * instances whose zone is reset on every call that uses them, so each keeps the zone of its
     * last caller.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat hdf = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat hdfGMT = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat shdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat shdfGMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds the value passed to takePictureNew so it survives the permission request and the
     * picker dialog.
     */
    protected int paramPhotoRequested = 0;
    /**
     * Stored by callPhone because the number has to outlive the asynchronous permission request
     * before showDialogCall reads it.
     */
    String phone = "";

    /**
     * Request codes handed to requestPermissions; onRequestPermissionsResult switches on them to
     * pick the follow-up action.
     */
    static final int REQUEST_PERMISSIONS_CALL = 202;
    static final int REQUEST_PERMISSIONS_STORAGE = 203;
    static final int REQUEST_PERMISSIONS_FILE_PHOTO_NEW = 204;

    /**
     * Only element 0 of each permission array is checked when deciding whether to show a
     * rationale.
     */
    public static String[] PERMISSIONS_FILE_PHOTO = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] PERMISSIONS_CALL = {
            Manifest.permission.CALL_PHONE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared by setupClubInfo for the logo: placeholder while loading, empty thumbnail for a
        // null URI or a failure, memory and disk caching, EXIF rotation applied, and RGB_565 to
        // halve bitmap memory compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumbail_loading)
                .showImageForEmptyUri(R.drawable.thumbail_empty)
                .showImageOnFail(R.drawable.thumbail_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        application = (ClubApplication) getApplication();
        mContext = application.getContext();
        // The color must be loaded here, before any subclass calls setupClubInfo, setupActionBar
        // or an alert method, since all of them read colorClub.
        colorClub = mContext.getColorApp(getApplication());
    }

    /**
     * Returns true on API 23 and above, where callers must go through requestGeneralPermissions;
     * below that they run the guarded action directly.
     */
    protected boolean shouldAskGeneralPermission() {
        // Runtime permissions exist from Android 6 (API 23)
        if (Build.VERSION.SDK_INT > 22) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Solicita permisos.
     * Requiere que se interprete el resultado en onRequestPermissionsResult
     */
    @TargetApi(23)
    protected void requestGeneralPermissions(String[] PERMISSIONS, int intentStart) {
        // Repeats the version check because requestPermissions only exists from API 23; on older
        // devices the call does nothing and no result callback arrives.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(PERMISSIONS, intentStart);
        }
    }

    /**
     * When you need a file from storage. Prepare permission  to access the storage of the device
     */
    public void getFilePermissons() {
        // On API 23 and above the storage work waits for onRequestPermissionsResult; older
        // devices, whose permissions are granted at install, go straight to showFileRequested.
        if (shouldAskGeneralPermission()) {
            requestGeneralPermissions(PERMISSIONS_STORAGE, REQUEST_PERMISSIONS_STORAGE);
        }
        else {
            showFileRequested();
        }
    }

    /**
     * Do what you need when you already have permission to use the storage from the device
     */
    protected void showFileRequested() {
    }

    /**
     * Handle  permissions when requesting them
     *
     * @param permsRequestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // The permission dialog pauses the activity, which sets the flag; clearing it here lets
        // the follow-up and rationale dialogs below be shown right away.
        mIsStateAlreadySaved = false;
        switch (permsRequestCode) {

            // Only grantResults[0] is inspected. An empty array, as delivered when the request is
            // interrupted, falls through with no action and no message.
            case REQUEST_PERMISSIONS_CALL:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// permission has been granted
                        showDialogCall();
                    }
                    else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {// permission has been denied
                        // The rationale is true only when the user denied without choosing to
                        // never be asked again; otherwise the denial message is shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS_CALL[0])) {

                            // Positive asks for the permission again, which brings the result back
                            // into this same case; negative shows the denial message.
                            showMessageTwoButton(getString(R.string.call_dennied_rattionale), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    requestGeneralPermissions(PERMISSIONS_CALL, REQUEST_PERMISSIONS_CALL);
                                }

                                @Override
                                public void doButtonNegative() {
                                    showDialogResponse(getString(R.string.call_permissons_dennied));
                                }
                            });
                        }
                        else {
                            showDialogResponse(getString(R.string.call_permissons_dennied));
                        }
                    }
                }
                break;

            // Same flow as the call case, but a grant continues with showFileRequested.
            case REQUEST_PERMISSIONS_STORAGE:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// permission has been granted
                        showFileRequested();
                    }
                    else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {// permission has been denied
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS_STORAGE[0])) {
                            showMessageTwoButton(getString(R.string.storage_permissons_dennied_rattionale), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    requestGeneralPermissions(PERMISSIONS_STORAGE, REQUEST_PERMISSIONS_STORAGE);
                                }

                                @Override
                                public void doButtonNegative() {
                                    showDialogResponse(getString(R.string.storage_permissons_dennied));
                                }
                            });
                        }
                        else {
                            showDialogResponse(getString(R.string.storage_permissons_dennied));
                        }
                    }
                }
                break;

            // The rationale check looks only at the read storage permission even though the camera
            // is requested too. A grant opens the camera or gallery choice.
            case REQUEST_PERMISSIONS_FILE_PHOTO_NEW:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// permission has been granted
                        showDialogPictureNew();
                    }
                    else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {// permission has been denied
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS_FILE_PHOTO[0])) {
                            showMessageTwoButton(getString(R.string.storage_permissons_dennied_rattionale), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    requestGeneralPermissions(PERMISSIONS_FILE_PHOTO, REQUEST_PERMISSIONS_FILE_PHOTO_NEW);
                                }

                                @Override
                                public void doButtonNegative() {
                                    showDialogResponse(getString(R.string.storage_permissons_dennied));
                                }
                            });
                        }
                        else {
                            showDialogResponse(getString(R.string.storage_permissons_dennied));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Aplica el color del club, carga el logo del cliente y configura la barra de acción
     */
    protected void setupClubInfo(boolean showUpBakBbutton, String url) {
        // Null-checked because a subclass may not have assigned the layout; tinting is skipped in
        // that case.
        if (parentClubLayout != null) {
            setColor(parentClubLayout);
        }
        // An empty or null url falls back to the club logo from the context; the image is loaded
        // only if a logo view exists and the resulting URL is non-empty.
        if (TextUtils.isEmpty(url)) {
            urlLogo = mContext.getLogoApp(getApplicationContext());
        }
        else {
            urlLogo = url;
        }
        if (parentClubLogo != null && !TextUtils.isEmpty(urlLogo)) {
            ImageLoader.getInstance().displayImage(urlLogo, parentClubLogo, options, null);
        }
        // Runs whether or not the layout or logo were present, so the action bar is always
        // rebuilt.
        setupActionBar(showUpBakBbutton);
    }

    /**
     * Depth-first walk that tints v and each ClubViewComponent beneath it. A component that is
     * also a ViewGroup is tinted once as a child and again when the recursion enters it, which
     * only repeats the same color.
     */
    protected void setColor(ViewGroup v) {
        if (v instanceof ClubViewComponent) {
            ClubViewComponent mComponent = (ClubViewComponent) v;
            mComponent.setClubColor(colorClub);
        }
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof ClubViewComponent) {
                ClubViewComponent mComponent = (ClubViewComponent) child;
                mComponent.setClubColor(colorClub);
            }

            if (child instanceof ViewGroup) {
                setColor((ViewGroup) child);
            }
        }
    }

    /**
     * Configura la barra de acción con el titulo de la actividad y el boton de regreso
     */
    protected void setupActionBar(boolean showUpBakBbutton) {
        // getActionBar returns null for themes without an action bar; then nothing is built and
        // mTitle stays null.
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            // Only the custom view is displayed, so the system title, home icon and up arrow are
            // hidden and replaced by the inflated layout.
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            // The inflated root must be a ClubRelativeLayout holding a title_text and a backImage
            // view, or the casts below throw.
            ClubRelativeLayout v = (ClubRelativeLayout) LayoutInflater.from(this).inflate(R.layout.action_bar_title, null);
            v.setClubColor(colorClub);

            mTitle = (TextViewSFUIDisplayThin) v.findViewById(R.id.title_text);
            mTitle.setText(getTitle());
            mTitle.setClubColor(colorClub);

            ClubImage backImageButton = (ClubImage) v.findViewById(R.id.backImage);
            LinearLayout back = (LinearLayout) v.findViewById(R.id.back);
            backImageButton.setClubColor(colorClub);
            // Only the icon is hidden; the click listener stays on the back container, so tapping
            // that area still calls onBackPressed.
            backImageButton.setVisibility((showUpBakBbutton) ? View.VISIBLE : View.GONE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            bar.setCustomView(v);
        }
    }

    /**
     * Retorna una cadena con el dia de la semana y la fecha formateada: EEEE,dd-MMM-yyyy
     *
     * @return
     */
    protected String getDateFormat() {
        // Produces the day name, a comma with no space, then dd-MMM-yyyy, all in the device's
        // default locale and zone.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String currentDate = sdf.format(calendar.getTime());
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        java.util.Date date_ = new java.util.Date();
        String dayName = sdf_.format(date_);
        return dayName + "," + currentDate;
    }

    /**
     * Regresa la diferencia entre una fecha y la fecha actual con
     * respecto a una zona horaria determinada
     *
     * @param date con formato: yyyy-MM-dd HH:mm:ss
     * @param GMT  con formato: +00:00 o -00:00
     * @return milisegundos de diferencia, se aplica la operacion
     * date.getTimeInMillis() minus calendar.getTimeInMillis()
     */
    protected long getMillisDifferenceFromDateHour(String date, String GMT) {
        // A positive result means the date lies in the future and a negative one that it has
        // passed. A parse failure also yields -1, which reads as one millisecond in the past.
        Calendar currentCalendar = Calendar.getInstance();
        Calendar calendarDate = Calendar.getInstance();
        try {
            if (TextUtils.isEmpty(GMT)) {
                calendarDate.setTime(shdf.parse(date));
            }
            else {
                // GMT is appended to form a zone ID; for example "-05:00" gives "GMT-05:00", so
                // the string is read as local time at UTC minus five hours.
                shdfGMT.setTimeZone(TimeZone.getTimeZone("GMT" + GMT));
                calendarDate.setTime(shdfGMT.parse(date));
            }
        }
        catch (ParseException e) {
            return -1;
        }

        return calendarDate.getTimeInMillis() - currentCalendar.getTimeInMillis();
    }

    /**
     * Today's date as yyyy-MM-dd; with a non-empty GMT offset it is the date in that zone, which
     * near midnight can differ from the device's date.
     */
    protected String getServerDateFormat(String GMT) {
        Calendar calendar = Calendar.getInstance();
        if (TextUtils.isEmpty(GMT)) {
            return sdf.format(calendar.getTime());
        }
        else {
            sdfGMT.setTimeZone(TimeZone.getTimeZone("GMT" + GMT));
            return sdfGMT.format(calendar.getTime());
        }
    }

    protected String getStringDateFormat(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // monthOfYear is zero-based as in Calendar, so 0 is January, matching what
        // DatePickerDialog reports.
        calendar.set(year, monthOfYear, dayOfMonth);
        return sdf.format(calendar.getTime());
    }

    protected String getStringHourFormat(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute matter; the date parts are set to zero because hdf prints just
        // HH:mm:ss, and a picked hour has zero seconds.
        calendar.set(0, 0, 0, hour, minute, 0);
        // Example: hour 9 and minute 5 give "09:05:00".
        return hdf.format(calendar.getTime());
    }

    protected String getStringDateHourFormat(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // This five-argument set leaves the seconds and milliseconds of the current time in place,
        // and shdf prints the seconds field.
        calendar.set(year, monthOfYear, dayOfMonth, hour, minute);
        return shdf.format(calendar.getTime());
    }

    /**
     * Antepone a la fecha el dia de la semana tomado de la misma
     *
     * @param date String con el formato definido en la constante sdf (yyyy-MM-dd)
     * @return
     */
    protected String getStringDateFormatString(String date) {
        // On a parse failure the input comes back unchanged. On success a date in yyyy-MM-dd is
        // prefixed with the day name and a comma plus space, in the default locale.
        try {
            SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
            Date ddate = sdf.parse(date);
            String dayName = sdf_.format(ddate);
            date = dayName + ", " + date;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Adds x days to a string date
     *
     * @param date yyyy-MM-dd
     * @param days amount of days to be aded
     * @return date modified
     */
    protected String addDayToDate(String date, int days) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(date));
            // Adding to DAY_OF_YEAR carries across month and year boundaries, and negative values
            // subtract days. An unparsable input comes back unchanged.
            calendar.add(Calendar.DAY_OF_YEAR, days);
            date = sdf.format(calendar.getTime());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Compara la hora fecha actual con la fecha que se envia en la cadena de texto
     *
     * @param date
     * @param hour
     * @param GMT
     * @return <true si la hora a verficar es despues de la fecha actual>
     */
    protected boolean hourIsAfter(String date, String hour, String GMT) {
        // date must be yyyy-MM-dd and hour HH:mm:ss so that the composed string fits shdf. It
        // returns false on a parse failure and when the moment equals the current instant.
        try {
            Calendar dateCompare = Calendar.getInstance();
            String composedDate = date + " " + hour;
            if (TextUtils.isEmpty(GMT)) {
                dateCompare.setTime(shdf.parse(composedDate));
            }
            else {
                shdfGMT.setTimeZone(TimeZone.getTimeZone("GMT" + GMT));
                dateCompare.setTime(shdfGMT.parse(composedDate));
            }
            Calendar currentDate = Calendar.getInstance();
            return dateCompare.after(currentDate);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the progress UI and hides the main layout.
     */
    @UiThread
    public void showProgressDialog(final boolean show) {
        // From HONEYCOMB_MR2 the two views cross-fade over the short animation time; visibility is
        // set at once so the incoming view can fade in, and the end listeners set it again once
        // the fade completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            parentClubLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            parentClubLayout.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parentClubLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        }
        else {
            // Older devices switch visibility with no animation.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            parentClubLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Hides the progress view first so the message is not left behind it, then shows a one-button
     * alert with no listener.
     */
    @UiThread
    protected void showDialogResponse(String response) {
        showProgressDialog(false);
        showMessageOneButton(response, R.string.dialog_ok, null);
    }

    @UiThread
    protected void showToastMesagge(String response) {
        Toast.makeText(this, response, Toast.LENGTH_LONG).show();
    }

    //region Alert dialog
    public void showMultiChoiceDialog(String[] options, boolean[] selecteds, String title, MultiChoiceDialogFragment.MultiChoiceFragmentListener listener) {
        // Each of these picker helpers shows the fragment only when the fragment manager and the
        // new instance are non-null.
        MultiChoiceDialogFragment newFragment = MultiChoiceDialogFragment.newInstance(title, options, selecteds, listener);
        if (getFragmentManager() != null && newFragment != null)
            newFragment.show(getFragmentManager(), "choicepicker");
    }

    /**
     * The boolean passed to newInstance is the only difference from showDatePickerDialog.
     */
    public void showDatePickerDialogFromToday(DateDialogFragmentListener listener) {
        DialogFragment newFragment = DatePickerFragment.newInstance(true, listener);
        if (getFragmentManager() != null && newFragment != null)
            newFragment.show(getFragmentManager(), "timePicker");
    }

    public void showDatePickerDialog(DateDialogFragmentListener listener) {
        DialogFragment newFragment = DatePickerFragment.newInstance(false, listener);
        if (getFragmentManager() != null && newFragment != null)
            newFragment.show(getFragmentManager(), "timePicker");
    }

    public void showHourPickerDialog(TimeDialogFragmentListener listener) {
        TimePickerFragment newFragment = new TimePickerFragment();
        newFragment.setFieldListener(listener);
        newFragment.show(getFragmentManager(), "hourPicker");
    }

    public void showInputDialog(String messageString, String defaultValueText,
                                int messageButton1, AlertInputDialogFragmentListener listener, String buttonIntern) {
        // While the state is saved the input dialog is not queued; onResume later shows the server
        // error alert instead of it.
        if (mIsStateAlreadySaved) {
            mPendingShowDialog = true;
        }
        else {
            DialogFragment newFragment = AlertInputDialogFragment.newInstance(colorClub, messageString, messageButton1, listener, defaultValueText, buttonIntern);
            if (getFragmentManager() != null && newFragment != null)
                newFragment.show(getFragmentManager(), "dialog");
        }
    }

    public void showMessageOneButton(String messageString,
                                     int messageButton1, AlertMessageDialogFragmentListener listener) {
        if (mIsStateAlreadySaved) {
            mPendingShowDialog = true;
        }
        else {
            // The trailing 0 and 1 passed to newInstance are what set the one-button and
            // two-button alerts apart; all alerts share the "dialog" tag.
            DialogFragment newFragment = AlertMessageDialogFragment.newInstance(colorClub, messageString, messageButton1, 0, 0, listener);
            if (getFragmentManager() != null && newFragment != null)
                newFragment.show(getFragmentManager(), "dialog");
        }
    }

    public void showMessageTwoButton(String messageString,
                                     int messagePositiveButton, int messageNegativeButton, AlertMessageDialogFragmentListener listener) {
        if (mIsStateAlreadySaved) {
            mPendingShowDialog = true;
        }
        else {
            DialogFragment newFragment = AlertMessageDialogFragment.newInstance(colorClub, messageString, messagePositiveButton, messageNegativeButton, 1, listener);
            if (getFragmentManager() != null && newFragment != null)
                newFragment.show(getFragmentManager(), "dialog");
        }
    }
    //endregion

    @Override
    public void onResume() {
        super.onResume();
        // mTitle works as a marker that setupActionBar ran, so screens without the custom action
        // bar send no analytics. The event records the runtime class name.
        if(application != null && mTitle != null) {
            FirebaseAnalytics mFireBaseAnalytics = application.getDefaultFirebaseTracker();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getClass().getSimpleName());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ScreenAnd");
            mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
        mIsStateAlreadySaved = false;
        // Whatever the skipped dialogs said, one generic server error alert is shown here.
        if (mPendingShowDialog) {
            mPendingShowDialog = false;
            showMessageOneButton(getString(R.string.server_error),
                    R.string.dialog_ok, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set after super.onPause so every alert requested from now until onResume is deferred.
        mIsStateAlreadySaved = true;
    }

    /**
     * Email intent
     *
     * @param subject
     * @param message
     * @param email
     */
    public View.OnClickListener getEmailActionListener(final String subject, final String message, final String email) {
        // The email arguments are captured when the listener is built, not read when the view is
        // clicked.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEmailIntent(subject, message, email);
            }
        };
    }

    /**
     * Results come back to this activity's onActivityResult under
     * ClubListResultActivity.VALUES_REQUEST, with paramIdForReturn telling the caller which field
     * they belong to.
     */
    public View.OnClickListener onIntentListClickListener(final Activity activity, final String[] values, final String paramIdForReturn) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntentList(activity, values, paramIdForReturn, ClubListResultActivity.VALUES_REQUEST);
            }
        };
    }

    /**
     * The activity argument only serves as the Intent context; startActivityForResult runs on this
     * instance, so the result returns here. No PARAM_TITLE extra is sent.
     */
    public void showIntentListNoTitle(final Activity activity, final String[] values, final String paramIdForReturn, int requestCode, boolean showTitle) {
        Intent intent = new Intent(activity, ClubListResultActivity_.class);
        intent.putExtra("VALUES_PARAM", values);
        intent.putExtra("PARAM_ID_FOR_RESULT", paramIdForReturn);
        intent.putExtra("PARAM_SHOW_TITLE", showTitle);
        startActivityForResult(intent, requestCode);
    }

    public void showIntentList(final Activity activity, final String[] values, final String paramIdForReturn, int requestCode) {
        // Delegates with an empty title while still setting PARAM_SHOW_TITLE to true.
        showIntentList(activity, values, paramIdForReturn, requestCode, "");
    }

    public void showIntentList(final Activity activity, final String[] values, final String paramIdForReturn, int requestCode, String title) {
        Intent intent = new Intent(activity, ClubListResultActivity_.class);
        intent.putExtra("VALUES_PARAM", values);
        intent.putExtra("PARAM_ID_FOR_RESULT", paramIdForReturn);
        intent.putExtra("PARAM_SHOW_TITLE", true);
        intent.putExtra("PARAM_TITLE", title);
        startActivityForResult(intent, requestCode);
    }

    public void showURL(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    public void callPhone(String phone) {
        this.phone = phone;
        // The number is kept in the field first because on API 23 and above the dialog opens only
        // after onRequestPermissionsResult.
        if (shouldAskGeneralPermission()) {
            requestGeneralPermissions(PERMISSIONS_CALL, REQUEST_PERMISSIONS_CALL);
        }
        else {
            showDialogCall();
        }
    }

    public void showDialogCall() {
        // An empty or null number shows nothing. Otherwise the confirmation alert uses the number
        // itself as its message.
        if (!TextUtils.isEmpty(phone)) {
            showMessageTwoButton(phone, R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    try {
                        Intent intentCallForward = new Intent(Intent.ACTION_CALL);
                        // fromParts builds a tel URI and encodes the number as its scheme-specific
                        // part, followed by a "," fragment.
                        Uri uri = Uri.fromParts("tel", phone, ",");
                        intentCallForward.setData(uri);
                        startActivity(intentCallForward);
                    }
                    catch (Exception e) {
                        // Any failure to start the call, including one thrown by the system when
                        // CALL_PHONE is not granted, becomes a toast instead of a crash.
                        showToastMesagge(getString(R.string.exception_phone));
                    }
                }

                @Override
                public void doButtonNegative() {
                    // nothing to do
                }
            });
        }

    }

    public void setEmailIntent(final String subject, final String message, final String email) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK is set on the send intent wrapped by the chooser.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("vnd.android.cursor.item/email");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(emailIntent, "Enviar email usando..."));
    }

    //region Screen helper functions
    //returns the width of a column given in percentage
    public int getSizeColumn(float factor) {
        // factor is a fraction of the screen width; for example 1080 px times 0.25 gives 270, with
        // the cast dropping any fraction.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth * factor);
    }

    /**
     * Return the width of the screen
     *
     * @return Width in pixels
     */
    public int getWidthScreenPx() {
        // Returns 0 if no window manager is available.
        int x = 0;
        if (getWindowManager() != null) {
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            x = size.x;
        }
        return x;
    }

    public int dpFromPx(float px) {
        // Both conversions truncate toward zero; at density 2.0, 33 px gives 16 dp and 16 dp gives
        // 32 px.
        return (int) (px / getResources().getDisplayMetrics().density);
    }

    public int pxFromDp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
    //endregion

    //region Image pickers
    CameraImagePicker cameraPicker;
    ImagePicker imagePicker;
    /**
     * Output path returned by the camera picker. It is saved in onSaveInstanceState so the picker
     * can be rebuilt if the activity is recreated while the camera app is open.
     */
    String mCurrentPhotoTakePath;

    //endregion
    ImagePickerCallback cameraPickerCallBack, imagePickerCallBack;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks are handled; cancelled results are ignored.
        if (requestCode == Picker.PICK_IMAGE_DEVICE && resultCode == RESULT_OK) {
            // The picker is null when the activity was recreated while the picker was open; it is
            // rebuilt with the callback before the result is submitted.
            if (imagePicker == null) {
                createImagePicker();
            }
            imagePicker.submit(data);
        }
        if (requestCode == Picker.PICK_IMAGE_CAMERA && resultCode == RESULT_OK) {
            if (cameraPicker == null) {
                createCameraPicker();
                // A rebuilt camera picker does not know where the photo went, so it is pointed at
                // the path restored from the saved state; this call must precede submit.
                cameraPicker.reinitialize(mCurrentPhotoTakePath);
            }
            cameraPicker.submit(data);
        }
    }

    /**
     * Copies in 1 KB chunks until read returns 0 or -1, then closes both streams. Exceptions are
     * printed and swallowed, so the caller gets no sign of failure.
     */
    private void copyInputStreamToFile(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void takePictureNew(int paramPhoto) {
        // The value is stored before the permission check so it is still there when
        // showDialogPictureNew runs from the permission result.
        paramPhotoRequested = paramPhoto;
        if (shouldAskGeneralPermission()) {
            requestGeneralPermissions(PERMISSIONS_FILE_PHOTO, REQUEST_PERMISSIONS_FILE_PHOTO_NEW);
        }
        else {
            showDialogPictureNew();
        }
    }

    public void showDialogPictureNew() {
        // Positive opens the camera and negative the device gallery; the message text comes from
        // resources.
        showMessageTwoButton(getString(R.string.activity_file_msg_select), R.string.activity_file_photo, R.string.activity_file_device, new AlertMessageDialogFragmentListener() {

            @Override
            public void doButtonPositive() {
                createCameraPhoto();
            }

            @Override
            public void doButtonNegative() {
                createImagePicker();
                imagePicker.pickImage();
            }
        });
    }

    public void createCameraPhoto() {
        createCameraPicker();
        // pickImage returns the path of the file the camera will write, which onActivityResult
        // needs later to reinitialize the picker.
        mCurrentPhotoTakePath = cameraPicker.pickImage();
    }

    public void createImagePicker() {
        // A new picker is built on every call, but the callback is created once and reused.
        imagePicker = new ImagePicker(ClubesActivity.this);
        if (imagePickerCallBack == null) {
            createGalleryPickerCallBack();
        }
        imagePicker.setImagePickerCallback(imagePickerCallBack);
    }

    public void createCameraPicker() {
        cameraPicker = new CameraImagePicker(ClubesActivity.this);
        if (cameraPickerCallBack == null) {
            createCameraPickerCallBack();
        }
        cameraPicker.setImagePickerCallback(cameraPickerCallBack);
    }

    /**
     * Empty hook that subclasses override; both picker callbacks call it with the first chosen
     * image.
     */
    protected void setCurrentPhotoTakePath(ChosenImage cameraPhoto) {
        // override this method to receive the chosen photo
    }

    private void createCameraPickerCallBack() {
        cameraPickerCallBack = new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> images) {
                // Only the first image is forwarded; an empty list and errors from the picker are
                // ignored.
                if (images.size() > 0) {
                    ChosenImage cameraPhoto = images.get(0);
                    setCurrentPhotoTakePath(cameraPhoto);
                }
            }

            @Override
            public void onError(String message) {
            }
        };
    }

    private void createGalleryPickerCallBack() {
        imagePickerCallBack = new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> images) {
                // Behaves the same as the camera callback, so subclasses cannot tell the two
                // sources apart.
                if (images.size() > 0) {
                    ChosenImage cameraPhoto = images.get(0);
                    setCurrentPhotoTakePath(cameraPhoto);
                }
            }

            @Override
            public void onError(String message) {
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onRestoreInstanceState; a null path is stored as
        // null.
        outState.putString("picker_path", mCurrentPhotoTakePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restored before super runs, so the path is set before the picker result reaches
        // onActivityResult.
        if (savedInstanceState != null && savedInstanceState.containsKey("picker_path")) {
            mCurrentPhotoTakePath = savedInstanceState.getString("picker_path");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected HttpEntity<byte[]> getImageEntity(InputStream is, String nameparam, String photoPath) {
        // Returns null for a null stream and on any read failure; callers must check for it.
        if (is == null)
            return null;

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[16384];

        try {
            // Reads the whole stream into memory in 16 KB chunks, so the part's size equals the
            // file's size.
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
            byte[] imageBytesStream = buffer.toByteArray();

            HttpHeaders imageHeaders = new HttpHeaders();
            // The form field name and filename are placed into the header unescaped, and the
            // content type is always JPEG whatever the file holds.
            imageHeaders.add("Content-Disposition", "form-data; name=\"" + nameparam + "\"; filename=\"" + photoPath + "\"");
            imageHeaders.setContentType(MediaType.IMAGE_JPEG);
            return new HttpEntity<>(imageBytesStream, imageHeaders);
        }
        catch (IOException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Uses the thumbnail file rather than the full image, and fileName serves both as the map key
     * and as the form field name. A null image or a missing file adds nothing.
     */
    protected void createParamFile(MultiValueMap<String, Object> params, ChosenImage choosenImage, String fileName) {
        if (choosenImage != null) {
            InputStream stream = null;
            try {
                stream = new FileInputStream(new File(choosenImage.getThumbnailPath()));

                if (stream != null) {
                    HttpEntity<byte[]> bytesEntity = getImageEntity(stream, fileName, choosenImage.getThumbnailPath());
                    if (bytesEntity != null) {
                        params.add(fileName, bytesEntity);
                    }
                }
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public void startIntentPhotoDetail(Activity activity, String urlPhoto) {
        // An empty or null URL opens nothing; otherwise the detail screen receives it as
        // PARAM_PHOTO.
        if(!TextUtils.isEmpty(urlPhoto)) {
            Intent intent = new Intent(activity, ClubImageDetailActivity_.class);
            intent.putExtra("PARAM_PHOTO", urlPhoto);
            startActivity(intent);
        }
    }

    /**
     * Both strings must be yyyy-MM-dd HH:mm:ss and are read in the device's default zone. It
     * returns true only when toCompare is strictly later, and false when they are equal or either
     * fails to parse.
     */
    protected boolean hourIsAfterDocument(String current, String toCompare) {
        try {
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(shdf.parse(current));

            Calendar toCompareCal = Calendar.getInstance();
            toCompareCal.setTime(shdf.parse(toCompare));

            return toCompareCal.after(currentCal);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //endregion
}
