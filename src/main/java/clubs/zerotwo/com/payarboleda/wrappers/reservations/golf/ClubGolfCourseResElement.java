/*
 * Describes one golf course a member can pick for a reservation, mapped from JSON by name and
 * course id with unknown keys ignored. It is carried across Android components as a Parcelable
 * whose CREATOR rebuilds it through the Parcel constructor.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.golf;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubGolfCourseResElement implements Parcelable {

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("IDCampo")
    public String idCourse;

    public ClubGolfCourseResElement() {
        /** default constructor **/
    }

    public ClubGolfCourseResElement(Parcel in) {
        /** from parcel **/
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the name, and readFromParcel reads them back in that same
        // order. Swapping one side swaps the two values.
        dest.writeString(idCourse);
        dest.writeString(name);
    }

    protected void readFromParcel(Parcel in) {
        idCourse = in.readString();
        name = in.readString();
    }

    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public ClubGolfCourseResElement createFromParcel(Parcel in) {
            return new ClubGolfCourseResElement(in);
        }
        public ClubGolfCourseResElement[] newArray(int size) {
            return new ClubGolfCourseResElement[size];
        }
    };

    public String getId() {
        return idCourse;
    }

}
