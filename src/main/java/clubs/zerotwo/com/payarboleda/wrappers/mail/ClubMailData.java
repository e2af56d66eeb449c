/*
 * Represents one mail item read by Jackson, with unknown keys ignored, and exposed as a CELL list
 * item. getImage returns statusImage, getText1 the name, getText2 dateData and getReservedText the
 * status. isListableAvailable derives a boolean from idStatus, and only a value that parses to 1
 * yields false. The nine JSON-mapped strings are parceled in a fixed order. statusImage and
 * dateData are outside that round trip, so they are null on an instance built from a Parcel.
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
public class ClubMailData implements ClubListable, Parcelable {

    @JsonProperty("IDCorrespondencia")
    public String id;

    @JsonProperty("IDCorrespondenciaEstado")
    public String idStatus;

    @JsonProperty("Estado")
    public String status;

    @JsonProperty("NombreCorrespondencia")
    public String name;

    @JsonProperty("Destinatario")
    public String destiny;

    @JsonProperty("FechaRecepcion")
    public String dateReceiving;

    @JsonProperty("FechaEntrega")
    public String dateDelivery;

    @JsonProperty("EntregadoA")
    public String deliveryTo;

    @JsonProperty("EntregadoPor")
    public String deliveryBy;

    public String statusImage;

    /**
     * Also not parceled; getText2 returns it unchanged, while dateReceiving and dateDelivery are
     * not used by any row getter.
     */
    public String dateData;

    public ClubMailData() {

    }


    @Override
    public int getListCellType() {
        // Always CELL, in contrast to the HEADER reported by ClubMail.
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public String getImage() {
        return this.statusImage;
    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return this.status;
    }

    @Override
    public String getText1() {
        return this.name;
    }

    @Override
    public String getText2() {
        return this.dateData;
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
        // Starts true so that a null, empty or unparseable idStatus counts as available.
        boolean isDelivered = true;
        if (!TextUtils.isEmpty(idStatus)) {
            try {
                // parseInt accepts a sign and leading zeros but no spaces. "01" gives 1 and so
                // false, and "2" gives true. " 1" or "abc" throw, the catch below swallows the
                // exception, and the result stays true.
                int statui = Integer.parseInt(idStatus);
                if (statui == 1)
                    isDelivered = false;
            }catch (Exception e) {

            }
        }
        return isDelivered;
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

    public ClubMailData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror readFromParcel field for field; only these nine fields travel through the
        // Parcel.
        dest.writeString(this.id);
        dest.writeString(this.idStatus);
        dest.writeString(this.status);
        dest.writeString(this.name);
        dest.writeString(this.destiny);
        dest.writeString(this.dateReceiving);
        dest.writeString(this.dateDelivery);
        dest.writeString(this.deliveryTo);
        dest.writeString(this.deliveryBy);
    }

    private void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.idStatus = in.readString();
        this.status = in.readString();
        this.name = in.readString();
        this.destiny = in.readString();
        this.dateReceiving = in.readString();
        this.dateDelivery = in.readString();
        this.deliveryTo = in.readString();
        this.deliveryBy = in.readString();
    }

    /**
     * Referenced by ClubMail.readFromParcel to rebuild each element of its typed list.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubMailData createFromParcel(Parcel in) {
            return new ClubMailData(in);
        }

        @Override
        public ClubMailData[] newArray(int size) {
            return new ClubMailData[size];
        }
    };
}
