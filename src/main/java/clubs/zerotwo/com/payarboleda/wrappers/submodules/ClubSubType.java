package clubs.zerotwo.com.payarboleda.wrappers.submodules;

/**
 * Names the submodule kinds. Each constant's string equals its own name, so toString output passes
 * back through valueOf, which ClubSubmoduleInfo relies on when unparcelling.
 */
public enum ClubSubType {
    NEWS("NEWS"),
    GALLERY("GALLERY"),
    RESERVATION("RESERVATION"),
    EVENT("EVENT"),
    FILE("FILE");

    private String stringValue;

    /** constructor **/
    private ClubSubType(String toString) {
        stringValue = toString;
    }

    @Override
    public String toString() { return stringValue; }

    public boolean equalsIgnoreCase(String value) {
        return stringValue.equalsIgnoreCase(value);
    }
}
