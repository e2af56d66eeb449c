/*
 * Holds a gallery as Jackson binds it from the server's JSON, with unknown keys ignored, plus a
 * section name filled in later. As a ClubListable it shows the first photo and the name and
 * returns fixed values for the rest; its setters do nothing. It moves between screens through the
 * Parcel methods. These write the four strings and then the photos, each photo through
 * ClubGalleryPhoto's own parcel code.
 */
package clubs.zerotwo.com.payarboleda.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo gallery; listed through ClubListable (its first photo as the image) and passed to the
 * detail screen as a Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubGallery implements ClubListable, Parcelable {

    @JsonProperty("IDGaleria")
    public String idGallery;

    @JsonProperty("IDSeccionGaleria")
    public String idSection;

    @JsonProperty("Nombre")
    public String name;

    /**
     * Null when the key is absent, and possibly empty; getImage checks both.
     */
    @JsonProperty("Fotos")
    public List<ClubGalleryPhoto> photos;

    /**
     * Not bound to JSON; the section name, set by the galleries screen.
     */
    public String tagName;

    public ClubGallery() {

    }

    public ClubGallery(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String getImage() {
        // Returns the first photo's URL, or null when there is no list, the list is empty or its
        // first entry is null.
        return (photos != null && photos.size() > 0 && photos.get(0) != null) ? photos.get(0).photo : null;
    }

    @Override
    public String getText1() {
        // The name goes in text 2, not text 1; texts 1, 3 and 4 are null.
        return null;
    }

    @Override
    public String getText2() {
        return name;
    }

    @Override
    public String getText3() {
        return null;
    }

    /**
     * Ignores the value; getText3 keeps returning null.
     */
    @Override
    public void setText3(String text3) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return tagName;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public int getListCellType() {
        // Fixed at 0, and the setter below ignores its value, so every gallery reports the same
        // cell type.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match readFromParcel exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idGallery);
        dest.writeString(idSection);
        dest.writeString(name);
        dest.writeString(tagName);
        // Writes each photo through ClubGalleryPhoto.writeToParcel.
        dest.writeTypedList(photos);
    }

    private void readFromParcel(Parcel in) {
        idGallery = in.readString();
        idSection = in.readString();
        name = in.readString();
        tagName = in.readString();
        // A fresh list is made before readTypedList fills it, so photos is not null after
        // unparcelling.
        photos = new ArrayList<ClubGalleryPhoto>();
        in.readTypedList(photos, ClubGalleryPhoto.CREATOR);
    }

    /**
     * Required by Parcelable; createFromParcel runs readFromParcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ClubGallery> CREATOR = new Parcelable.Creator<ClubGallery>() {
        @Override
        public ClubGallery createFromParcel(Parcel in) {
            return new ClubGallery(in);
        }

        @Override
        public ClubGallery[] newArray(int size) {
            return new ClubGallery[size];
        }
    };
}
