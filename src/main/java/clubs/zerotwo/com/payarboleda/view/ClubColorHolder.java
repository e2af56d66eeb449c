/*
 * Holds one mutable background color int that starts as the color_club resource;
 * changeBackgroundColor replaces it and getCurrentBackgroundColor reads it.
 */
package clubs.zerotwo.com.payarboleda.view;

import android.content.Context;

import clubs.zerotwo.com.payarboleda.R;

public class ClubColorHolder {

    private int backgroundColor;

    public ClubColorHolder(Context context) {
       backgroundColor =  context.getResources().getColor(R.color.color_club);
    }

    public int getCurrentBackgroundColor() {
        return backgroundColor;
    }

    public void changeBackgroundColor(int color){
        backgroundColor =  color;
    }
}
