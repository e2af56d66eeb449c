/*
 * One student entry from the Estudiantes array of SchoolStudentResponse, with id, name, type,
 * member type and grade read from JSON. Being Parcelable lets SchoolStudentResponse write the
 * whole list with writeTypedList and rebuild it through this class's CREATOR. Through ClubListable
 * a list shows the name on the first line and the type on the second.
 */
package clubs.zerotwo.com.payarboleda.wrappers.permissions;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolStudent implements ClubListable, Parcelable {

    @JsonProperty("IDBeneficiario")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Tipo")
    public String type;

    @JsonProperty("TipoBeneficiario")
    public String memberType;

    @JsonProperty("Curso")
    public String grade;

    public SchoolStudent()
    {

    }

    public SchoolStudent(Parcel in) {
        readFromParcel (in);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public SchoolStudent createFromParcel(Parcel in) {
            return new SchoolStudent(in);
        }

        public SchoolStudent[] newArray(int size) {
            return new SchoolStudent[size];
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
        out.writeString(type);
        out.writeString(memberType);
        out.writeString(grade);
    }

    /**
     * Must read the five fields in the order writeToParcel wrote them. SchoolStudentResponse's
     * readTypedList calls this through CREATOR once for each element, so any mismatch shifts every
     * later student.
     */
    private void readFromParcel (Parcel in)
    {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        memberType = in.readString();
        grade = in.readString();
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return name;
    }

    /**
     * Returns type. memberType and grade are parcelled, but no ClubListable method returns them.
     */
    @Override
    public String getText2() {
        return type;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public void setText3(String text3) {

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
     * Reports unavailable, like SchoolAuth and SchoolStudentResponse, and the empty setter cannot
     * change this.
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

    @Override
    public String getTextButton2Text() {
        return null;
    }

}
