/*
 * Models one notification entry read from JSON: its id, message, type, title, module, section and
 * detail ids, and read flag, all kept as strings. The Parcelable methods write and read the eight
 * fields in one fixed order, so an instance can cross Android component boundaries. A list reads
 * it through the ClubListable accessors: the title fills the first text, the message fills the
 * second, and the other slots return null or fixed values.
 */
package clubs.zerotwo.com.payarboleda.wrappers.notifications;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubNotification implements ClubListable, Parcelable{

    @JsonProperty("IDLogNotificacion")
    public String id;

    @JsonProperty("Mensaje")
    public String message;

    @JsonProperty("Tipo")
    public String type;

    @JsonProperty("Titulo")
    public String title;

    @JsonProperty("Modulo")
    public String idModule;

    @JsonProperty("IDSeccion")
    public String idSection;

    @JsonProperty("IDDetalle")
    public String idDetail;

    /**
     * Raw read flag as the server sends it; hasReaded turns it into a boolean.
     */
    @JsonProperty("Leido")
    public String readed;


    public ClubNotification() {

    }


    public ClubNotification(Parcel in) {
        readFromParcel (in);
    }

    public static final Creator CREATOR = new Creator() {
        public ClubNotification createFromParcel(Parcel in) {
            return new ClubNotification(in);
        }

        public ClubNotification[] newArray(int size) {
            return new ClubNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(message);
        out.writeString(type);
        out.writeString(title);
        out.writeString(idModule);
        out.writeString(idSection);
        out.writeString(idDetail);
        out.writeString(readed);
    }

    /**
     * Mirrors writeToParcel field for field. A Parcel keeps only the order, so swapping two lines
     * here would put each value into the wrong field.
     */
    private void readFromParcel (Parcel in)
    {
        id = in.readString();
        message = in.readString();
        type = in.readString();
        title = in.readString();
        idModule = in.readString();
        idSection = in.readString();
        idDetail = in.readString();
        readed = in.readString();
    }

    /**
     * Unlike the pay and permission wrappers, which return 0, this reports the CELL list type.
     */
    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    /**
     * The ClubListable setters here are accepted and ignored, so the cell type, third text,
     * availability and button text stay at the fixed values the getters return.
     */
    @Override
    public void setListCellType(int typeCell) {

    }

    @Override
    public String getImage() {
        return  null;
    }

    @Override
    public String getText1() {
        return title;
    }

    @Override
    public String getText2() {
        return message;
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
    public void setListableAvailable(boolean available) {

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

    /**
     * Null or empty gives false. Otherwise only "S", in either case, counts as read, so "s" gives
     * true while "N" or "Si" give false.
     */
    public boolean hasReaded()
    {
        return TextUtils.isEmpty(readed)?false:readed.equalsIgnoreCase("S");
    }
}
