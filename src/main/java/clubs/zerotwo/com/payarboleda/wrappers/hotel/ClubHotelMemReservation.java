/*
 * Describes one of a member's existing hotel reservations as read from server JSON: room, dates,
 * state, extras, price and a list of guest strings. It is shown as a list cell whose four text
 * lines combine several fields: who made it, the room, the date range and the state. As a
 * Parcelable it writes seventeen strings and then the guest list, and readFromParcel reads them
 * back in the same sequence.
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
public class ClubHotelMemReservation implements ClubListable, Parcelable {

    @JsonProperty("IDReserva")
    public String id;

    @JsonProperty("IDSocio")
    public String idMember;

    @JsonProperty("IDHabitacion")
    public String idRoom;

    @JsonProperty("IDTipoHabitacion")
    public String idTypeRoom;

    @JsonProperty("NombreHabitacion")
    public String nameRoom;

    @JsonProperty("NumeroHabitacion")
    public String numberRooom;

    @JsonProperty("CapacidadHabitacion")
    public String capacityRoom;

    @JsonProperty("Temporada")
    public String season;

    @JsonProperty("CabezaReserva")
    public String headerReservation;

    @JsonProperty("RealizadaPor")
    public String nameReservation;

    @JsonProperty("Estado")
    public String state;

    @JsonProperty("FechaInicio")
    public String entryDate;

    @JsonProperty("FechaFin")
    public String exitDate;

    @JsonProperty("Ninera")
    public String nanny;

    @JsonProperty("Corral")
    public String crib;

    @JsonProperty("Valor")
    public String value;

    @JsonProperty("Adicional")
    public String isAllowAditional;

    /**
     * Decoded from a JSON array of strings and left null when the key is absent. After
     * unparcelling it is always a new ArrayList.
     */
    @JsonProperty("Acompanantes")
    public List<String> guests;



    public ClubHotelMemReservation() {
    }

    @Override
    public String getImage() {
        return null;
    }

    /**
     * Example: headerReservation "Ana" and nameReservation "Luis" give "Ana : Luis".
     */
    @Override
    public String getText1() {
        return headerReservation + " : " + nameReservation;
    }

    /**
     * Room name and number separated by " | ", e.g. "Suite | 204".
     */
    @Override
    public String getText2() {
        return nameRoom + " | " + numberRooom;
    }

    /**
     * Date strings are inserted exactly as received, with no parsing or formatting. Note the space
     * before the second colon in the label.
     */
    @Override
    public String getText3() {
        return "Desde: "+entryDate + " Hasta : "+exitDate;
    }

    /**
     * Does nothing, so text 3 always comes from the two dates.
     */
    @Override
    public void setText3(String val) {

    }

    @Override
    public String getText4() {
        return "Estado: " + state;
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

    /********* Parcelable ************/

    public ClubHotelMemReservation(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order matters: readFromParcel reads the same seventeen strings and then the list. Any new
     * field must go at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idMember);
        dest.writeString(idRoom);
        dest.writeString(idTypeRoom);
        dest.writeString(nameRoom);
        dest.writeString(numberRooom);
        dest.writeString(capacityRoom);
        dest.writeString(season);
        dest.writeString(headerReservation);
        dest.writeString(nameReservation);
        dest.writeString(state);
        dest.writeString(entryDate);
        dest.writeString(exitDate);
        dest.writeString(nanny);
        dest.writeString(crib);
        dest.writeString(value);
        dest.writeString(isAllowAditional);
        // Written with writeStringList so that readFromParcel can read it with readStringList.
        dest.writeStringList(guests);
    }

    /**
     * Creator that Android uses to rebuild reservations, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClubHotelMemReservation createFromParcel(Parcel in) {
            return new ClubHotelMemReservation(in);
        }

        @Override
        public ClubHotelMemReservation[] newArray(int size) {
            return new ClubHotelMemReservation[size];
        }
    };

    private void readFromParcel(Parcel in) {

        id = in.readString();
        idMember = in.readString();
        idRoom = in.readString();
        idTypeRoom = in.readString();
        nameRoom = in.readString();
        numberRooom = in.readString();
        capacityRoom = in.readString();
        season = in.readString();
        headerReservation = in.readString();
        nameReservation = in.readString();
        state = in.readString();
        entryDate = in.readString();
        exitDate = in.readString();
        nanny = in.readString();
        crib = in.readString();
        value = in.readString();
        isAllowAditional = in.readString();
        // A fresh list is needed because readStringList fills an existing list instead of
        // returning one.
        guests = new ArrayList<String>();
        in.readStringList(guests);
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
