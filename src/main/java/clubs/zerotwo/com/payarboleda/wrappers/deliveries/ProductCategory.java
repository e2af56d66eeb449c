/*
 * Represents a product category bound by Jackson from JSON, holding a name, description, comment,
 * two boolean flags and a nested list of Product items. It is parceled with the flags stored as
 * ints and the products as a typed list. Through ClubListable it reports HEADER as its cell type
 * and shows its name and its comment, not its description. positionHeader is not part of the
 * parcel.
 */
package clubs.zerotwo.com.payarboleda.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductCategory implements Parcelable, ClubListable {

    @JsonProperty("IDCategoriaProducto")
    public String id;
    @JsonProperty("NombreCategoria")
    public String name;
    @JsonProperty("DescripcionCategoria")
    public String description;
    @JsonProperty("setearfecha")
    public boolean setDate;
    @JsonProperty("setearhora")
    public boolean setHour;
    @JsonProperty("ComentarioCategoria")
    public String comments;
    /**
     * Filled by Jackson from the JSON array; after unparcelling it is always a new list, possibly
     * empty.
     */
    @JsonProperty("Productos")
    public List<Product> products;
    /**
     * Has no JsonProperty name and is not written to the parcel, so an unparcelled copy starts at
     * 0.
     */
    public int positionHeader;

    public ProductCategory() {

    }

    public ProductCategory(Parcel src) {
        readFromParcel(src);
    }

    public static final Creator CREATOR = new Creator() {
        public ProductCategory createFromParcel(Parcel src) {
            return new ProductCategory(src); // using parcelable constructor;
        }

        public ProductCategory[] newArray(int size) {
            return new ProductCategory[size];  //using typed array..
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order differs from the declaration order: the comment string comes before the two
     * flags and the list comes last. readFromParcel follows the parcel order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(comments);
        // Each boolean is written as 1 or 0, and the reading side treats only 1 as true.
        dest.writeInt(setDate ? 1 : 0);
        dest.writeInt(setHour ? 1 : 0);
        dest.writeTypedList(products);
    }

    private void readFromParcel(Parcel src) {
        id = src.readString();
        name = src.readString();
        description = src.readString();
        comments = src.readString();
        setDate = src.readInt() == 1;
        setHour = src.readInt() == 1;

        // A new list is created so readTypedList has a list to fill, using Product.CREATOR for
        // each element.
        products = new ArrayList<>();
        src.readTypedList(products, Product.CREATOR);
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return name;
    }

    /**
     * The second text slot shows the comment, not the description.
     */
    @Override
    public String getText2() {
        return comments;
    }

    @Override
    public String getText3() {
        return null;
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
     * Reports HEADER so the category is laid out differently from the CELL rows of its products.
     */
    @Override
    public int getListCellType() {
        return ClubListableType.HEADER.getIntValue();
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
     * Always true; every setter here ignores its argument.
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
