/*
 * Holds one invited guest as read from the server's JSON, possibly with a nested family group of
 * further guests, and carries it between Android components as a Parcelable. toString is the path
 * back to the server. It builds a flat JSON object for this guest, first deriving iTypeDocument
 * from the first document type and keeping that value on the object. ClubAccessContext sets
 * isHeader when a guest is added, and toString sends it as CabezaInvitacion. writeToParcel and
 * readFromParcel must handle the same fields in the same order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAccessGuest implements Parcelable, ClubListable {
    @JsonProperty("IDInvitacion")
    public String idInvitation;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Apellido")
    public String lastName;
    @JsonProperty("NumeroDocumento")
    public String documentNum;
    @JsonProperty("Vehiculo")
    public String car;
    @JsonProperty("HabilitaPresalida")
    public String allowPreExit;
    public boolean allowPreExitPreferences;

    public ClubAccessGuest() {

    }

    public ClubAccessGuest(Parcel in) {
        readFromParcel(in);
    }

    /**
     * familyGroup, documentType, isHeader, entryDate and exitDate stay null; isMinorAge and
     * isCheckedSocialSecurity keep their field defaults "N" and "S".
     */
    public ClubAccessGuest(String idInvitation, String name, String lastName, String documentNum, String car, int iTypeDocument, String email, String guestType) {
        this.idInvitation = idInvitation;
        this.name = name;
        this.lastName = lastName;
        this.documentNum = documentNum;
        this.car = car;
        this.iTypeDocument = iTypeDocument;
        this.email = email;
        this.guestType = guestType;
    }

    /**
     * Stores the familyGroup reference as passed, so later changes to that list show through this
     * guest.
     */
    public ClubAccessGuest(String idInvitation, String name, String lastName, String documentNum, String car, List<ClubAccessGuest> familyGroup, int iTypeDocument, String email, String guestType) {
        this.idInvitation = idInvitation;
        this.name = name;
        this.lastName = lastName;
        this.documentNum = documentNum;
        this.car = car;
        this.familyGroup = familyGroup;
        this.iTypeDocument = iTypeDocument;
        this.email = email;
        this.guestType = guestType;
    }

    @JsonProperty("CabezaInvitacion")
    public String isHeader;

    @JsonProperty("TipoInvitado")
    public String guestType;

    /**
     * Holds guests of this same type; writeToParcel and readFromParcel recurse into it through
     * ClubAccessGuest.CREATOR.
     */
    @JsonProperty("GrupoFamiliar")
    public List<ClubAccessGuest> familyGroup;

    @JsonProperty("TipoDocumento")
    public List<ClubAccessDocumentType> documentType;

    public boolean isChecked;

    public String isRealHeaderForFilter;
    public String isMinorAge = "N";
    /**
     * Neither this flag nor isChecked is parcelled or sent by toString, so in a copy rebuilt from
     * a Parcel they return to "S" and false.
     */
    public String isCheckedSocialSecurity = "S";

    @JsonProperty("Email")
    public String email;

    @JsonProperty("FechaIngreso")
    public String entryDate;

    @JsonProperty("FechaSalida")
    public String exitDate;

    public String textButtonPreExit;

    /**
     * 0 means not set. toString may overwrite it with a document type id, or with -9999, which it
     * sends as an empty IDTipoDocumento.
     */
    public int iTypeDocument;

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
        dest.writeString(isHeader);
        dest.writeTypedList(familyGroup);
        dest.writeInt(iTypeDocument);
        dest.writeString(email);
        dest.writeString(guestType);
        dest.writeTypedList(documentType);
        dest.writeString(isRealHeaderForFilter);
        dest.writeString(isMinorAge);
        dest.writeString(allowPreExit);
    }



    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubAccessGuest createFromParcel(Parcel in) {
            return new ClubAccessGuest(in);
        }

        public ClubAccessGuest[] newArray(int size) {
            return new ClubAccessGuest[size];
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
        isHeader = in.readString();
        // readTypedList fills the list it is handed, so a fresh list is created first and
        // familyGroup is never null after reading.
        familyGroup = new ArrayList<ClubAccessGuest>();
        in.readTypedList(familyGroup, ClubAccessGuest.CREATOR);
        iTypeDocument = in.readInt();
        email = in.readString();
        guestType = in.readString();
        documentType = new ArrayList<ClubAccessDocumentType>();
        in.readTypedList(documentType, ClubAccessDocumentType.CREATOR);
        isRealHeaderForFilter = in.readString();
        isMinorAge = in.readString();
        allowPreExit = in.readString();
    }

    // Escapes backslashes and quotes so the value stays inside its JSON string
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public String toString() {

        // The derived iTypeDocument stays on the object and is later parcelled too. With
        // documentType [id 4] it becomes 4. With a null first entry, or with no list and
        // iTypeDocument 0, it becomes -9999. With no list and 7 it stays 7.
        if(documentType != null && documentType.size() > 0) {
            ClubAccessDocumentType tdoc = documentType.get(0);
            if(tdoc != null) iTypeDocument = tdoc.id;
            else iTypeDocument = -9999;
        } else {
            if(iTypeDocument == 0) iTypeDocument = -9999;
        }

        // Typed values are escaped so that they stay inside their JSON strings; empty or null
        // fields become "", and MenorEdad and CabezaInvitacion default to "N".
        // The plate goes out under "Placa", not "Vehiculo".
        String line = "{\"IDTipoDocumento\":"+((iTypeDocument == -9999) ? "\"\"" : "\""+iTypeDocument+"\"")+","+
                          "\"IDInvitacion\":"+((TextUtils.isEmpty(idInvitation)) ? "\"\"" : "\""+idInvitation+"\"")+","+
                          "\"NumeroDocumento\":"+((TextUtils.isEmpty(documentNum)) ? "\"\"" : "\""+escape(documentNum)+"\"")+","+
                          "\"Nombre\":"+((TextUtils.isEmpty(name)) ? "\"\"" : "\""+escape(name)+"\"")+","+
                          "\"Apellido\":"+((TextUtils.isEmpty(lastName)) ? "\"\"" : "\""+escape(lastName)+"\"")+","+
                          "\"Email\":"+((TextUtils.isEmpty(email)) ? "\"\"" : "\""+escape(email)+"\"")+","+
                          "\"TipoInvitado\":"+((TextUtils.isEmpty(guestType)) ? "\"\"" : "\""+guestType+"\"")+","+
                          "\"Placa\":"+((TextUtils.isEmpty(car)) ? "\"\"" : "\""+escape(car)+"\"")+","+
                          "\"MenorEdad\":"+((TextUtils.isEmpty(isMinorAge)) ? "\"N\"" : "\""+isMinorAge+"\"")+","+
                          "\"CabezaInvitacion\":"+((TextUtils.isEmpty(isHeader)) ? "\"N\"" : "\""+isHeader+"\"")+
        "}";
        // Example: a guest with name Ana, no other fields, no document types and iTypeDocument 0
        // gives "" for IDTipoDocumento, IDInvitacion, NumeroDocumento, Apellido, Email,
        // TipoInvitado and Placa. Nombre is "Ana", MenorEdad is "N" from the field default, and
        // CabezaInvitacion is "N". Dates, the family group and allowPreExit are not part of this
        // object.
        return line;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        // A null part is printed as the text null.
        return this.name+" "+this.lastName;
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
        // The second button depends only on this flag, not on the allowPreExit string read from
        // JSON.
        return allowPreExitPreferences;
    }

    @Override
    public void setButton2Text(String text) {
        textButtonPreExit = text;
    }

    @Override
    public String getTextButton2Text() {
        return textButtonPreExit;
    }
}
