/*
 * Holds one contractor authorization as read from the server's JSON, with unknown keys skipped. It
 * can cross Android component boundaries as a Parcelable and appear in shared lists through
 * ClubListable. writeToParcel and readFromParcel must visit the same fields in the same order,
 * since a Parcel carries no field names. In lists only getText1 carries content, and the second
 * button is driven by allowPreExitPreferences and textButtonPreExit.
 */
package clubs.zerotwo.com.payarboleda.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAccessContractor implements Parcelable, ClubListable {
    public boolean isChecked;
    @JsonProperty("IDAutorizacion")
    public String idInvitation;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Apellido")
    public String lastName;
    @JsonProperty("NumeroDocumento")
    public String documentNum;
    @JsonProperty("Vehiculo")
    public String car;
    @JsonProperty("Email")
    public String email;
    @JsonProperty("TipoAutorizacion")
    public String guestAccess;
    @JsonProperty("TipoDocumento")
    public List<ClubAccessDocumentType> documentType;

    @JsonProperty("FechaIngreso")
    public String entryDate;

    @JsonProperty("FechaSalida")
    public String exitDate;

    public int iTypeDocument;

    @JsonProperty("Observaciones")
    public String comments;

    @JsonProperty("HabilitaPresalida")
    public String allowPreExit;

    public String textButtonPreExit;
    /**
     * Read by isButton2Available. It is separate from the allowPreExit string and is not
     * parcelled, so it comes back false after a Parcel round trip.
     */
    public boolean allowPreExitPreferences;

    public ClubAccessContractor() {}

    public ClubAccessContractor(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idInvitation);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(documentNum);
        dest.writeString(entryDate);
        dest.writeString(exitDate);
        dest.writeString(car);
        dest.writeString(guestAccess);
        dest.writeInt(iTypeDocument);
        dest.writeTypedList(documentType);
        dest.writeString(email);
        dest.writeString(comments);
    }

    /**
     * Android looks up this static field by the name CREATOR when rebuilding the object from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubAccessContractor createFromParcel(Parcel in) {
            return new ClubAccessContractor(in);
        }

        public ClubAccessContractor[] newArray(int size) {
            return new ClubAccessContractor[size];
        }
    };

    private void readFromParcel(Parcel in) {
        idInvitation = in.readString();
        name = in.readString();
        lastName = in.readString();
        documentNum = in.readString();
        entryDate = in.readString();
        exitDate = in.readString();
        car = in.readString();
        guestAccess = in.readString();
        iTypeDocument = in.readInt();
        // readTypedList fills the list it is given, so a fresh one is created here; documentType
        // is therefore never null after reading.
        documentType = new ArrayList<ClubAccessDocumentType>();
        in.readTypedList(documentType, ClubAccessDocumentType.CREATOR);
        email = in.readString();
        comments = in.readString();
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        // A null name or last name is printed as the text null; for example, name Ana and lastName
        // null give "Ana null".
        return name+" "+lastName;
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
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean isAvailable) {

    }

    /**
     * Always false, and setListableAvailable ignores its argument, so this cell never reports
     * itself as available.
     */
    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setText3(String text) {

    }

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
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
        return allowPreExitPreferences;
    }

    @Override
    public void setButton2Text(String text) {
        // Stores the label only; whether the button shows still depends on
        // allowPreExitPreferences.
        textButtonPreExit = text;
    }

    @Override
    public String getTextButton2Text() {
        return textButtonPreExit;
    }
}
