/*
 * Callback that receives the zero-based index of the section button just selected.
 */
package clubs.zerotwo.com.payarboleda.view;

public interface SectionScrollButtonClickListener {

    public void onSectionButtonClicked(int indexButton);

}
