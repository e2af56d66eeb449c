/*
 * Holds one area as read from JSON, with unknown keys ignored: its id, name and a contact email.
 * Through ClubListable, a list shows the id as first text, the name as second and the email as
 * third, always available and with cell type 0. The three strings are also passed between Android
 * components as a Parcelable, written and read back in the same fixed order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.pqrs;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubArea implements ClubListable, Parcelable {

    @JsonProperty("IDArea")
    public String idArea;

    @JsonProperty("Nombre")
    public String name;

    /**
     * getText3 returns this field and setText3 leaves it untouched, so it changes only through
     * JSON, the parcel or direct assignment.
     */
    @JsonProperty("CorreoResponsable")
    public String email;

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return idArea;
    }

    @Override
    public String getText2() {
        return name;
    }

    @Override
    public String getText3() {
        return email;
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

    public ClubArea() {
    }  /* Parcelable method implementation */

    public ClubArea(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.idArea);
        dest.writeString(this.name);
        dest.writeString(this.email);
    }

    /**
     * Order must match writeToParcel: idArea, then name, then email. A Parcel has no keys, so any
     * mismatch moves values into the wrong fields.
     */
    private void readFromParcel(final Parcel in) {
        this.idArea = in.readString();
        this.name = in.readString();
        this.email = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        public ClubArea createFromParcel(Parcel in) {
            return new ClubArea(in);
        }

        public ClubArea[] newArray(int size) {
            return new ClubArea[size];
        }
    };
}
