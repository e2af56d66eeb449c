/*
 * Describes one guest attached to a reservation, parsed from JSON and passed between components as
 * a Parcelable. A guest is either a club member, with an id and member name, or an external person
 * with only a name, and isExternal chooses between the two from the type string.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMyReservationGuest implements Parcelable {
    @JsonProperty("IDReservaGeneralInvitado")
    public String idGuestReservation;
    @JsonProperty("IDSocio")
    public String idMember;
    @JsonProperty("NombreSocio")
    public String nameMemberGuest;
    @JsonProperty("NombreExterno")
    public String nameExternGuest;
    @JsonProperty("TipoInvitado")
    public String guestType; //Empty or "Externo" -> external guest

    /**
     * Carries no JSON key name and is not written to the parcel, so it is set by callers and comes
     * back false after unparceling.
     */
    public boolean assistReservation;

    //Basic Constructor
    public ClubMyReservationGuest() {

    }

    //Constructor from Parcel
    public ClubMyReservationGuest(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written in the same order readFromParcel reads; changing one side without the other
        // misassigns fields.
        parcel.writeString(this.idGuestReservation);
        parcel.writeString(this.idMember);
        parcel.writeString(this.nameMemberGuest);
        parcel.writeString(this.nameExternGuest);
        parcel.writeString(this.guestType);
    }

    private void readFromParcel(Parcel parcel) {
        this.idGuestReservation = parcel.readString();
        this.idMember = parcel.readString();
        this.nameMemberGuest = parcel.readString();
        this.nameExternGuest = parcel.readString();
        this.guestType = parcel.readString();
    }

    public boolean isExternal() {
        // Returns true for null, "" or exactly "Externo" (case-sensitive), so "Socio" gives false;
        // isEmpty runs first so a null type never reaches equals.
        return TextUtils.isEmpty(guestType) || guestType.equals("Externo");
    }

    /**
     * Parcelable class creator interface
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClubMyReservationGuest createFromParcel(Parcel source) {
            return new ClubMyReservationGuest(source);
        }

        @Override
        public ClubMyReservationGuest[] newArray(int size) {
            return new ClubMyReservationGuest[size];
        }
    };
}
