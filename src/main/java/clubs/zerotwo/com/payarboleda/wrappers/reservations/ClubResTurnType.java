/*
 * Binds one reservation type from the server JSON and flattens it into a Parcel, so a chosen type
 * can be handed between screens. The id and name travel in that order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A reservation (turn) type of a service; its id is sent as "IDTipoReserva".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResTurnType implements Parcelable {

    @JsonProperty("IDTipoReserva")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    public ClubResTurnType() {

    }

    /**
     * Used by CREATOR to rebuild the type on the receiving side.
     */
    public ClubResTurnType(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Must read the id before the name, the order that writeToParcel uses.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Parcelable.Creator<ClubResTurnType> CREATOR = new Parcelable.Creator<ClubResTurnType>() {
        @Override
        public ClubResTurnType createFromParcel(Parcel in) {
            return new ClubResTurnType(in);
        }

        @Override
        public ClubResTurnType[] newArray(int size) {
            return new ClubResTurnType[size];
        }
    };
}
