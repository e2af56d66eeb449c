/*
 * Callbacks for the input dialog: positive button with text, inline button.
 */
package clubs.zerotwo.com.payarboleda.dialogs;

public interface AlertInputDialogFragmentListener {
    public void doButtonPositive(String text);
    public void doButtonIntern();
}
