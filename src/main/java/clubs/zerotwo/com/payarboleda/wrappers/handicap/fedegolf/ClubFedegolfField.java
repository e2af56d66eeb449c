/*
 * Holds one field record parsed from JSON under the IDCancha and Nombre keys. It can be shown as a
 * list row and carried as a Parcelable. Jackson sets the two public strings through the
 * no-argument constructor. writeToParcel writes both strings and the Parcel constructor reads them
 * back in the same order, and CREATOR is the entry point Android uses to rebuild them. Only the
 * name is shown in a row; every other text is null and the setters are empty.
 */
package clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra JSON keys are skipped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfField implements ClubListable, Parcelable {

    public ClubFedegolfField() {
    }

    @JsonProperty("IDCancha")
    public String id;

    @JsonProperty("Nombre")
    public String name;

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
        return true;
    }

    @Override
    public void setText3(String value) {

    }

    /*
     * Parcelable methods
     * */



    public ClubFedegolfField(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, then name; readFromParcel reads them back in that same order because
        // Parcel values are positional. A null name is carried as null, and getText1 then returns
        // null.
        dest.writeString(id);
        dest.writeString(name);

    }

    private void readFromParcel(Parcel input) {
        id = input.readString();
        name = input.readString();
    }

    public static final Creator CREATOR = new
            Creator() {
                @Override
                public ClubFedegolfField createFromParcel(Parcel parcel) {
                    return new ClubFedegolfField(parcel);
                }

                @Override
                public ClubFedegolfField[] newArray(int i) {
                    return new ClubFedegolfField[i];
                }
            };




    /*
     * ClubListable methods
     * */

    @Override
    public int getListCellType() {
        // Every instance reports the CELL type; setListCellType ignores its argument, so this
        // value cannot be changed.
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
