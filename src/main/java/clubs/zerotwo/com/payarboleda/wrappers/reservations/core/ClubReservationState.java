/*
 * Names the steps of the reservation flow; the strategies compare a state string against these
 * constants to decide the next screen. Each constant carries a string equal to its own name, which
 * toString returns and the strategies write back into currentState.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.core;

public enum ClubReservationState {
    DATE_SELECTION("DATE_SELECTION"),
    ELEMENT_DATE_SELECTION("ELEMENT_DATE_SELECTION"),
    GOLF_SELECTION("GOLF_SELECTION"),
    ELEMENT_GOLF_ELEMENT_SELECION("ELEMENT_GOLF_ELEMENT_SELECION"),
    ELEMENT_GOLF_ELEMENT_SELECTED("ELEMENT_GOLF_ELEMENT_SELECTED"),
    HOUR_SELECTION("HOUR_SELECTION"),
    NUMBER_OF_TURNS_SELECTED("NUMBER_OF_TURNS_SELECTED"),
    BENEFICIARY_SELECTED("BENEFICIARY_SELECTED"),
    TURN_TYPE_SELECTED("TURN_TYPE_SELECTED"),
    ELEMENT_SELECTION("ELEMENT_SELECTION"),
    ELEMENT_HOUR_SELECTION("ELEMENT_HOUR_SELECTION"),
    ELEMENT_HOUR_SELECTED("ELEMENT_HOUR_SELECTED"),
    ELEMENT_MODE_SELECTED("ELEMENT_MODE_SELECTED"),
    GUEST_FILLING("GUEST_FILLING"),
    FIELD_ANSWERING("FIELD_ANSWERING"),
    RESERVATION_FINISHED("RESERVATION_FINISHED"),
    RESERVATION_TO_PAY("RESERVATION_TO_PAY"),
    GUEST_PLACE_SELECTED("GUEST_PLACE_SELECTED");

    private String stringValue;

    private ClubReservationState(String toString) {
        stringValue = toString;
    }

    public String toString() {
        return stringValue;
    }

    /**
     * Compares case-insensitively, so "guest_filling" matches GUEST_FILLING; a null argument gives
     * false, since String.equalsIgnoreCase returns false for null.
     */
    public boolean equalsIgnoreCase(String other) {
        return stringValue.equalsIgnoreCase(other);
    }
}
