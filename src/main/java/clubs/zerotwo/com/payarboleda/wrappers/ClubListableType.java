package clubs.zerotwo.com.payarboleda.wrappers;

/**
 * Cell types of the section lists. The int values are the adapters' view types, so they run from
 * 0 to getTypes()-1.
 */
public enum ClubListableType {

    /**
     * HEADER is 0, the value of an unset cellType.
     */
    HEADER(0),
    CELL(1);

    private final int intValue;

    ClubListableType(int intValue) {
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
