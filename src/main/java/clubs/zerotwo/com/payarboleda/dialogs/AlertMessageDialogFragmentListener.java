/*
 * Callbacks for the message dialog's positive and negative buttons.
 */
package clubs.zerotwo.com.payarboleda.dialogs;

public interface AlertMessageDialogFragmentListener {
    public void doButtonPositive();
    public void doButtonNegative();
}
