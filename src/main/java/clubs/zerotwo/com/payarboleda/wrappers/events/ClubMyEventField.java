/*
 * Holds one label/value pair from the form data a user submitted for an event, read from the JSON
 * keys Campo and Valor. ClubMyEvent keeps a list of these and parcels it through writeTypedList
 * and CREATOR. The two strings must therefore be written and read in the same order, field first,
 * then value.
 */
package clubs.zerotwo.com.payarboleda.wrappers.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMyEventField implements Parcelable {

    @JsonProperty("Campo")
    public String field;

    @JsonProperty("Valor")
    public String value;



    public ClubMyEventField(){

    }

    public ClubMyEventField(Parcel in) {
        readFromParcel(in);
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field);
        dest.writeString(value);

    }

    private void readFromParcel(Parcel in) {
        field = in.readString();
        value= in.readString();
    }

    public static final Creator<ClubMyEventField> CREATOR = new Creator<ClubMyEventField>() {
        @Override
        public ClubMyEventField createFromParcel(Parcel in) {
            return new ClubMyEventField(in);
        }

        @Override
        public ClubMyEventField[] newArray(int size) {
            return new ClubMyEventField[size];
        }
    };

}
