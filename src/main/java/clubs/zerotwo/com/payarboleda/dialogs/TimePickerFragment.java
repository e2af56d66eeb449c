package clubs.zerotwo.com.payarboleda.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * TimePicker dialog show for select an hour
 */
public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    /**
     * Held by this instance only, like the listener of DatePickerFragment.
     */
    private TimeDialogFragmentListener mListener;

    /**
     * Call this before the dialog is shown. With no listener a picked time is dropped silently.
     */
    public void setFieldListener(TimeDialogFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The picker always opens at the current time, not at an earlier choice. The last argument
        // follows the device's 12/24-hour setting.
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    /**
     * The picker calls this only when the user confirms, so Cancel never reaches the listener.
     */
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay is 0-23 whatever the picker shows.
        if (mListener != null)
            mListener.onHourSelected(hourOfDay, minute);
    }
}
