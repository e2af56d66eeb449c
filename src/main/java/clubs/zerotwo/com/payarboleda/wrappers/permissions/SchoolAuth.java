/*
 * Holds an authorization record read from JSON: the authorized person's name and document, start
 * and end dates, the student's id, name and photo, and a list of days. In lists it shows the
 * student name first, then the authorized name and both dates as labelled Spanish lines, with the
 * photo as its image, and it reports itself unavailable. getJsonFormat builds a JSON body holding
 * only the document and name. The Parcelable methods copy all nine fields in one fixed order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.permissions;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolAuth implements Parcelable, ClubListable {

    @JsonProperty("IDAutorizacionSalida")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("NumeroDocumento")
    public String document;

    @JsonProperty("FechaInicio")
    public String initDate;

    @JsonProperty("FechaFin")
    public String endDate;

    @JsonProperty("IDEstudiante")
    public String idStudent;

    @JsonProperty("NombreEstudiante")
    public String studentName;

    @JsonProperty("Foto")
    public String photo;

    @JsonProperty("Dias")
    public List<String> days;

    public SchoolAuth()
    {

    }

    /**
     * Fills only name and document, the two fields getJsonFormat uses; the rest stay null.
     */
    public SchoolAuth(String name, String document)
    {
        this.name = name;
        this.document = document;
    }

    public SchoolAuth(Parcel in) {
        readFromParcel (in);
    }

    public static final Creator CREATOR = new Creator() {
        public SchoolAuth createFromParcel(Parcel in) {
            return new SchoolAuth(in);
        }

        public SchoolAuth[] newArray(int size) {
            return new SchoolAuth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(document);
        out.writeString(initDate);
        out.writeString(endDate);
        out.writeString(idStudent);
        out.writeString(studentName);
        out.writeString(photo);
        // The days list goes last. A null list is written as a length of -1, which readStringList
        // reads back as an empty list rather than null.
        out.writeStringList(days);

    }

    private void readFromParcel (Parcel in)
    {
        id = in.readString();
        name = in.readString();
        document = in.readString();
        initDate = in.readString();
        endDate = in.readString();
        idStudent = in.readString();
        studentName = in.readString();
        photo = in.readString();

        // A fresh list is needed because readStringList fills an existing list instead of
        // returning one.
        days = new ArrayList<>();
        in.readStringList(days);

    }

    @Override
    public String getImage() {
        return photo;
    }

    @Override
    public String getText1() {
        return studentName;
    }

    /**
     * The labels are fixed Spanish prefixes joined to the raw value, with no formatting applied.
     */
    @Override
    public String getText2() {
        return "Autorización a nombre de: "+name;
    }

    @Override
    public String getText3() {
        // initDate is shown exactly as received, after a label with no space following the colon.
        return "Fecha inicial:" +initDate;
    }

    @Override
    public void setText3(String text3) {

    }

    @Override
    public String getText4() {
        return "Fecha final:" +endDate;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean bool) {

    }

    @Override
    public void setButton2Text(String text) {

    }

    /**
     * Returns false, the opposite of the pay wrappers. The setter does not change this.
     */
    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public int getListCellType() {
        return 0;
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

    /**
     * Builds a small JSON object by hand. A plain number is written bare, as the server reads it,
     * and any other document as a quoted, escaped string; for example document 123 and name Ana
     * give {"NumeroDocumento":123, "Nombre":"Ana"}, and document 0123 gives "0123".
     */
    public String getJsonFormat() {
        StringBuilder builder = new StringBuilder();
        builder.append("{\"NumeroDocumento\":");
        // A null document is appended as the bare word null, which JSON reads as null. Backslashes
        // are doubled before quotes are escaped, so the backslash added for a quote is not doubled
        // again.
        builder.append(document == null || document.matches("[1-9][0-9]*") ? document : "\"" + document.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        builder.append(", \"Nombre\":\"");
        // escape the name so quotes or backslashes can't break the JSON string
        builder.append(name == null ? null : name.replace("\\", "\\\\").replace("\"", "\\\""));
        builder.append("\"}");
        return builder.toString();
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
