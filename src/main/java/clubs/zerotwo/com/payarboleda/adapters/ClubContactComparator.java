/*
 * Orders contacts alphabetically by name, ignoring letter case; a contact with a null name makes
 * compare throw NullPointerException.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContact;

import java.util.Comparator;
import java.util.Locale;

public class ClubContactComparator implements Comparator<ClubContact> {
    @Override
    public int compare(ClubContact lhs, ClubContact rhs) {
        return lhs.name.toLowerCase().compareTo(rhs.name.toLowerCase(Locale.getDefault()));
    }
}
