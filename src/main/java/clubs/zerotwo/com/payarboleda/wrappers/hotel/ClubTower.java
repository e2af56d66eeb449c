/*
 * A named tower of the hotel that holds its rooms, nested inside ClubHotelResponse, and listed by
 * name only. Parcelling writes the id and name, then the rooms as a typed list, each room writing
 * its own fields. Reading recreates the rooms through ClubRoom.CREATOR in the same order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubTower implements ClubListable, Parcelable {

    @JsonProperty("IDTorre")
    public String id;

    @JsonProperty("NombreTorre")
    public String name;

    /**
     * Each element is decoded with ClubRoom's own JSON mapping.
     */
    @JsonProperty("HabitacionTorre")
    public List<ClubRoom> rooms;

    @Override
    public String getImage() {
        return null;
    }

    /**
     * The only text line in the cell; all the others are null.
     */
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
    public void setText3(String val) {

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
    public void setListableAvailable(boolean b) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    public ClubTower() {
    }

    /********* Parcelable ************/

    public ClubTower(Parcel in) {
        // Delegates to readFromParcel so the Parcel constructor and the read order live in one
        // place.
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // writeTypedList calls writeToParcel on each ClubRoom without storing class names, so the
        // reader must know the element type.
        dest.writeTypedList(rooms);
    }

    /**
     * Creator that Android uses to rebuild towers, and arrays of towers, from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClubTower createFromParcel(Parcel in) {
            return new ClubTower(in);
        }

        @Override
        public ClubTower[] newArray(int size) {
            return new ClubTower[size];
        }
    };

    private void readFromParcel(Parcel in) {

        id = in.readString();
        name = in.readString();
        // readTypedList fills a given list, so an empty one is created first. ClubRoom.CREATOR
        // then turns each entry back into a room.
        rooms = new ArrayList<ClubRoom>();
        in.readTypedList(rooms, ClubRoom.CREATOR);
    }

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int type) {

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
    public void setButton2Text(String s) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
