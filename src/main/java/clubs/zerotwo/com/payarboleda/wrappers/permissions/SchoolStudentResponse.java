/*
 * Groups students under one member, read from JSON as the member's id and name plus the
 * Estudiantes array of SchoolStudent. The Parcelable methods write the two strings and then the
 * student list as a typed list. They read everything back in the same order, rebuilding each
 * student with SchoolStudent.CREATOR. As a ClubListable it shows only the member name and reports
 * itself unavailable.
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
public class SchoolStudentResponse implements ClubListable, Parcelable {

    @JsonProperty("IDSocio")
    public String id;

    @JsonProperty("Socio")
    public String name;

    /**
     * Jackson builds each SchoolStudent from the array elements, and that class's own annotation
     * skips unknown keys inside them.
     */
    @JsonProperty("Estudiantes")
    public List<SchoolStudent> students;

    public SchoolStudentResponse()
    {

    }

    public SchoolStudentResponse(Parcel in) {
        readFromParcel (in);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public SchoolStudentResponse createFromParcel(Parcel in) {
            return new SchoolStudentResponse(in);
        }

        public SchoolStudentResponse[] newArray(int size) {
            return new SchoolStudentResponse[size];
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
        // writeTypedList writes the size, then each element through its own writeToParcel; a null
        // list is written as -1.
        out.writeTypedList(students);
    }

    private void readFromParcel (Parcel in)
    {
        id = in.readString();
        name = in.readString();
        // A new list is created for readTypedList to fill, so a list written as null comes back
        // empty, not null.
        students = new ArrayList<>();
        in.readTypedList(students,SchoolStudent.CREATOR);
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        // The member name is the only text this row provides; the students are not shown through
        // ClubListable.
        return name;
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
