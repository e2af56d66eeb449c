/*
 * Builds a row from a title alone, used for headers that separate sections in the ClubListable
 * lists. Only the title, the cell type and positionHeader hold state; the other getters return
 * fixed values and the other setters do nothing.
 */
package clubs.zerotwo.com.payarboleda.wrappers;

/**
 * A plain text row, mostly a section header; the title is shown as text 1.
 */
public class ClubListElement implements ClubListable {

    public String title;

    /**
     * Index of this header among the sections, set by the screens that jump between sections.
     */
    public int positionHeader;

    /**
     * Starts at 0, the value of ClubListableType.HEADER, so a new element counts as a section
     * header until setListCellType changes it.
     */
    private int cellType;

    public ClubListElement(String title) {
        this.title = title;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return title;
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
        // False, unlike the gallery, photo and guest rows, which return true.
        return false;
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
