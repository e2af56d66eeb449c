/*
 * A payment method with an id and a display name, read from the JSON keys IDTipoPago and Nombre.
 * PayManager keeps a list of these plus the selected one. The Parcelable methods write id then
 * name and read them back in that order. As a ClubListable it shows only its name as the first
 * text, the other getters return null, 0 or true, and the setters are ignored.
 */
package clubs.zerotwo.com.payarboleda.wrappers.pay;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayType implements ClubListable, Parcelable {

    @JsonProperty("IDTipoPago")
    public String id;

    @JsonProperty("Nombre")
    public String name;


    public PayType() {

    }

    public PayType(Parcel in) {
        readFromParcel (in);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PayType createFromParcel(Parcel in) {
            return new PayType(in);
        }

        public PayType[] newArray(int size) {
            return new PayType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);

    }

    /**
     * Same order as writeToParcel: id first, then name.
     */
    private void readFromParcel (Parcel in)
    {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int typeCell) {

    }

    @Override
    public String getImage() {
        return  null;
    }

    /**
     * The name is the only text a list row gets from this item.
     */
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
    public void setText3(String line1) {

    }

    @Override
    public String getText4() {
        return null;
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
    public String getTag() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        // Stays true whatever setListableAvailable or setButton2Text receive, since those setters
        // keep no state.
        return true;
    }

    @Override
    public void setListableAvailable(boolean bool) {

    }

    @Override
    public void setButton2Text(String text) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }


    @Override
    public String getTextButton2Text() {
        return null;
    }
}
