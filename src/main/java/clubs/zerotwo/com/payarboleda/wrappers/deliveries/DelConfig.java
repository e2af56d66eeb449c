/*
 * Holds the delivery settings that Jackson binds from JSON, skipping unknown keys, and carries
 * them between Android components as a Parcelable. Every value stays a string.
 * DeliveryManager.getDeliveryCharge parses deliveryValueMin and deliveryValue as doubles, and
 * isAvalaibleDeliveryCharge turns the isDeliveryCharge flag into a boolean. The parcel is written
 * and read field by field, so both sides must keep the same order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DelConfig implements Parcelable {

    @JsonProperty("TiempoConfirmacion")
    public String confirmTime;
    @JsonProperty("Celular")
    public String cellPhone;
    @JsonProperty("ObligatorioCelular")
    public String isCellPhone;
    @JsonProperty("Direccion")
    public String address;
    @JsonProperty("ObligatorioDireccion")
    public String isAddress;
    @JsonProperty("CobroDomicilio")
    public String isDeliveryCharge;
    @JsonProperty("ValorDomicilio")
    public String deliveryValue;
    @JsonProperty("CobroDomicilioMenorA")
    public String deliveryValueMin;
    @JsonProperty("TextoDomicilio")
    public String deliveryText;

    public DelConfig() {

    }

    public DelConfig(Parcel src) {
        readFromParcel(src);
    }

    /**
     * Android finds this by the name CREATOR when it unparcels; createFromParcel hands the Parcel
     * to the constructor above, which reads the fields back in order.
     */
    public static final Creator CREATOR = new Creator() {
        public DelConfig createFromParcel(Parcel src) {
            return new DelConfig(src); // using parcelable constructor;
        }

        public DelConfig[] newArray(int size) {
            return new DelConfig[size];  //using typed array..
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confirmTime);
        dest.writeString(cellPhone);
        dest.writeString(isCellPhone);
        dest.writeString(address);
        dest.writeString(isAddress);
        dest.writeString(isDeliveryCharge);
        dest.writeString(deliveryValue);
        dest.writeString(deliveryValueMin);
        dest.writeString(deliveryText);
    }

    /**
     * Must consume the strings in the same order writeToParcel produced them, nine reads for nine
     * writes.
     */
    private void readFromParcel(Parcel src) {
        confirmTime = src.readString();
        cellPhone = src.readString();
        isCellPhone = src.readString();
        address = src.readString();
        isAddress = src.readString();
        isDeliveryCharge = src.readString();
        deliveryValue = src.readString();
        deliveryValueMin = src.readString();
        deliveryText = src.readString();
    }

    /**
     * True only for "S" or "s". Null or empty returns false before equalsIgnoreCase runs, so no
     * exception is thrown. For example, "s" gives true, while "N" and "" give false.
     */
    public boolean isAvalaibleDeliveryCharge() {
        return TextUtils.isEmpty(isDeliveryCharge) ? false : isDeliveryCharge.equalsIgnoreCase("S");
    }

}
