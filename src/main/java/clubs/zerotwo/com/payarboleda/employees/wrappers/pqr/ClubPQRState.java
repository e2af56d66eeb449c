/*
 * Maps a PQR state record from JSON (IDPqrEstado, Nombre) into two string fields and exposes it
 * both as a list row and as a Parcelable. As a row it shows only the name, through getText2. Every
 * other text, image and tag getter returns null, the setters do nothing and availability is always
 * true. Parceling writes and reads the two fields in the same order.
 */
package clubs.zerotwo.com.payarboleda.employees.wrappers.pqr;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are skipped, so extra fields sent by the server do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPQRState implements ClubListable, Parcelable {

    @JsonProperty("IDPqrEstado")
    public String idStatus;

    @JsonProperty("Nombre")
    public String name;


    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return null;
    }

    /**
     * The name is the only text this row supplies, and it sits in the second text slot.
     */
    @Override
    public String getText2() {
        return name;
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
    public String getTag() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean bavailable) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setText3(String text) {

    }

    //Parclable

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubPQRState createFromParcel(Parcel in) {
            return new ClubPQRState(in);
        }

        public ClubPQRState[] newArray(int size) {
            return new ClubPQRState[size];
        }
    };

    public ClubPQRState() {

    }

    public ClubPQRState(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns the raw value 0 rather than a ClubListableType constant; setListCellType ignores its
     * argument, so this value cannot change.
     */
    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int typeCell) {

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
    public void setButton2Text(String text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match readFromParcel: idStatus first, then name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idStatus);
        dest.writeString(name);
    }

    private void readFromParcel(Parcel in) {
        idStatus = in.readString();
        name = in.readString();
    }

}
