/*
 * Represents one bookable element at a given hour on a date, with its availability, reserving
 * member text, guest counts and free spaces, parsed from JSON and shown through the ClubListable
 * list interface. Availability is "S"/"N" text converted to a boolean; the free-space count is
 * text parsed on demand by getAvalaibleSpaces. The cell type and the availability display text
 * live only in memory; the other mapped fields round-trip through the parcel in a fixed order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResDateElement implements Parcelable, ClubListable{
    @JsonProperty("IDElemento")
    public String id;
    @JsonProperty("NombreElemento")
    public String name;
    @JsonProperty("Hora")
    public String hour;
    @JsonProperty("Disponible")
    public String available;
    @JsonProperty("Socio")
    public String reservedShowText;
    @JsonProperty("NumeroInvitadoClub")
    public String membersNumber;
    @JsonProperty("NumeroInvitadoExterno")
    public String guestNumber;
    @JsonProperty("GMT")
    public String GMT;
    @JsonProperty("Tee")
    public String tee;
    @JsonProperty("ModalidadEsquiElemento")
    public String modeElement;
    @JsonProperty("IDReserva")
    public String idReservation;
    /**
     * Kept as text exactly as received; getAvalaibleSpaces turns it into a number.
     */
    @JsonProperty("CuposDisponibles")
    public String spacesAvalaiblesNumber;
    @JsonProperty("IDSocio")
    public String idReservationMember;

    //Avalaible Custom Show Text
    public String avalaibleShowText;

    //Basic Constructor
    public ClubResDateElement() {

    }

    //Constructor from Parcel
    public ClubResDateElement(Parcel source) {
        readFromParcel(source);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match readFromParcel field for field; the in-memory display text and
        // cell type are not written.
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.hour);
        parcel.writeString(this.available);
        parcel.writeString(this.reservedShowText);
        parcel.writeString(this.membersNumber);
        parcel.writeString(this.guestNumber);
        parcel.writeString(this.GMT);
        parcel.writeString(this.tee);
        parcel.writeString(this.modeElement);
        parcel.writeString(this.idReservation);
        parcel.writeString(this.spacesAvalaiblesNumber);
        parcel.writeString(this.idReservationMember);
    }

    protected void readFromParcel(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.hour = parcel.readString();
        this.available = parcel.readString();
        this.reservedShowText = parcel.readString();
        this.membersNumber = parcel.readString();
        this.guestNumber = parcel.readString();
        this.GMT = parcel.readString();
        this.tee = parcel.readString();
        this.modeElement = parcel.readString();
        this.idReservation = parcel.readString();
        this.spacesAvalaiblesNumber = parcel.readString();
        this.idReservationMember = parcel.readString();
    }

    /**
     * Parcelable class creator interface
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClubResDateElement createFromParcel(Parcel source) {
            return new ClubResDateElement(source);
        }

        @Override
        public ClubResDateElement[] newArray(int size) {
            return new ClubResDateElement[size];
        }
    };

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return null;
    }

    @Override
    public String getText2() {
        // The element name fills the second slot, while the first, fourth and tag slots stay null.
        return this.name;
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
        // Null or empty yields false; "S" or "s" yields true; anything else yields false.
        return TextUtils.isEmpty(this.available) ? false : this.available.equalsIgnoreCase("S");
    }

    @Override
    public void setText3(String aString) {
        this.avalaibleShowText = aString;
    }

    @Override
    public int getListCellType() {
        // Returns the value from setListCellType, or 0 before any call.
        return cellType;
    }

    @Override
    public void setListCellType(int i) {
        cellType = i;
    }

    @Override
    public String getAvalaibleText() {
        // Returns the same caller-set text that getText3 returns.
        return this.avalaibleShowText;
    }

    @Override
    public String getReservedText() {
        // Joins the reserving text and the mode on separate lines, skipping empty parts: "A" and
        // "B" give "A\nB", only "A" gives "A", only "B" gives "\nB" with a leading newline, and
        // neither gives "".
        String sReservedShowText = "";
        if (!TextUtils.isEmpty(this.reservedShowText))
            sReservedShowText+=this.reservedShowText;
        if (!TextUtils.isEmpty(this.modeElement))
            sReservedShowText += "\n"+this.modeElement;
        return sReservedShowText;
    }

    private int cellType;

    /**
     * Summary is just the element name, with no tee appended.
     */
    public String getSummaryDescrition() {
        return this.name;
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

    public int getAvalaibleSpaces() {
        // Parses the space count as a whole number: "4" gives 4, while null, "", or "4.0" throw
        // NumberFormatException, which is caught so the result stays 0.
        int iSpaces = 0;
        try {
            iSpaces = Integer.parseInt(this.spacesAvalaiblesNumber);
        }catch(Exception e) {}
        return iSpaces;
    }
}
