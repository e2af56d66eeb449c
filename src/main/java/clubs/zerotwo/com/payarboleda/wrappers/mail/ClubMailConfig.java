/*
 * Holds configuration strings that Jackson reads from IconoPorEntregar, IconoEntregado,
 * IconoEntregar, IconoRecibir, HabilitaRegistraTodos and LabelBuscador, ignoring unknown keys. The
 * register-all flag stays a raw string until isRegisterAllAvalaible turns it into a boolean.
 * Through ClubListable it presents a HEADER item whose text and image getters all return null,
 * whose availability flags are true, and whose setters do nothing. As a Parcelable it writes the
 * six strings in a fixed order and reads them back in that same order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.mail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMailConfig implements ClubListable, Parcelable {

    @JsonProperty("IconoPorEntregar")
    public String mailReceiveIcon;

    @JsonProperty("IconoEntregado")
    public String mainDeliveryIcon;

    @JsonProperty("IconoEntregar")
    public String receiveIcon;

    @JsonProperty("IconoRecibir")
    public String deliveryIcon;

    /**
     * Kept as the raw server string; callers read it through isRegisterAllAvalaible.
     */
    @JsonProperty("HabilitaRegistraTodos")
    public String avalaibleRegisterAll;

    @JsonProperty("LabelBuscador")
    public String searchLabel;

    public ClubMailConfig() {

    }

    @Override
    public int getListCellType() {
        return ClubListableType.HEADER.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public String getImage() {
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
    public void setText3(String mText3) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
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
    public void setButton2Text(String button2Text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    public ClubMailConfig(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isRegisterAllAvalaible() {
        // Null or empty gives false. Otherwise only "S" in either case gives true, so "s" is true
        // while "N", "SI" and "1" are all false.
        return TextUtils.isEmpty(avalaibleRegisterAll) ? false :  avalaibleRegisterAll.equalsIgnoreCase("S");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match readFromParcel line for line, because Parcel strings carry no
        // names; swapping two writes would swap those values on the receiving side.
        dest.writeString(this.mailReceiveIcon);
        dest.writeString(this.mainDeliveryIcon);
        dest.writeString(this.receiveIcon);
        dest.writeString(this.deliveryIcon);
        dest.writeString(this.avalaibleRegisterAll);
        dest.writeString(this.searchLabel);
    }

    private void readFromParcel(Parcel in) {
        this.mailReceiveIcon = in.readString();
        this.mainDeliveryIcon = in.readString();
        this.receiveIcon = in.readString();
        this.deliveryIcon = in.readString();
        this.avalaibleRegisterAll = in.readString();
        this.searchLabel = in.readString();

    }

    /**
     * Used by Android to rebuild the config from a Parcel through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubMailConfig createFromParcel(Parcel in) {
            return new ClubMailConfig(in);
        }

        @Override
        public ClubMailConfig[] newArray(int size) {
            return new ClubMailConfig[size];
        }
    };
}
