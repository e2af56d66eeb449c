/*
 * Sorts services in ascending order of getOrder's parsed number, so "2" comes before "10", and
 * entries with a missing or non-numeric order sort as 0.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import java.util.Comparator;

public class ClubResServiceComparator implements Comparator<ClubResService> {

    @Override
    public int compare(ClubResService resA, ClubResService resB) {
        return resA.getOrder() < resB.getOrder()
                ? -1
                : resA.getOrder() == resB.getOrder()
                ? 0
                : 1; //return 1 if rhs should be before lhs

    }
}
