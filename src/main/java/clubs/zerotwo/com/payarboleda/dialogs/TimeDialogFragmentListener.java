/*
 * Reports a chosen time as separate hour and minute integers.
 */
package clubs.zerotwo.com.payarboleda.dialogs;

public interface TimeDialogFragmentListener {
    public void onHourSelected(int hour, int minute);
}
