/*
 * Holds one reservation time slot as read from JSON by Jackson and passed between Android
 * components as a Parcelable, while also serving as a ClubListable row. Jackson fills the
 * annotated fields from the response keys and skips unknown keys. List code then reads the hour
 * through getText1, the display text through getText3 and availability through
 * isListableAvailable. Availability is stored as the string "S" or "N", and parceling writes and
 * reads the ten string fields in one fixed order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubResHour implements ClubListable, Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, which reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public ClubResHour createFromParcel(Parcel source) {

            return new ClubResHour(source);

        }

        @Override
        public ClubResHour[] newArray(int size) {

            return new ClubResHour[size];

        }
    };

    @JsonProperty("Disponible")
    public String available;

    @JsonProperty("Hora")
    public String hour;

    /**
     * Has no JsonProperty key; setText3 fills it and getText3 returns it as the row's display
     * text.
     */
    public String avalaibleShowText;

    @JsonProperty("Socio")
    public String reservedShowText;

    @JsonProperty("NumeroInvitadoClub")
    public String membersNumber;

    @JsonProperty("NumeroInvitadoExterno")
    public String guestNumber;

    @JsonProperty("PermiteRepeticion")
    public String repeatReservation;

    @JsonProperty("IDDisponibilidad")
    public String idRepeatReservation;

    @JsonProperty("GMT")
    public String GMT;

    @JsonProperty("IDReserva")
    public String idReservation;

    /**
     * Builds a slot that knows only its hour text and leaves every other field null.
     */
    public ClubResHour(String hour) {

        this.hour = hour;

    }

    public ClubResHour() {}

    public ClubResHour(Parcel source) {

        this.readFromParcel(source);

    }

    @Override
    public String getImage() {

        return null;

    }

    @Override
    public String getText1() {

        return hour;

    }

    @Override
    public String getText2() {

        return null;

    }

    @Override
    public String getText3() {

        return avalaibleShowText;

    }

    @Override
    public String getText4() {

        return null;

    }

    public String getAvalaibleText() {
        return null;
    }

    public String getReservedText() {
        return reservedShowText;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int tipo){}

    @Override
    public String getTag() {

        return null;

    }

    @Override
    public boolean isButton2Available() {

        return true;

    }

    @Override
    public void setButton2Text(String text) {}

    @Override
    public String getTextButton2Text() {

        return null;

    }

    @Override
    public void setListableAvailable(boolean bavailable) {

        // Stores the flag in the same "S"/"N" form the JSON uses, so isListableAvailable reads it
        // back unchanged.
        this.available = bavailable ? "S" : "N";

    }

    @Override
    public boolean isListableAvailable() {

        // Null or empty gives false, "S" or "s" gives true, and any other value, such as "N",
        // gives false.
        return !TextUtils.isEmpty(this.available) && this.available.equalsIgnoreCase("S");

    }

    @Override
    public void setText3(String text) {

        this.avalaibleShowText = text;

    }

    @Override
    public int describeContents() {

        return 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // readFromParcel reads these same ten strings in this exact order, so adding, dropping or
        // moving one here without the same change there shifts every later field.
        dest.writeString(available);
        dest.writeString(hour);
        dest.writeString(reservedShowText);
        dest.writeString(avalaibleShowText);
        dest.writeString(membersNumber);
        dest.writeString(guestNumber);
        dest.writeString(repeatReservation);
        dest.writeString(idRepeatReservation);
        dest.writeString(GMT);
        dest.writeString(idReservation);

    }

    protected void readFromParcel(Parcel in) {

        available = in.readString();
        hour = in.readString();
        reservedShowText = in.readString();
        avalaibleShowText = in.readString();
        membersNumber = in.readString();
        guestNumber = in.readString();
        repeatReservation = in.readString();
        idRepeatReservation = in.readString();
        GMT = in.readString();
        idReservation = in.readString();

    }

}
