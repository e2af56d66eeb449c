/*
 * Lists the field kinds, each tied to a display string. toString returns that string, and
 * equalsIgnoreCase compares a raw string against it, so "lista" matches LIST.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

public enum ClubResFieldType {
    TEXT("Texto"),
    RADIO("Radio"),
    CHECK("Check"),
    LIST("Lista");

    private String stringValue;
    ClubResFieldType(String toString) {
        stringValue = toString;
    }

    public String toString() {
        return stringValue;
    }

    public boolean equalsIgnoreCase(String aString) {
        return this.stringValue.equalsIgnoreCase(aString);
    }

}
