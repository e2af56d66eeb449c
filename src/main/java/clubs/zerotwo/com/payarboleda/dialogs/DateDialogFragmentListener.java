package clubs.zerotwo.com.payarboleda.dialogs;

/**
 * Comunication interface between DatePicker dialog and Activity/Fragment
 */
public interface DateDialogFragmentListener {
    /**
     * month is zero-based, as delivered by DatePickerDialog.
     */
    public void onDateSelected(int year, int month, int day);
}
