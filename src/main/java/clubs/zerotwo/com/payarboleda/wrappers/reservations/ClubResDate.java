/*
 * Represents one date that can be booked, with its availability flag and remaining-time countdown
 * as strings from JSON, shown in a list and passed around as a Parcelable. Availability is stored
 * as "S" or "N" text, converted to and from a boolean by setListableAvailable and
 * isListableAvailable. The third-slot display text and the left-time string are set by callers,
 * not by JSON; the left-time string is still parcelled in the middle of the field order, so both
 * parcel methods must keep it in the same place.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResDate implements ClubListable, Parcelable {
    @JsonProperty("Fecha")
    public String date;
    @JsonProperty("FechaReservar")
    public String reservationDate;
    @JsonProperty("Activo")
    public String available;
    @JsonProperty("HoraReservar")
    public String reservationHour;
    @JsonProperty("IDReserva")
    public String idReservation;
    /**
     * The four remaining-time parts arrive as separate strings; nothing in this class parses or
     * combines them.
     */
    @JsonProperty("TiempoRestanteDias")
    public String daysTimeLeft;
    @JsonProperty("TiempoRestanteHoras")
    public String hoursTimeLeft;
    @JsonProperty("TiempoRestanteMinutos")
    public String minutsTimeLeft;
    @JsonProperty("TiempoRestanteSegundos")
    public String secondsTimeLeft;
    @JsonProperty("GMT")
    public String GMT;

    //Custom Show text
    public String avalaibleShowText;

    public ClubResDate() {

    }

    public ClubResDate(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel order is fixed: the private left-time string sits between secondsTimeLeft and
        // GMT, and readFromParcel must read it at that same position.
        parcel.writeString(this.date);
        parcel.writeString(this.reservationDate);
        parcel.writeString(this.available);
        parcel.writeString(this.reservationHour);
        parcel.writeString(this.daysTimeLeft);
        parcel.writeString(this.hoursTimeLeft);
        parcel.writeString(this.minutsTimeLeft);
        parcel.writeString(this.secondsTimeLeft);
        parcel.writeString(this.sLeftTime);
        parcel.writeString(this.GMT);
        parcel.writeString(this.idReservation);
    }

    protected void readFromParcel(Parcel parcel) {
        this.date = parcel.readString();
        this.reservationDate = parcel.readString();
        this.available = parcel.readString();
        this.reservationHour = parcel.readString();
        this.daysTimeLeft = parcel.readString();
        this.hoursTimeLeft = parcel.readString();
        this.minutsTimeLeft = parcel.readString();
        this.secondsTimeLeft = parcel.readString();
        this.sLeftTime = parcel.readString();
        this.GMT = parcel.readString();
        this.idReservation = parcel.readString();
    }

    /**
     * Parcelable class creator interface
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubResDate createFromParcel(Parcel source) {
            return new ClubResDate(source);
        }

        @Override
        public ClubResDate[] newArray(int size) {
            return new ClubResDate[size];
        }
    };

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        // The date string is the only text in the first slot; the second and fourth slots stay
        // null.
        return this.date;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return this.avalaibleShowText;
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
    public void setListableAvailable(boolean aBoolean) {
        // Stores the flag in the same text form the server uses: true becomes "S", false becomes
        // "N".
        this.available = aBoolean ? "S" : "N";
    }

    @Override
    public boolean isListableAvailable() {
        // Null or empty yields false; "S" or "s" yields true; any other value, such as "N", yields
        // false.
        return TextUtils.isEmpty(this.available) ? false : this.available.equalsIgnoreCase("S");
    }

    @Override
    public void setText3(String aString) {
        this.avalaibleShowText = aString;
    }

    @Override
    public int getListCellType() {
        return 0;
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

    /**
     * Private and unannotated, so Jackson's default field detection skips it; it is reached only
     * through setLeftTime and getLeftTime and is parcelled.
     */
    private String sLeftTime;

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setButton2Text(String aString) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    public void setLeftTime(String lf) {
        this.sLeftTime = lf;
    }

    public String getLeftTime() {
        return this.sLeftTime;
    }
}
