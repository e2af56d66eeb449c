/*
 * Lists the form field types a ClubField can declare. equalsIgnoreCase lets a raw type string such
 * as text match TEXT without first converting it to the enum.
 */
package clubs.zerotwo.com.payarboleda.wrappers.events;

public enum ClubFieldType {
    TEXT("TEXT"),
    TEXTAREA("TEXTAREA"),
    CHECKBOX("CHECKBOX"),
    SELECT("SELECT"),
    RADIO("RADIO"),
    NUMBER("NUMBER"),
    DATE("DATE"),
    TIME("TIME"),
    EMAIL("EMAIL");

    private String stringValue;

    ClubFieldType(String toString) {
        stringValue = toString;
    }

    public String toString() {
        return stringValue;
    }

    public boolean equalsIgnoreCase(String str){
        return stringValue.equalsIgnoreCase(str);
    }
}
