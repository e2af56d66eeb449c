/*
 * Stores style groups by name; subclasses fill the table, and getKeyStyle returns one group or
 * null.
 */
package clubs.zerotwo.com.payarboleda.fontedViews.style;

import java.util.Hashtable;

public class ClubStyle {

    protected Hashtable<String,Hashtable<String,Object>> styles;

    public ClubStyle() {

        styles = new Hashtable<>();

    }

    public Hashtable<String,Object> getKeyStyle(String keyStyle){

        return styles.get(keyStyle);

    }

}
