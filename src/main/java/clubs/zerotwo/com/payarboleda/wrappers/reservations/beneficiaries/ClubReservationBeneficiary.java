/*
 * Binds one beneficiary from the server JSON and flattens it into a Parcel, so the chosen holder
 * can be passed between screens. The id, name and type are written and read in that order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.beneficiaries;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A beneficiary of the member who can be the holder of a reservation or an event inscription.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReservationBeneficiary implements Parcelable {

    @JsonProperty("IDBeneficiario")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    /**
     * Sent back as "TipoBeneficiario".
     */
    @JsonProperty("Tipo")
    public String type;

    public ClubReservationBeneficiary() {

    }

    /**
     * Builds a beneficiary without an id; the id stays null and is parcelled as null.
     */
    public ClubReservationBeneficiary(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public ClubReservationBeneficiary(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Three strings in a fixed order; a new field must be added at the same position in
     * readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
    }

    /**
     * Private, and called only from the Parcel constructor.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public static final Parcelable.Creator<ClubReservationBeneficiary> CREATOR = new Parcelable.Creator<ClubReservationBeneficiary>() {
        @Override
        public ClubReservationBeneficiary createFromParcel(Parcel in) {
            return new ClubReservationBeneficiary(in);
        }

        @Override
        public ClubReservationBeneficiary[] newArray(int size) {
            return new ClubReservationBeneficiary[size];
        }
    };
}
