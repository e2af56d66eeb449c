/*
 * Binds one content section from the server JSON and adapts it to ClubListable for the preferences
 * list. The name is the only text, and the follow state is read and written through the "S"/"N"
 * available field. Unlike the wrappers with a fixed cell type, this class keeps a settable cell
 * type that setListCellType and getListCellType share.
 */
package clubs.zerotwo.com.payarboleda.wrappers;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A content section (news, events, galleries, classifieds). In the preferences list its
 * available state is whether the member follows it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSection implements ClubListable {

    @JsonProperty("IDSeccion")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    /**
     * "Noticia", "Evento", "Galeria" or "Clasificado"; the preferences screen groups by it.
     */
    @JsonProperty("Tipo")
    public String type;

    /**
     * "S" when the member follows the section.
     */
    @JsonProperty("Activo")
    public String available;

    /**
     * Not bound to JSON and starts at 0; only setListCellType changes it.
     */
    private int cellType;

    public ClubSection() {

    }

    /**
     * Leaves name, type and available null, so isListableAvailable reports false until the flag is
     * set.
     */
    public ClubSection(String id) {
        this.id = id;
    }

    public ClubSection(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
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
        return null;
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
        // Null or empty means not followed; "S" in any case means followed.
        return TextUtils.isEmpty(available) ? false : available.equalsIgnoreCase("S");
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {
        // Stores the flag in the server's "S"/"N" form, so isListableAvailable reads the new state
        // back with the same rule.
        available = listableAvailable ? "S" : "N";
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
