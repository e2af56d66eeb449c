/*
 * Holds one detail entry parsed from JSON: an id plus a body text under the CuerpoGame key. The
 * body is the single text of a list row. Jackson populates the public fields through the
 * no-argument constructor. The object can also cross Android component boundaries as a Parcel:
 * writeToParcel writes it, and CREATOR rebuilds it through the Parcel constructor. The other list
 * texts are null and the setters discard their values.
 */
package clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfHandicapDetail implements ClubListable, Parcelable {

    public ClubFedegolfHandicapDetail() {
    }

    /**
     * body is declared before id, but the parcel order puts id first; only writeToParcel and
     * readFromParcel need to agree on it.
     */
    @JsonProperty("CuerpoGame")
    public String body;
    @JsonProperty("Id")
    public String id;

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        // The whole body string is the row text; a null body yields a null first text.
        return body;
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



    public ClubFedegolfHandicapDetail(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first, then body, matching readFromParcel; reading them in declaration order
        // instead would swap the two strings.
        dest.writeString(id);
        dest.writeString(body);

    }

    private void readFromParcel(Parcel input) {
        id = input.readString();
        body = input.readString();
    }

    public static final Creator CREATOR = new
            Creator() {
                @Override
                public ClubFedegolfHandicapDetail createFromParcel(Parcel parcel) {
                    return new ClubFedegolfHandicapDetail(parcel);
                }

                @Override
                public ClubFedegolfHandicapDetail[] newArray(int i) {
                    return new ClubFedegolfHandicapDetail[i];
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
