/*
 * Callbacks for tapping a row's check or favourite control, by index.
 */
package clubs.zerotwo.com.payarboleda.adapters;

public interface ClubListMemberListener {
    public void onClickCheck(int index);
    public void onClickFavorite(int index);
}
