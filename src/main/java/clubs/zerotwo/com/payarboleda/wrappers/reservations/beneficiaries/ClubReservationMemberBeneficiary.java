/*
 * Holds one member and that member's beneficiaries. Jackson fills it from "IDSocio", "Socio" and
 * "Beneficiarios", and it is passed between Android components as a Parcelable. writeToParcel and
 * readFromParcel must handle the same fields in the same order: id, name, then the list.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.beneficiaries;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReservationMemberBeneficiary implements Parcelable{

    @JsonProperty("IDSocio")
    public String id;
    @JsonProperty("Socio")
    public String name;
    @JsonProperty("Beneficiarios")
    public List<ClubReservationBeneficiary> beneficiaries;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(beneficiaries);

    }

    /**
     * No-argument constructor that Jackson needs in order to create the object before it sets the
     * annotated fields.
     */
    public ClubReservationMemberBeneficiary() {};

    public ClubReservationMemberBeneficiary(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {

        id = in.readString();
        name = in.readString();
        // A new list is created here because readTypedList fills the list it is given. Each entry
        // is rebuilt with ClubReservationBeneficiary.CREATOR.
        beneficiaries = new ArrayList<ClubReservationBeneficiary>();
        in.readTypedList(beneficiaries, ClubReservationBeneficiary.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubReservationMemberBeneficiary createFromParcel(Parcel in) {
            return new ClubReservationMemberBeneficiary(in);
        }

        public ClubReservationMemberBeneficiary[] newArray(int size) {
            return new ClubReservationMemberBeneficiary[size];
        }
    };

    @Override
    public String toString() {
        // Gives the name, a newline and a colon, then the list's own toString. A null name or list
        // prints as "null".
        return name + "\n:" + beneficiaries;
    }
}
