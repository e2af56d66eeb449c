/*
 * Holds one club record read from JSON as an id and a name. It can be shown as a list row and sent
 * between Android components as a Parcel. Jackson fills the public fields through the no-argument
 * constructor. writeToParcel and the Parcel constructor copy the two strings in the same order,
 * and CREATOR is what Android calls to rebuild one instance or an array of them. As a list item
 * only getText1 has content, the name; the other text getters return null and the setters do
 * nothing.
 */
package clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the input that match no field are ignored instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfClub implements ClubListable, Parcelable {

    public ClubFedegolfClub() {
    }

    @JsonProperty("IDClubFedegolf")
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
        // Fixed at true; setListableAvailable discards its value.
        return true;
    }

    @Override
    public void setText3(String value) {

    }

    /*
     * Parcelable methods
     * */



    public ClubFedegolfClub(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id then name, the same order readFromParcel uses; swapping either side would
        // put the name into id on the receiving end.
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
                public ClubFedegolfClub createFromParcel(Parcel parcel) {
                    return new ClubFedegolfClub(parcel);
                }

                @Override
                public ClubFedegolfClub[] newArray(int i) {
                    return new ClubFedegolfClub[i];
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
