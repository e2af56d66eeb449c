/*
 * Represents one hotel guest. Jackson fills it from server JSON keys, or the five-argument
 * constructor builds it. ClubListable shows it in lists, and as a Parcelable it passes between
 * Android components. In lists only getText2 and getText3 carry data: the document number and the
 * full name. HotelManager keeps instances in its guest list, matches them by id to refuse
 * duplicates, and writes their id and name into the guest JSON it builds.
 */
package clubs.zerotwo.com.payarboleda.wrappers.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped, so extra server fields do not make deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHotelGuess implements ClubListable, Parcelable {

    @JsonProperty("IDInvitadoHotel")
    public String id;

    @JsonProperty("TipoAsistente")
    public String type;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Apellido")
    public String lastName;

    @JsonProperty("NumeroDocumento")
    public String documentNumber;

    @JsonProperty("Email")
    public String email;


    /**
     * No-argument constructor that Jackson uses to create the object before setting its annotated
     * fields.
     */
    public ClubHotelGuess() {
    }

    /**
     * Builds a guest without a type, so type stays null and is parcelled as null.
     */
    public ClubHotelGuess(String id, String documentNumber, String name, String lastName, String email) {
        this.id = id;
        this.documentNumber = documentNumber;
        this.name = name;
        this.lastName = lastName;
        this.email = email;
    }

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
        return documentNumber;
    }

    /**
     * Joins with a single space, and a missing part prints as the text null; for example, name Ana
     * and lastName null give "Ana null".
     */
    @Override
    public String getText3() {
        return name+" "+lastName;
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

    /********* Parcelable ************/

    public ClubHotelGuess(Parcel in) {
        // Delegates to readFromParcel, which reads the fields in the exact order writeToParcel
        // wrote them.
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings. The order must match readFromParcel, because Parcel values carry no
     * field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(documentNumber);
        dest.writeString(email);
    }

    /**
     * Raw Creator that Android uses to rebuild guests, singly or as arrays, from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClubHotelGuess createFromParcel(Parcel in) {
            return new ClubHotelGuess(in);
        }

        @Override
        public ClubHotelGuess[] newArray(int size) {
            return new ClubHotelGuess[size];
        }
    };

    private void readFromParcel(Parcel in) {

        id = in.readString();
        type = in.readString();
        name = in.readString();
        lastName = in.readString();
        documentNumber = in.readString();
        email = in.readString();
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
