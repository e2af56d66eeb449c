/*
 * Represents one line of a delivery order: product name, quantity and line total, all as strings
 * bound by Jackson from JSON. It is parceled as an element of OrderUser's typed list and displayed
 * through ClubListable, with the name in slot 2, "$" plus total in slot 3 and quantity in slot 4.
 */
package clubs.zerotwo.com.payarboleda.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderUserProduct implements Parcelable, ClubListable {

    @JsonProperty("IDDomicilio")
    public String id;
    @JsonProperty("Producto")
    public String name;
    @JsonProperty("Cantidad")
    public String count;
    @JsonProperty("Total")
    public String total;

    public OrderUserProduct() {

    }

    public OrderUserProduct(Parcel src) {
        readFromParcel(src);
    }

    /**
     * OrderUser.readFromParcel passes this to readTypedList to rebuild each element, so the Parcel
     * constructor must read exactly the four strings writeToParcel writes.
     */
    public static final Creator CREATOR = new Creator() {
        public OrderUserProduct createFromParcel(Parcel src) {
            return new OrderUserProduct(src); // using parcelable constructor;
        }

        public OrderUserProduct[] newArray(int size) {
            return new OrderUserProduct[size];  //using typed array..
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four strings are written in the order readFromParcel reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(count);
        dest.writeString(total);
    }

    private void readFromParcel(Parcel src) {
        id = src.readString();
        name = src.readString();
        count = src.readString();
        total = src.readString();
    }

    @Override
    public String toString() {
        // Returns null rather than text, unlike OrderUser and Product.
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return null;
    }

    @Override
    public String getText2() {
        return name;
    }

    @Override
    public String getText3() {
        // Raw concatenation with no number formatting: a total of "3000" shows as "$3000".
        return "$" + total;
    }

    @Override
    public String getText4() {
        // The quantity string is shown unchanged.
        return count;
    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * Setters in this class ignore their arguments; availability is always false and the cell type
     * is always 0.
     */
    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setText3(String text) {

    }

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

    /**
     * Always true; the button text setter ignores its argument and the getter returns null.
     */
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
}
