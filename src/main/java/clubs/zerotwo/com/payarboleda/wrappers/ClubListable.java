package clubs.zerotwo.com.payarboleda.wrappers;

/**
 * A row the list adapters can show: image, up to four texts and a tag, an available/reserved
 * state, a cell type (see ClubListableType / ClubListableGuestType) and an optional second button.
 */
public interface ClubListable {

    String getImage();

    String getText1();

    String getText2();

    String getText3();

    /**
     * Implementers may make setters no-ops and return null for slots they do not use.
     */
    void setText3(String text3);

    String getText4();

    String getTag();

    boolean isListableAvailable();

    void setListableAvailable(boolean available);

    /**
     * The value is read against ClubListableType or ClubListableGuestType, depending on the list.
     */
    int getListCellType();

    void setListCellType(int typeCell);

    String getAvalaibleText();

    String getReservedText();

    boolean isButton2Available();

    void setButton2Text(String text);

    String getTextButton2Text();
}
