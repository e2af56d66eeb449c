package clubs.zerotwo.com.payarboleda.wrappers;

/**
 * Cell types of the guest list: the add-guest form, a date header and a guest. The int values are
 * the adapter's view types, so they run from 0 to getTypes()-1.
 */
public enum ClubListableGuestType {

    /**
     * The ints must run 0..n-1 in declaration order with no gap, since getTypes counts the
     * constants.
     */
    FORM(0),
    HEADER(1),
    CELL(2);

    private final int intValue;

    ClubListableGuestType(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    /**
     * Number of view types, for getViewTypeCount.
     */
    public static int getTypes() {
        return values().length;
    }

    /**
     * Compares with a cell type int, as returned by ClubListable.getListCellType.
     */
    public boolean equals(int value) {
        return intValue == value;
    }
}
