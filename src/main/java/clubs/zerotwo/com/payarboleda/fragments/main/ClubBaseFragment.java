/*
 * Base fragment that the app's screens extend for shared behaviour. In onCreate it builds the
 * image options and looks up the application context. It paints the club colour through a view
 * tree, loads the club logo, swaps a progress view with the main layout, and shows message, input,
 * date, time and multi-choice dialogs. Calling a number passes through a runtime CALL_PHONE check,
 * then a confirmation dialog, then an ACTION_CALL intent. Dialogs requested between onPause and
 * onResume are not shown; a flag makes onResume show one server-error message in their place.
 * Subclasses assign parentClubLayout and mProgressView, or setupClubInfo and showProgressDialog
 * leave those views alone.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubListResultActivity_;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragment;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragment;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DatePickerFragment;
import clubs.zerotwo.com.payarboleda.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.payarboleda.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.TimePickerFragment;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubViewComponent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class ClubBaseFragment extends Fragment {
    /**
     * Request code that links a permission result back to callPhone; onRequestPermissionsResult
     * reacts to no other code.
     */
    static final int REQUEST_PERMISSIONS_CALL = 202;
    /**
     * Passed as a whole to requestPermissions; the result handler checks only index 0 when it
     * decides whether to show a rationale.
     */
    public static String[] PERMISSIONS_CALL = {
            Manifest.permission.CALL_PHONE
    };
    /**
     * Colour string read in setupClubInfo and passed to setColor and to each alert dialog; it
     * stays null until setupClubInfo runs.
     */
    protected String colorClub;
    protected ClubApplication mApplication;
    protected ClubContext mContext;
    protected DisplayImageOptions options;
    public View mProgressView;
    /**
     * True from onPause until onResume or a permission result. While it is true, the dialog
     * helpers only set mPendingShowDialog and commit no fragment transaction.
     */
    boolean mIsStateAlreadySaved = false;
    /**
     * Set when a dialog request was skipped. The skipped message and listener are not kept;
     * onResume clears this flag and shows a generic server-error message instead.
     */
    boolean mPendingShowDialog = false;
    public ViewGroup parentClubLayout;
    public ImageView parentClubLogo;
    String urlLogo;
    /**
     * Used by getServerDateFormat and getStringDateFormat, while hdf serves getStringHourFormat.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat hdf = new SimpleDateFormat("HH:mm:ss");

    public ClubBaseFragment() {
    }


    /**
     * The number is kept in a field because the permission result arrives later in a separate
     * callback, and showDialogCall reads the field from there. Without a runtime request (API 22
     * and below), the confirmation dialog appears at once.
     */
    public void callPhone(String phone) {
        this.phone = phone;
        if (shouldAskGeneralPermission()) {
            requestGeneralPermissions(PERMISSIONS_CALL, REQUEST_PERMISSIONS_CALL);
        } else {
            showDialogCall();
        }

    }

    /**
     * True from API 23, where CALL_PHONE is granted at run time; on older versions the manifest
     * grant is enough.
     */
    protected boolean shouldAskGeneralPermission() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Fragment.requestPermissions exists only from API 23, so below that this does nothing.
     */
    protected void requestGeneralPermissions(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The system prompt pauses the fragment, and this result can arrive before onResume.
        // Clearing the flag lets the dialogs below show instead of being deferred.
        mIsStateAlreadySaved = false;
        switch (permsRequestCode) {
            case REQUEST_PERMISSIONS_CALL:
                // Call.
                if (grantResults.length > 0) {
                    // Only the first entry is read because a single permission is requested; an
                    // empty array, as from a cancelled request, leads to no action.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showDialogCall();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // True when the user has denied before without choosing "don't ask again",
                        // so a retry is offered through a two-button dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                PERMISSIONS_CALL[0])) {
                            showMessageTwoButton(getString(R.string.call_dennied_rattionale), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {

                                @Override
                                public void doButtonPositive() {
                                    // Request the permission again.
                                    requestGeneralPermissions(PERMISSIONS_CALL, REQUEST_PERMISSIONS_CALL);
                                }

                                @Override
                                public void doButtonNegative() {
                                    showDialogResponse(getString(R.string.call_permissons_dennied));
                                }
                            });

                        } else {
                            // The rationale is not shown after "don't ask again". Asking again
                            // would be refused at once with no prompt, so the user is told instead.
                            showDialogResponse(getString(R.string.call_permissons_dennied));
                        }
                    }
                }
                break;
        }
    }


    /**
     * An empty number does nothing. The dialog's message is the number itself, and confirming
     * starts the call.
     */
    public void showDialogCall() {
        if (!TextUtils.isEmpty(phone)) {
            showMessageTwoButton(phone, R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {

                public void doButtonPositive() {
                    try {
                        Intent intentCallForward = new Intent(Intent.ACTION_CALL);
                        // fromParts encodes the number as the scheme-specific part, so characters
                        // such as '#' or spaces are escaped rather than read as URI syntax.
                        Uri uri = Uri.fromParts("tel", phone, ",");
                        intentCallForward.setData(uri);
                        startActivity(intentCallForward);
                    } catch (Exception e) {
                        showToastMesagge(getString(R.string.exception_phone));
                    }
                }

                public void doButtonNegative() {
                }
            });
        }
    }

    /**
     * Empty until callPhone stores a number, so showDialogCall does nothing before that.
     */
    String phone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Image options used for the club logo and other image loads.

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumbail_loading)
                .showImageForEmptyUri(R.drawable.thumbail_empty) // resource or
                // drawable
                .showImageOnFail(R.drawable.thumbail_empty) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The fragment is attached during onCreate, so getActivity is available here. mContext is
        // later read by setupClubInfo and by subclasses.
        mApplication = (ClubApplication) getActivity().getApplication();
        mContext = mApplication.getContext();
    }


    @AfterViews
    protected void init() {
        // Runs after view injection. Subclasses call super.init() first and do their own setup
        // afterwards; the base does nothing more.
        if (!isAdded()) {
            // Do NOT perform any operations that rely on getActivity() here - Could be null.
            return;
        }
    }

    /**
     * Needs mContext, so it must run after onCreate. It reads the colour and logo URL fresh on
     * each call.
     */
    protected void setupClubInfo() {
        colorClub = mContext.getColorApp(mApplication);
        urlLogo = mContext.getLogoApp(mApplication);
        if (parentClubLayout != null) {
            setColor(parentClubLayout);
        }
        // An empty URL skips the loader, and the view keeps whatever image it already has.
        if (parentClubLogo != null && !TextUtils.isEmpty(urlLogo)) {
            ImageLoader.getInstance().displayImage(urlLogo, parentClubLogo, options, null);
        }
    }

    /**
     * Depth-first walk over the tree. A nested ViewGroup that is a ClubViewComponent is coloured
     * once as a child in the loop and again as the root of the recursive call.
     */
    protected void setColor(ViewGroup viewGroup) {
        if (viewGroup instanceof ClubViewComponent) {
            ClubViewComponent mComponent = (ClubViewComponent) viewGroup;
            mComponent.setClubColor(colorClub);
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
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
     * Both date pickers differ only in the flag passed to DatePickerFragment: this one blocks
     * dates before today.
     */
    public void showDatePickerDialogFromToday(DateDialogFragmentListener fieldListener) {
        DialogFragment newFragment = DatePickerFragment.newInstance(true, fieldListener);
        // When the fragment has no manager, for example while detached, nothing is shown.
        if (getFragmentManager() != null && newFragment != null) {
            newFragment.show(getFragmentManager(), "timePicker");
        }
    }

    public void showDatePickerDialog(DateDialogFragmentListener fieldListener) {
        DialogFragment newFragment = DatePickerFragment.newInstance(false, fieldListener);
        if (getFragmentManager() != null && newFragment != null) {
            newFragment.show(getFragmentManager(), "timePicker");
        }
    }

    /**
     * Unlike callPhone, this neither checks the permission nor asks for confirmation; a failed
     * start, such as a missing CALL_PHONE grant, ends in the toast.
     */
    public View.OnClickListener getPhoneActionListener(final String phone) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intentCallForward = new Intent(Intent.ACTION_CALL);
                    Uri uri = Uri.fromParts("tel", phone, ",");
                    intentCallForward.setData(uri);
                    startActivity(intentCallForward);
                } catch (Exception e) {
                    showToastMesagge(getString(R.string.exception_phone));
                }
            }
        };
    }

    public View.OnClickListener getEmailActionListener(final String subject,
                                                       final String message, final String destiny) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                setEmailIntent(subject, message, destiny);
            }
        };
    }

    /**
     * EXTRA_EMAIL takes a String array, so the single recipient is wrapped in one. The chooser
     * lets the user pick the sending app.
     */
    public void setEmailIntent(String subject, String message, String destiny) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("vnd.android.cursor.item/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{destiny});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(emailIntent, "Enviar email usando..."));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @UiThread
    public void showProgressDialog(final boolean show) {
        // Returns early when detached or when a subclass has not assigned the two views, so every
        // branch below may use both views freely.
        if (!isAdded() || parentClubLayout == null || mProgressView == null) {
            return;
        }
        // API level 13 is HONEYCOMB_MR2, the level the annotation names.
        if (Build.VERSION.SDK_INT >= 13) {
            // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
            // for very easy animations. If available, use these APIs to fade-in
            // the progress spinner.
            int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            // Final visibility is set before the fade starts and again in onAnimationEnd, so each
            // view ends in the requested state once the alpha animation finishes.
            parentClubLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            parentClubLayout.animate().setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parentClubLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            parentClubLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @UiThread
    protected void showDialogResponse(String response) {
        // Hides the spinner first, so the layout is visible again behind the result dialog.
        showProgressDialog(false);
        showMessageOneButton(response, R.string.dialog_ok, null);
    }

    /**
     * Shows a string resource as the message, read only while the fragment is added: a failure
     * that arrives after it is detached shows nothing.
     */
    protected void showDialogResponse(int messageId) {
        if (isAdded()) {
            showDialogResponse(getString(messageId));
        }
    }

    /**
     * When deferred, only the flag survives. The message and listener given here are dropped.
     */
    public void showInputDialog(String messageString, int messageButton1, AlertInputDialogFragmentListener listener) {
        if (mIsStateAlreadySaved) {
            mPendingShowDialog = true;
        } else {
            DialogFragment newFragment = AlertInputDialogFragment.newInstance(colorClub, messageString,
                    messageButton1, listener,"","");
            if (getFragmentManager() != null && newFragment != null) {
                // Shown through the activity's fragment manager under the tag "dialog".
                newFragment.show(getActivity().getFragmentManager(), "dialog");
            }
        }
    }
    public void showMessageOneButton(String messageString, int messageButton1, AlertMessageDialogFragmentListener listener) {
        if (mIsStateAlreadySaved) {
            mPendingShowDialog = true;
        } else {
            // Passes 0 for the second button and the next argument; showMessageTwoButton differs
            // only in those two values.
            DialogFragment newFragment = AlertMessageDialogFragment.newInstance(colorClub, messageString,
                    messageButton1, 0, 0, listener);
            if (getFragmentManager() != null && newFragment != null) {
                newFragment.show(getActivity().getFragmentManager(), "dialog");
            }
        }
    }

    @UiThread
    protected void showToastMesagge(String response) {
        // Posted to the UI thread, so background tasks may call it directly.
        Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
    }
    public void showMessageTwoButton(String messageString, int messageButton1, int messageButton2, AlertMessageDialogFragmentListener listener) {
        if (mIsStateAlreadySaved) {
            mPendingShowDialog = true;
        } else {
            DialogFragment newFragment = AlertMessageDialogFragment.newInstance(colorClub, messageString,
                    messageButton1, messageButton2, 1, listener);
            if (getFragmentManager() != null && newFragment != null) {
                newFragment.show(getActivity().getFragmentManager(), "dialog");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mApplication != null) {
            // Logs a SELECT_CONTENT event on each resume, named by the runtime class. A fragment
            // made through an annotated subclass such as ClubBillingsFragment_ reports that
            // generated name.
            FirebaseAnalytics mFireBaseAnalytics = mApplication.getDefaultFirebaseTracker();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getClass().getSimpleName());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "FragmentAnd");
            mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
        // The flag is cleared before the pending dialog, or showMessageOneButton would defer it
        // again.
        mIsStateAlreadySaved = false;
        if (mPendingShowDialog) {
            mPendingShowDialog = false;
            showMessageOneButton(getString(R.string.server_error), R.string.dialog_ok, null);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The state may be saved after pause, so dialog transactions stop here until onResume.
        mIsStateAlreadySaved = true;
    }

    /**
     * Gives the day name, a comma with no space, then dd-MMM-yyyy. Names come from the default
     * locale.
     */
    protected String getDateFormat() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String currentDate = sdf.format(calendar.getTime());
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String dayName = dayFormat.format(date);
        return dayName + "," + currentDate;
    }


    /**
     * Gives a fraction of the screen width in pixels, truncated; for example, 1080 px at 0.5 gives
     * 540. Returns 0 when detached.
     */
    public int getSizeColumn(float sizeOfScreen) {
        int result = 0;
        if (getActivity() != null && getActivity().getWindowManager() != null) {
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            int width = size.x;

            result = (int) (width * sizeOfScreen);
        }
        return result;
    }

    /**
     * Returns 0 when there is no activity or window manager.
     */
    public int getWidthScreenPx() {
        int result = 0;
        if (getActivity() != null && getActivity().getWindowManager() != null) {
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            result = size.x;
        }
        return result;
    }

    /**
     * Both conversions truncate toward zero; at density 2.75, 10 dp gives 27 px, and 27 px gives 9
     * dp.
     */
    public int dpFromPx(final float px) {
        return (int) (px / getResources().getDisplayMetrics().density);
    }

    public int pxFromDp(final float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }


    /**
     * Today's date in sdf's pattern, for example "2024-03-05" shape: four-digit year, then
     * two-digit month and day.
     */
    protected String getServerDateFormat() {
        Calendar calendar = Calendar.getInstance();
        return sdf.format(calendar.getTime());
    }

    /**
     * monthOfYear is zero-based, as the date picker reports it, so month 0 and day 15 print as
     * "-01-15". Calendar is lenient, so day 32 rolls into the next month.
     */
    protected String getStringDateFormat(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        return sdf.format(calendar.getTime());
    }


    /**
     * The list activity reads these two extras; the choice returns through onActivityResult under
     * reqCode.
     */
    public void showIntentList(Activity activity, String[] values,
                               String paramIdForReturn, int reqCode) {
        Intent intent = new Intent(activity, ClubListResultActivity_.class);
        intent.putExtra("VALUES_PARAM", values);
        intent.putExtra("PARAM_ID_FOR_RESULT",
                paramIdForReturn);
        startActivityForResult(intent, reqCode);
    }

    public void showURL(String urlOption) {
        if (!TextUtils.isEmpty(urlOption)) {
            String url = urlOption;
            String validURl = "http://";
            if (!(url.startsWith(validURl) || url.startsWith("https://"))) {
                url = validURl + url;
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        }
    }


    /**
     * The listener receives the chosen hour and minute, which getStringHourFormat can turn into
     * "HH:mm:ss".
     */
    public void showHourPickerDialog(TimeDialogFragmentListener fieldListener) {
        DialogFragment newFragment = new TimePickerFragment();
        ((TimePickerFragment) newFragment).setFieldListener(fieldListener);
        newFragment.show(getFragmentManager(), "hourPicker");
    }

    public void showMultiChoiceDialog(String[] values, boolean[] valuesBool, String title, MultiChoiceDialogFragment.MultiChoiceFragmentListener listener) {
        // Shown only when the fragment has a manager; the initial checked states come from
        // valuesBool.
        MultiChoiceDialogFragment newFragment = MultiChoiceDialogFragment.newInstance(title, values, valuesBool, listener);
        if (getFragmentManager() != null && newFragment != null) {
            newFragment.show(getFragmentManager(), "choicepicker");
        }
    }

    protected String getStringHourFormat(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute matter, because hdf prints "HH:mm:ss", e.g. 9 and 5 give "09:05:00".
        calendar.set(0, 0, 0, hourOfDay, minute, 0);
        return hdf.format(calendar.getTime());
    }

}
