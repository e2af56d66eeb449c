/*
 * Callbacks from ClubListAdapter rows, each passing the tapped row's position.
 */
package clubs.zerotwo.com.payarboleda.adapters;

public interface ClubListSectionListener {
    public void onClickCell(int index);
    public void onClickCellButton2(int index);
    public void onClickCellParent(int index);
}
