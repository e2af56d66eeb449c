/*
 * Holds one golf availability slot, a tee time, that is bound from JSON and passed between Android
 * components as a Parcelable. It adds an hour to the reservation element it extends, and its
 * list-cell getters show that hour together with the inherited tee and name.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.golf;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResElement;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClubGolResHourTeeElement extends ClubResElement {

    @JsonProperty("Hora")
    public String hour;

    public ClubGolResHourTeeElement() {
        /** default constructor **/
    }

    public ClubGolResHourTeeElement(Parcel in) {
        /** from parcel **/
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first and the hour last. readFromParcel reads them in the
        // same order, so the two methods must change together.
        super.writeToParcel(dest,flags);
        dest.writeString(hour);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        hour = in.readString();
    }

    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public ClubGolResHourTeeElement createFromParcel(Parcel in) {
            return new ClubGolResHourTeeElement(in);
        }
        public ClubGolResHourTeeElement[] newArray(int size) {
            return new ClubGolResHourTeeElement[size];
        }
    };

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1(){return hour;}

    @Override
    public String getText2 (){return null;}

    @Override
    public String getText4 (){return tee;}

    @Override
    public String getTag (){return null;}

    /**
     * Joins tee and name with a single space. A null field appears as the text null.
     */
    @Override
    public String getSummaryDescrition (){
        return tee + " " + name;
    }
}
