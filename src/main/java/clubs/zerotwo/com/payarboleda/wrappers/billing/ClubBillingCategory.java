/*
 * Groups billing records under a named category from JSON and presents the group itself as a list
 * row through ClubListable. Only the name is shown as text; every other text, image and tag getter
 * returns null.
 */
package clubs.zerotwo.com.payarboleda.wrappers.billing;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubBillingCategory implements ClubListable{

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Facturas")
    public List<ClubBilling> billings;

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
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean liseAlaivale) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setText3(String text) {

    }

    @Override
    public boolean isButton2Available() {
        // Always reports the second button as available, as ClubBilling does, while giving no
        // button text.
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public int getListCellType() {
        // Marked as HEADER, while the ClubBilling entries it holds report CELL.
        return ClubListableType.HEADER.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }
}
