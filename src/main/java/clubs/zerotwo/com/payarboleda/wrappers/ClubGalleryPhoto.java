/*
 * Binds one photo's URL and description from JSON and exposes it as a list row that shows the
 * image and nothing else. Every other ClubListable member returns a fixed value, and the setters
 * discard their input. It is parcelled as two strings, photo then description. Its CREATOR is what
 * ClubGallery passes to readTypedList to rebuild its photo list.
 */
package clubs.zerotwo.com.payarboleda.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One photo of a gallery, shown in the gallery grid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubGalleryPhoto implements ClubListable, Parcelable {

    /**
     * The image URL, returned by getImage and, for a gallery's first photo, by
     * ClubGallery.getImage.
     */
    @JsonProperty("Foto")
    public String photo;

    /**
     * Carried through the Parcel but not returned by any ClubListable getter.
     */
    @JsonProperty("Descripcion")
    public String description;

    public ClubGalleryPhoto() {

    }

    public ClubGalleryPhoto(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String getImage() {
        return photo;
    }

    /**
     * The grid shows only the picture; the description goes to the photo pager.
     */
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
    public void setText3(String text3) {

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
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public int getListCellType() {
        // Stays 0 whatever setListCellType is given, since the setter below stores nothing.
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
     * Order must match readFromParcel: photo first, description second. Swapping one side would
     * put each value in the other field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photo);
        dest.writeString(description);
    }

    private void readFromParcel(Parcel in) {
        photo = in.readString();
        description = in.readString();
    }

    /**
     * Rebuilds a photo through the Parcel constructor; ClubGallery.readFromParcel also uses it for
     * each entry of its list.
     */
    public static final Parcelable.Creator<ClubGalleryPhoto> CREATOR = new Parcelable.Creator<ClubGalleryPhoto>() {
        @Override
        public ClubGalleryPhoto createFromParcel(Parcel in) {
            return new ClubGalleryPhoto(in);
        }

        @Override
        public ClubGalleryPhoto[] newArray(int size) {
            return new ClubGalleryPhoto[size];
        }
    };
}
