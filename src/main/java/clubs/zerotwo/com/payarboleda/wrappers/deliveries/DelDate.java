/*
 * Wraps one date string bound by Jackson from JSON, with unknown keys ignored, so it can be passed
 * through a Parcel.
 */
package clubs.zerotwo.com.payarboleda.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DelDate implements Parcelable {

    @JsonProperty("Fecha")
    public String date;

    public DelDate() {

    }

    public DelDate(Parcel src) {
        readFromParcel(src);
    }

    /**
     * Lets Android rebuild a DelDate from a Parcel through the Parcel constructor, which reads the
     * single string.
     */
    public static final Creator CREATOR = new Creator() {
        public DelDate createFromParcel(Parcel src) {
            return new DelDate(src); // using parcelable constructor;
        }

        public DelDate[] newArray(int size) {
            return new DelDate[size];  //using typed array..
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
    }

    /**
     * Reads back the one string that writeToParcel wrote; the two must stay in step if fields are
     * added.
     */
    private void readFromParcel(Parcel src) {
        date = src.readString();
    }
}
