/*
 * Represents one reservable element in an availability list, with its name, reserving member text,
 * availability flag, guest counts, repeat options and tee, parsed from JSON and passed as a
 * Parcelable. It implements the shared list interface with the name in the first slot and
 * caller-set availability text in the third; availability is "S"/"N" text converted to and from a
 * boolean. Parcel reads and writes follow one fixed field order, and the display text is held only
 * in memory.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResElement implements Parcelable, ClubListable {
    @JsonProperty("IDElemento")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Socio")
    public String reservedShowText;
    @JsonProperty("Disponible")
    public String available;
    @JsonProperty("NumeroInvitadoClub")
    public String membersNumber;
    @JsonProperty("NumeroInvitadoExterno")
    public String guestNumber;
    /**
     * Whether repeating is allowed and the availability id it refers to both stay as raw strings;
     * nothing in this class interprets them.
     */
    @JsonProperty("PermiteRepeticion")
    public String repeatReservation;
    @JsonProperty("IDDisponibilidad")
    public String idRepeatReservation;
    @JsonProperty("Tee")
    public String tee;
    @JsonProperty("IDReserva")
    public String idReservation;

    //Avalaible Custom Show Text
    public String avalaibleShowText;

    //Basic Constructor
    public ClubResElement() {

    }

    /**
     * Builds an element carrying only a name; every other field stays null and availability reads
     * as false.
     */
    public ClubResElement(String name) {
        this.name = name;
    }


    //Constructor from Parcel
    public ClubResElement(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each write here has a read at the same position in readFromParcel; the display text is
        // not parcelled.
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.reservedShowText);
        parcel.writeString(this.available);
        parcel.writeString(this.membersNumber);
        parcel.writeString(this.guestNumber);
        parcel.writeString(this.repeatReservation);
        parcel.writeString(this.idRepeatReservation);
        parcel.writeString(this.tee);
        parcel.writeString(this.idReservation);
    }

    protected void readFromParcel(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.reservedShowText = parcel.readString();
        this.available = parcel.readString();
        this.membersNumber = parcel.readString();
        this.guestNumber = parcel.readString();
        this.repeatReservation = parcel.readString();
        this.idRepeatReservation = parcel.readString();
        this.tee = parcel.readString();
        this.idReservation = parcel.readString();
    }

    /**
     * Parcelable class creator interface
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClubResElement createFromParcel(Parcel source) {
            return new ClubResElement(source);
        }

        @Override
        public ClubResElement[] newArray(int size) {
            return new ClubResElement[size];
        }
    };

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return this.name;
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
        this.available = aBoolean ? "S" : "N";
    }

    @Override
    public boolean isListableAvailable() {
        // Null or empty yields false; "S" or "s" yields true; any other value yields false.
        return TextUtils.isEmpty(this.available) ? false : this.available.equalsIgnoreCase("S");
    }

    @Override
    public void setText3(String aString) {
        this.avalaibleShowText = aString;
    }

    @Override
    public int getListCellType() {
        // The cell type is fixed at 0 and setListCellType ignores its argument.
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
        // Returns the text mapped from the "Socio" key unchanged, possibly null.
        return this.reservedShowText;
    }

    public String getSummaryDescrition() {
        // Appends the tee after a space when present: name "N" with tee "10" gives "N 10"; an
        // empty or null tee gives the name alone.
        String sNotification = this.name;
        if (!TextUtils.isEmpty(tee)) {
            sNotification += " "+tee;
        }
        return sNotification;
    }

    public String getId() {
        return this.id;
    }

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
}
