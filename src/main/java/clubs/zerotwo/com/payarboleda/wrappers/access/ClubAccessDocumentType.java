/*
 * Binds one document type from the server JSON and flattens it into a Parcel so it can be passed
 * between screens. The numeric id is written and read before the name.
 */
package clubs.zerotwo.com.payarboleda.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A document type (ID card, passport...) offered in the access forms.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAccessDocumentType implements Parcelable {

    /**
     * An int, unlike the string ids of the other wrappers, so it travels with writeInt and stays 0
     * when the JSON leaves it out.
     */
    @JsonProperty("IDTipoDocumento")
    public int id;

    @JsonProperty("Nombre")
    public String name;

    public ClubAccessDocumentType() {

    }

    public ClubAccessDocumentType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ClubAccessDocumentType(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * Reads the int before the string, matching writeToParcel; swapping the two would misread the
     * parcel.
     */
    private void readFromParcel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Parcelable.Creator<ClubAccessDocumentType> CREATOR = new Parcelable.Creator<ClubAccessDocumentType>() {
        @Override
        public ClubAccessDocumentType createFromParcel(Parcel in) {
            return new ClubAccessDocumentType(in);
        }

        @Override
        public ClubAccessDocumentType[] newArray(int size) {
            return new ClubAccessDocumentType[size];
        }
    };
}
