/*
 * One hotel room as read from server JSON, with its tower id, name, number, capacity, an
 * isAllowAditional flag string and a description. In lists it shows its number and name on the
 * first line and its capacity on the second. It is the room that HotelManager.initReservation
 * stores. It is parcelled inside ClubTower through writeTypedList and ClubRoom.CREATOR.
 */
package clubs.zerotwo.com.payarboleda.wrappers.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubRoom implements ClubListable, Parcelable {

    @JsonProperty("IDHabitacion")
    public String id;

    @JsonProperty("IDTorre")
    public String idTower;

    /**
     * Has no JsonProperty, so Jackson fills it only from a key named nameTower. It is still
     * parcelled, as the last value.
     */
    public String nameTower;

    @JsonProperty("NombreHabitacion")
    public String name;

    @JsonProperty("NumeroHabitacion")
    public String number;

    /**
     * Capacity is kept as text and shown as received. The guest limit HotelManager enforces comes
     * from maximumHTAlta, not from this field.
     */
    @JsonProperty("CapacidadHabitacion")
    public String size;

    @JsonProperty("AdicionalHabitacion")
    public String isAllowAditional;

    @JsonProperty("DescripcionHabitacion")
    public String detail;


    @Override
    public String getImage() {
        return null;
    }

    /**
     * Example: number "204" and name "Suite" give "204 | Suite".
     */
    @Override
    public String getText1() {
        return number + " | " +name;
    }

    /**
     * Puts a Spanish label in front of the raw capacity string.
     */
    @Override
    public String getText2() {
        return "Capacidad de la habitación: "+size;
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

    public ClubRoom() {
    }

    /********* Parcelable ************/

    public ClubRoom(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * nameTower is written last although it is declared earlier. readFromParcel mirrors this
     * order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idTower);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(size);
        dest.writeString(isAllowAditional);
        dest.writeString(detail);
        dest.writeString(nameTower);
    }

    /**
     * Used by Android and by ClubTower.readFromParcel to rebuild rooms.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClubRoom createFromParcel(Parcel in) {
            return new ClubRoom(in);
        }

        @Override
        public ClubRoom[] newArray(int size) {
            return new ClubRoom[size];
        }
    };

    private void readFromParcel(Parcel in) {

        id = in.readString();
        idTower = in.readString();
        name = in.readString();
        number = in.readString();
        size = in.readString();
        isAllowAditional = in.readString();
        detail = in.readString();
        nameTower= in.readString();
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
