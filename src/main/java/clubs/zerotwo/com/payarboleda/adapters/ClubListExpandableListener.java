/*
 * Callbacks for taps on a cell or its parent area, addressed by group and child position.
 */
package clubs.zerotwo.com.payarboleda.adapters;

public interface ClubListExpandableListener {
    public void onClickCell(int groupPosition, int childPosition);
    public void onClickCellParent(int groupPosition, int childPosition);
}
