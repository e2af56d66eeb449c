/*
 * Holds one request type, an id and a name, read from JSON by Jackson with unknown keys ignored.
 * Lists show only the name, always available under cell type 0. toString also returns the name, so
 * any view that renders the object as text shows it. The two strings are passed between components
 * as a Parcelable, written and read in the same order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.pqrs;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPQRSType implements ClubListable, Parcelable {

    /**
     * Parceled first and read back first; none of the list getters return the id.
     */
    @JsonProperty("IDTipoPqr")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public void setText3(final String text3) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    /* Parcelable method implementation */
    public ClubPQRSType(Parcel in) {
        readFromParcel(in);
    }

    public ClubPQRSType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    /**
     * Must mirror writeToParcel: id, then name. Swapping them would show the id where the name
     * belongs.
     */
    private void readFromParcel(final Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        public ClubPQRSType createFromParcel(Parcel in) {
            return new ClubPQRSType(in);
        }

        public ClubPQRSType[] newArray(int size) {
            return new ClubPQRSType[size];
        }
    };

    @Override
    public String toString() {
        // A null name makes this return null, so no placeholder text is produced.
        return name;
    }
}
