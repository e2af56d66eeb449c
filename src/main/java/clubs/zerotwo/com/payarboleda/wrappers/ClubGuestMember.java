/*
 * Binds one guest from JSON, with unknown keys ignored, and shows it as a row with the name in
 * text 1 and the document number in text 2. Unlike the gallery types, it keeps the cell type it is
 * given, so the guest list can tag each row with a ClubListableGuestType value.
 */
package clubs.zerotwo.com.payarboleda.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A guest invited by the member (or a previous guest); the guest list groups them by date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubGuestMember implements ClubListable {

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("NumeroDocumento")
    public String docNumber;

    /**
     * idMemberGuest, idInvitation and date are carried for the screens' use but are not returned
     * by any ClubListable getter.
     */
    @JsonProperty("IDSocioInvitado")
    public String idMemberGuest;

    @JsonProperty("IDInvitacion")
    public String idInvitation;

    /**
     * Kept as the text the server sends; no parsing happens here.
     */
    @JsonProperty("Fecha")
    public String date;

    /**
     * Starts at 0, which equals ClubListableGuestType.FORM, until setListCellType gives it another
     * value.
     */
    private int cellType;

    public ClubGuestMember() {

    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        return docNumber;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public void setText3(String text3) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public int getListCellType() {
        return cellType;
    }

    @Override
    public void setListCellType(int typeCell) {
        cellType = typeCell;
    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setButton2Text(String text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
