/*
 * One key/value pair from the ParametrosPost array of the payment responses, read from the JSON
 * keys llave and valor. It is Parcelable: it writes key then value and reads them back in that
 * order. It also implements ClubListable with fixed answers: every text and the image are null,
 * the cell type is 0, both availability checks return true, and the setters do nothing.
 */
package clubs.zerotwo.com.payarboleda.wrappers.pay;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayPostParams implements ClubListable, Parcelable {

    /**
     * Parameter name taken from llave; value holds its matching valor.
     */
    @JsonProperty("llave")
    public String key;

    @JsonProperty("valor")
    public String value;


    public PayPostParams() {

    }

    public PayPostParams(Parcel in) {
        readFromParcel (in);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PayPostParams createFromParcel(Parcel in) {
            return new PayPostParams(in);
        }

        public PayPostParams[] newArray(int size) {
            return new PayPostParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(value);

    }

    /**
     * Reads key before value to match writeToParcel, since order is the only link between the two.
     */
    private void readFromParcel (Parcel in)
    {
        key = in.readString();
        value = in.readString();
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
     * This item exposes no text for a list row, so every text getter returns null.
     */
    @Override
    public String getText1() {
        return null;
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
