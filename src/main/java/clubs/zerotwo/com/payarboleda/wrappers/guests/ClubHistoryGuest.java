/*
 * Represents one guest history entry from JSON, a movement and its date, both kept as strings. It
 * parcels those two strings in a fixed order. As a ClubListable it shows the movement as the first
 * text line and the date as the second. Every other display slot returns null, zero or true, and
 * all four setters do nothing.
 */
package clubs.zerotwo.com.payarboleda.wrappers.guests;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHistoryGuest implements ClubListable,Parcelable{

    @JsonProperty("Movimiento")
    public String type;

    @JsonProperty("FechaMovimiento")
    public String date;

    public ClubHistoryGuest(Parcel p) {
        readFromParcel(p);
    }

    public ClubHistoryGuest(){}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(date);
    }

    private void readFromParcel(Parcel in){
        type = in.readString();
        date = in.readString();
    }

    /**
     * Parcel uses this creator to rebuild single entries, and newArray to size arrays of them.
     */
    public static final Creator CREATOR = new Creator() {
        public ClubHistoryGuest createFromParcel(Parcel in) {
            return new ClubHistoryGuest(in);
        }

        public ClubHistoryGuest[] newArray(int size) {
            return new ClubHistoryGuest[size];
        }
    };

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return type;
    }

    @Override
    public String getText2() {
        return date;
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

    /**
     * Always true; setListableAvailable stores nothing that could change it.
     */
    @Override
    public boolean isListableAvailable() {
        return true;
    }

    /**
     * Ignored, so getText3 keeps returning null.
     */
    @Override
    public void setText3(String text3) {

    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int typeCell) {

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
    public void setButton2Text(String button2Text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
