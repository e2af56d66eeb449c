/*
 * Callback for a row button: row position and entered number.
 */
package clubs.zerotwo.com.payarboleda.adapters.deliveries;

public interface ClubListOrderListener {

    void onClickCell(int position,int cant);
}
