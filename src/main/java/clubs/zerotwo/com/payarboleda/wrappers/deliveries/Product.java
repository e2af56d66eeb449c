/*
 * Represents a catalogue item bound by Jackson from JSON, parceled as five strings and displayed
 * as a CELL row through ClubListable. The price stays a string; DeliveryManager.calculateTotal and
 * ProductOrder.toString parse it with Double.parseDouble. DeliveryManager uses the id to merge and
 * remove cart entries, and ProductCategory nests these items in its typed parcel list.
 */
package clubs.zerotwo.com.payarboleda.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Parcelable, ClubListable {

    /**
     * DeliveryManager compares ids with equals when merging or removing cart entries, so a product
     * that goes into the cart needs a non-null id.
     */
    @JsonProperty("IDProducto")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Descripcion")
    public String description;
    @JsonProperty("Foto")
    public String photo;
    /**
     * When this does not parse as a number, the product adds nothing to calculateTotal and
     * ProductOrder.toString returns "{}".
     */
    @JsonProperty("Precio")
    public String value;
    /**
     * Sets only the name; every other field stays null.
     */
    public Product(String name) {
        this.name = name;
    }

    public Product() {

    }

    public Product(Parcel src) {
        readFromParcel(src);
    }

    /**
     * ProductCategory.readFromParcel passes this to readTypedList to rebuild each nested product.
     */
    public static final Creator CREATOR = new Creator() {
        public Product createFromParcel(Parcel src) {
            return new Product(src); // using parcelable constructor;
        }

        public Product[] newArray(int size) {
            return new Product[size];  //using typed array..
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Five strings in a fixed order that readFromParcel mirrors; any new field must be added at
     * the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(photo);
        dest.writeString(value);
    }

    private void readFromParcel(Parcel src) {
        id = src.readString();
        name = src.readString();
        description = src.readString();
        photo = src.readString();
        value = src.readString();
    }

    /**
     * Override the toString method. We will display the product name only.
     */
    @Override
    public String toString() {
        return name;
    }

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
        return description;
    }

    @Override
    public String getText3() {
        // The price string is shown unchanged, so "1500" becomes "$1500".
        return "$" + value;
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
    public void setListableAvailable(boolean available) {

    }

    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setText3(String text) {

    }

    /**
     * Marks products as CELL rows, while ProductCategory returns HEADER; a mixed list uses this to
     * tell the two apart.
     */
    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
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
     * Always true; setButton2Text and setListableAvailable ignore their arguments.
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
