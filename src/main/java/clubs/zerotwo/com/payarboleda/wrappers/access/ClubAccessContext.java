/*
 * Collects the guests of one access request together with the shared parameters, dates and member
 * data that screens read and set directly. The guest list is created on the first add and set back
 * to null by cleanAccessGuest, so getAccessGuest returns null both before any add and after a
 * clean.
 */
package clubs.zerotwo.com.payarboleda.wrappers.access;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClubAccessContext {
    private List<ClubAccessGuest> accessGuest;

    public ClubAccessParameters mAccessParameters;
    public String sEntryDate;
    public String sExitDate;
    public ClubAccessGuest mGuestEdit;
    public String idMember;
    public String checkSecuritySocial;

    public void addHeaderGroupGuest(ClubAccessGuest guest) {
        if(accessGuest == null) {
            accessGuest = new ArrayList<ClubAccessGuest>();
        }

        guest.isHeader = "S";

        accessGuest.add(guest);
    }

    public void addGuest(ClubAccessGuest guest) {
        if(accessGuest == null) {
            accessGuest = new ArrayList<ClubAccessGuest>();
        }

        guest.isHeader = "N";

        accessGuest.add(guest);
    }

    /**
     * Matching uses equals, which ClubAccessGuest does not override, so only the same instance
     * matches; the iterator removes every matching entry, not just the first.
     */
    public void removeGuest(ClubAccessGuest guest) {
        if(accessGuest != null) {
            for(Iterator<ClubAccessGuest> it = accessGuest.iterator(); it.hasNext();) {
                if(it.next().equals(guest)) it.remove();
            }
        }
    }

    public void cleanAccessGuest() {
        if(accessGuest != null) {
            accessGuest.clear();
            accessGuest = null;
        }
    }

    public List<ClubAccessGuest> getAccessGuest() {
        return accessGuest;
    }
}
