/*
 * Represents a cart entry that pairs a Product with a mutable quantity; DeliveryManager creates
 * and merges these entries, and they are neither Parcelable nor JSON-bound. Through ClubListable
 * it shows the product name, the "$"-prefixed unit price and the count. toString builds a JSON
 * object string for the order line from the same data.
 */
package clubs.zerotwo.com.payarboleda.wrappers.deliveries;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

public class ProductOrder implements ClubListable {

    public Product product;
    /**
     * DeliveryManager.addProduct increments this in place when the same product id is added again.
     */
    public int count;

    public ProductOrder(Product product, int count) {
        this.product = product;
        this.count = count;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return null;
    }

    /**
     * The product must be non-null, because this getter and the next dereference it.
     */
    @Override
    public String getText2() {
        return product.name;
    }

    @Override
    public String getText3() {
        return "$" + product.value;
    }
	
    @Override
    public String getText4() {
        // Concatenating with an empty string turns the int into text, so 3 becomes "3".
        return count + "";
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
     * The price is parsed first, so an unparsable price or a null product returns "{}" even when
     * the id and count are valid. For example, id "7", count 3 and price "1500" give
     * {"IDProducto":"7","Cantidad":"3","ValorUnitario":"1500","Total":"4500.0"}; the total carries
     * ".0" because it is a double.
     */
    @Override
    public String toString() {
        try {
            double value = Double.parseDouble(product.value);
            String bodyItem = "{" +
                    "\"IDProducto\":\"" + product.id + "\"," +
                    "\"Cantidad\":\"" + count + "\"," +
                    "\"ValorUnitario\":\"" + product.value + "\"," +
                    "\"Total\":\"" + (count * value) + "\"" +
                    "}";
            return bodyItem;
        } catch (Exception ex) {
        }

        return "{}";
    }

    /**
     * Always true; setButton2Text, setText3 and setListCellType ignore their arguments.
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
