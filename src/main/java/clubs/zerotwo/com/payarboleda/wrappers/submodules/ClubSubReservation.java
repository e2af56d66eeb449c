/*
 * Carries a reservation service entry of a submodule, with its id, name and icon. It is read from
 * JSON with unknown keys ignored and passed between Android components as a Parcelable.
 */
package clubs.zerotwo.com.payarboleda.wrappers.submodules;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubSubReservation implements Parcelable {

    @JsonProperty("IDServicio")
    public String idService;

    @JsonProperty("Nombre")
    public String nameService;

    @JsonProperty("Icono")
    public String iconService;

    public ClubSubReservation() {
        /** default constructor **/
    }

    /** from parcel **/
    public ClubSubReservation(Parcel in) {
        /** read from parcel **/
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written as id, name, icon. readFromParcel must read them in exactly this
        // order because a Parcel stores values by position, not by key.
        dest.writeString(idService);
        dest.writeString(nameService);
        dest.writeString(iconService);
    }

    /** read from parcel **/
    private void readFromParcel(Parcel in) {
        idService = in.readString();
        nameService = in.readString();
        iconService = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor. newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubSubReservation createFromParcel(Parcel in) {
            return new ClubSubReservation(in);
        }

        public ClubSubReservation[] newArray(int size) {
            return new ClubSubReservation[size];
        }
    };

}
