package clubs.zerotwo.com.payarboleda.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * DatePicker dialog show for select a date
 */
public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
    /**
     * Held by this instance only and set by newInstance; it is not kept in the arguments Bundle,
     * so a dialog rebuilt by the system has no listener.
     */
    private DateDialogFragmentListener mListener;

    /**
     * newInstance constructor for creating fragment with arguments
     * @return Returns a new fragment instance
     */
    public static DatePickerFragment newInstance(boolean blockBeforeDates, DateDialogFragmentListener listener) {
        DatePickerFragment frag = new DatePickerFragment();
        frag.mListener = listener;
        Bundle args = new Bundle();
        args.putBoolean("blockBeforeDates", blockBeforeDates);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        boolean blockBeforeDates = getArguments().getBoolean("blockBeforeDates");
        // The picker opens on today's date in the device's default time zone.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog =  new DatePickerDialog(getActivity(), this, year, month, day);
        if(blockBeforeDates) {
            try {
                // The 1000 ms margin keeps the minimum slightly before the current instant, so
                // today stays selectable. Any exception from the picker is ignored, and the dialog
                // is shown without the limit.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }catch(Exception e){}
        }
        return dialog;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if(mListener != null)
            mListener.onDateSelected(year, monthOfYear, dayOfMonth);
    }
}
