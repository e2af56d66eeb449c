/*
 * Groups the bookable hours of one service. Jackson fills a display name, the service id and the
 * Disponibilidad availability as a list of lists of ClubScheduleHour. In a list it acts as a
 * header row, showing nameElement as its first text and reporting ClubListableType.HEADER.
 * Parceling carries only the name and the service id, so a copy rebuilt from a parcel has hours
 * set to null.
 */
package clubs.zerotwo.com.payarboleda.employees.wrappers.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSchedule implements Parcelable, ClubListable {

    @JsonProperty("name")
    public String nameElement;

    /**
     * The outer and inner list structure comes straight from the JSON, and writeToParcel writes
     * neither level.
     */
    @JsonProperty("Disponibilidad")
    public List<List<ClubScheduleHour>> hours;

    @JsonProperty("IDServicio")
    public String idServiceReservation;


    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubSchedule createFromParcel(Parcel in) {
            return new ClubSchedule(in);
        }

        public ClubSchedule[] newArray(int size) {
            return new ClubSchedule[size];
        }
    };

    public ClubSchedule() {

    }

    public ClubSchedule(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the name, then the service id; readFromParcel reads them back in this same order, so
     * both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameElement);
        dest.writeString(idServiceReservation);
    }

    private void readFromParcel(Parcel in) {
        nameElement = in.readString();
        idServiceReservation = in.readString();
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return nameElement;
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
    public void setListableAvailable(boolean bavailable) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setText3(String text) {

    }

    /**
     * Marks this object as a header row, unlike ClubScheduleHour, which reports CELL;
     * setListCellType ignores its argument.
     */
    @Override
    public int getListCellType() {
        return ClubListableType.HEADER.getIntValue();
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
        return true;
    }

    @Override
    public void setButton2Text(String text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
