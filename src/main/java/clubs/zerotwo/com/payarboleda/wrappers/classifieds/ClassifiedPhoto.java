/*
 * Wraps a single photo value from a classified's Fotos array so that Jackson can bind it and it
 * can be parceled as an element of Classified's typed photo list. It implements ClubListable, but
 * every getter returns null or a constant and every setter is empty. The photo itself is read
 * straight from the public field, as Classified.getImage does.
 */
package clubs.zerotwo.com.payarboleda.wrappers.classifieds;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClassifiedPhoto implements Parcelable,ClubListable {

    /**
     * Bound from the Foto key; Classified reads this field for its image and treats null or empty
     * as no image.
     */
    @JsonProperty("Foto")
    public String photo;

    public ClassifiedPhoto(){}

    // Constructor
    public ClassifiedPhoto(Parcel in){
        readFromParcel(in);
    }

    /**
     * Classified.readFromParcel uses this to rebuild each list element.
     */
    public static final Creator CREATOR = new Parcelable.Creator() {
        public ClassifiedPhoto createFromParcel(Parcel in) {
            return new ClassifiedPhoto(in);
        }

        public ClassifiedPhoto[] newArray(int size) {
            return new ClassifiedPhoto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This is the only value parceled, so readFromParcel reads exactly one string back.
        dest.writeString(photo);

    }

    private void readFromParcel(Parcel in) {
        photo = in.readString();
    }

    @Override
    public String getImage() {
        // Returns null; the photo string is not exposed through the listable getters.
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
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean liseAlaivale) {

    }

    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setText3(String text) {

    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }
}
