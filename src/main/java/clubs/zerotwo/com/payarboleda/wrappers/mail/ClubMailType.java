/*
 * Maps one mail type from the JSON keys IDTipoCorrespondencia and Nombre, ignoring unknown keys,
 * and exposes it as a CELL list item whose only text is the name. Both fields can also come from
 * the five-argument constructor or from a Parcel, which carries id then name. Every other
 * ClubListable getter returns null or true, and every setter does nothing.
 */
package clubs.zerotwo.com.payarboleda.wrappers.mail;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMailType implements ClubListable, Parcelable{

    @JsonProperty("IDTipoCorrespondencia")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    public ClubMailType() {

    }

    public ClubMailType(String id, String documentNumber, String name, String lastName, String email) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public String getImage() {
        return null;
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
    public String getText1() {
        // Returns the field directly, so it is null whenever neither JSON, the constructor nor a
        // Parcel has set a name.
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
    public void setText3(String mText3) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public boolean isListableAvailable() {
        // Constant; setListableAvailable ignores its argument.
        return true;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    public ClubMailType(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel reads in this same order; if the two orders differed, the name would land
        // in id and the id in name.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    private void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor, and newArray supplies typed arrays of
     * this class.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubMailType createFromParcel(Parcel in) {
            return new ClubMailType(in);
        }

        @Override
        public ClubMailType[] newArray(int size) {
            return new ClubMailType[size];
        }
    };
}
