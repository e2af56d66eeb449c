/*
 * Represents a delivery order bound by Jackson from JSON: header strings plus a list of
 * OrderUserProduct lines. It is parceled with that list nested inside, and shown in lists through
 * ClubListable. The getters place status, the "$"-prefixed total, the delivery hour, both comments
 * and the "Nro."-prefixed number into the text slots. The remaining interface methods ignore their
 * arguments or return fixed values.
 */
package clubs.zerotwo.com.payarboleda.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderUser implements Parcelable, ClubListable {

    @JsonProperty("IDDomicilio")
    public String id;
    @JsonProperty("Estado")
    public String status;
    @JsonProperty("Numero")
    public String number;
    @JsonProperty("Total")
    public String total;
    @JsonProperty("HoraEntrega")
    public String deliveryDate;
    @JsonProperty("ComentariosSocio")
    public String userComments;
    @JsonProperty("ComentariosClub")
    public String clubComments;
    @JsonProperty("Fecha")
    public String purchaseDate;
    /**
     * Jackson fills this from the JSON array. After unparcelling it is never null, because
     * readFromParcel always creates a new list first.
     */
    @JsonProperty("Productos")
    public List<OrderUserProduct> products;

    public OrderUser() {

    }

    public OrderUser(Parcel src) {
        readFromParcel(src);
    }

    public static final Creator CREATOR = new Creator() {
        public OrderUser createFromParcel(Parcel src) {
            return new OrderUser(src); // using parcelable constructor;
        }

        public OrderUser[] newArray(int size) {
            return new OrderUser[size];  //using typed array..
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The strings come first and the product list last; readFromParcel relies on exactly this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(number);
        dest.writeString(total);
        dest.writeString(deliveryDate);
        dest.writeString(userComments);
        dest.writeString(clubComments);
        dest.writeString(purchaseDate);
        // Writes the list elements through OrderUserProduct's own writeToParcel.
        dest.writeTypedList(products);
    }

    private void readFromParcel(Parcel src) {
        id = src.readString();
        status = src.readString();
        number = src.readString();
        total = src.readString();
        deliveryDate = src.readString();
        userComments = src.readString();
        clubComments = src.readString();
        purchaseDate = src.readString();
        // A fresh list is created so readTypedList has a list to fill, using
        // OrderUserProduct.CREATOR for each element.
        products = new ArrayList<>();
        src.readTypedList(products, OrderUserProduct.CREATOR);
    }

    /**
     * Override the toString method. We will display the order status only.
     */
    @Override
    public String toString() {
        return status;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return status;
    }
	
	@Override
    public String getText2() {
        // Plain concatenation, so a total of "25000" shows as "$25000" and a null total as
        // "$null".
        return "$" + total;
    }
	
    @Override
    public String getText3() {
        return deliveryDate;
    }
	
    @Override
    public String getText4() {
        // Builds two labeled lines, each ending in a newline; a null comment appears as the text
        // "null".
        return "Comentarios Usuario: " + userComments + "\n" +
                "Comentarios Club:" + clubComments + "\n";
    }

    @Override
    public String getTag() {
        return "Nro." + number;
    }

    /**
     * Availability is not stored: this setter ignores its argument and the getter below always
     * returns false.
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

    /**
     * Always cell type 0, and the setter below ignores its argument.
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
