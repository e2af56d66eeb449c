/*
 * Represents one request record with its area, type, subject, comment, attached file, date and
 * status, plus a follow-up list of ClubPQRAnswer entries. Jackson fills it from JSON and ignores
 * unknown keys. In a list it shows the subject and comment, the status and date as third and
 * fourth texts, and the file as its image; availability is derived from the status text. The whole
 * record, answers included, is passed between components as a Parcelable whose read and write
 * orders must stay aligned.
 */
package clubs.zerotwo.com.payarboleda.wrappers.pqrs;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPQR implements ClubListable, Parcelable {

    /**
     * Int codes of the same type as typePqr; nothing in this class checks that typePqr holds one
     * of them.
     */
    public static final int MY_PQR = 0;
    public static final int MEMBER_PQR = 1;
    public static final int EMPLOYEE_PQR = 2;

    @JsonProperty("IDPqr")
    public String idPQR;

    @JsonProperty("IDArea")
    public String idArea;

    @JsonProperty("NombreArea")
    public String nameArea;

    @JsonProperty("Tipo")
    public String type;

    @JsonProperty("Asunto")
    public String subject;

    @JsonProperty("Comentario")
    public String comment;

    @JsonProperty("Archivo")
    public String file;

    @JsonProperty("Fecha")
    public String date;

    @JsonProperty("Estado")
    public String status;

    @JsonProperty("IDPqrEstado")
    public String idStatus;

    @JsonProperty("Seguimiento")
    public List<ClubPQRAnswer> answers;

    /**
     * Carries no JsonProperty key, unlike the other fields; it is parceled as the final int, after
     * the answers list.
     */
    public int typePqr;

    @Override
    public String getImage() {
        return file;
    }

    @Override
    public String getText1() {
        return subject;
    }

    @Override
    public String getText2() {
        return comment;
    }

    @Override
    public String getText3() {
        return status;
    }

    @Override
    public String getText4() {
        return date;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public boolean isListableAvailable() {
        // Requires status to be set. Any status other than "Cerrado", compared ignoring case,
        // counts as available: "cerrado" gives false and "Abierto" gives true.
        return !status.equalsIgnoreCase("Cerrado");
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public void setText3(final String text3) {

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
    public void setButton2Text(String button2Text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    /* Parcelable method implementation */
    public ClubPQR() {
    }

    public ClubPQR(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.idPQR);
        dest.writeString(this.idArea);
        dest.writeString(this.nameArea);
        dest.writeString(this.type);
        dest.writeString(this.subject);
        dest.writeString(this.comment);
        dest.writeString(this.file);
        dest.writeString(this.date);
        dest.writeString(this.status);
        dest.writeString(this.idStatus);
        dest.writeTypedList(this.answers);
        dest.writeInt(this.typePqr);
    }

    private void readFromParcel(final Parcel in) {
        this.idPQR = in.readString();
        this.idArea = in.readString();
        this.nameArea = in.readString();
        this.type = in.readString();
        this.subject = in.readString();
        this.comment = in.readString();
        this.file = in.readString();
        this.date = in.readString();
        this.status = in.readString();
        this.idStatus = in.readString();
        // A new list is assigned before readTypedList fills it, so answers is never null after
        // unparceling; each entry is rebuilt through ClubPQRAnswer.CREATOR.
        this.answers = new ArrayList<>();
        in.readTypedList(answers, ClubPQRAnswer.CREATOR);
        // Read last because writeToParcel writes typePqr after the typed list; reading it earlier
        // would take part of the list data as this int.
        this.typePqr = in.readInt();
    }

    public static final Creator CREATOR = new Creator() {
        public ClubPQR createFromParcel(Parcel in) {
            return new ClubPQR(in);
        }

        public ClubPQR[] newArray(int size) {
            return new ClubPQR[size];
        }
    };
}
