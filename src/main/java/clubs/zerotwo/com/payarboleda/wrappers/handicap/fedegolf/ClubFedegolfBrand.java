/*
 * Holds one brand record read from JSON, with its id, name and curve pattern as strings. It can be
 * shown as a list row and passed between Android components as a Parcel. Jackson fills the public
 * fields through the no-argument constructor. writeToParcel and the Parcel constructor copy the
 * same three strings in one fixed order, and CREATOR ties them together when Android rebuilds the
 * object. As a list item only getText1 carries data, the name; the other text getters return null
 * and every setter does nothing.
 */
package clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys that match no field are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfBrand implements ClubListable, Parcelable {

    public ClubFedegolfBrand() {
    }

    @JsonProperty("IDMarca")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("PatronCurva")
    public String curvePattern;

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
    public void setListableAvailable(boolean listableAvailable) {

    }


    @Override
    public boolean isListableAvailable() {
        // Always true, because setListableAvailable ignores its argument.
        return true;
    }

    @Override
    public void setText3(String value) {

    }

    /*
     * Parcelable methods
     * */



    public ClubFedegolfBrand(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, curvePattern, and it must match readFromParcel exactly, since a
        // Parcel stores values by position and not by name; a null field is written and read back
        // as null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(curvePattern);

    }

    private void readFromParcel(Parcel input) {
        id = input.readString();
        name = input.readString();
        curvePattern = input.readString();
    }

    public static final Creator CREATOR = new
            Creator() {
                @Override
                public ClubFedegolfBrand createFromParcel(Parcel parcel) {
                    return new ClubFedegolfBrand(parcel);
                }

                @Override
                public ClubFedegolfBrand[] newArray(int i) {
                    return new ClubFedegolfBrand[i];
                }
            };




    /*
     * ClubListable methods
     * */

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int i) {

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
    public void setButton2Text(String value) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }


}
