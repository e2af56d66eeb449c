/*
 * Binds one restaurant from the server JSON and maps it onto ClubListable cells, with the name,
 * place and schedule as the second to fourth texts and the picture as the image. It also flattens
 * the restaurant into a Parcel for the detail screen. Its list state is fixed: every restaurant is
 * available, its cell type is 0, and the setters ignore their arguments. writeToParcel and
 * readFromParcel must keep the six strings and the photo list in the same order.
 */
package clubs.zerotwo.com.payarboleda.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A club restaurant; listed through ClubListable and passed to the detail screen as a Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubRestaurant implements ClubListable, Parcelable {

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Lugar")
    public String place;

    @JsonProperty("Horario")
    public String schedule;

    /**
     * HTML.
     */
    @JsonProperty("Menu")
    public String menu;

    @JsonProperty("FotoMenu")
    public String menuPhoto;

    @JsonProperty("Foto")
    public String picture1;

    /**
     * More photos; the detail screen puts picture1 and menuPhoto in front of them.
     */
    @JsonProperty("FotosMenu")
    public ArrayList<String> menuPhotos;

    public ClubRestaurant() {

    }

    public ClubRestaurant(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String getImage() {
        return picture1;
    }

    /**
     * There is no first text, so a list cell shows nothing in that slot; the name comes through
     * getText2.
     */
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
        return place;
    }

    /**
     * Ignores its argument, so getText3 always returns place.
     */
    @Override
    public void setText3(String text3) {

    }

    @Override
    public String getText4() {
        return schedule;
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
        dest.writeString(name);
        dest.writeString(place);
        dest.writeString(schedule);
        dest.writeString(menu);
        dest.writeString(menuPhoto);
        dest.writeString(picture1);
        // Parcel writes the list length before the strings. A null list is written as a marker
        // that createStringArrayList reads back as null, so a missing list stays missing after the
        // round trip.
        dest.writeStringList(menuPhotos);
    }

    private void readFromParcel(Parcel in) {
        name = in.readString();
        place = in.readString();
        schedule = in.readString();
        menu = in.readString();
        menuPhoto = in.readString();
        picture1 = in.readString();
        // Read last because writeToParcel writes the list last; each unparcelling builds a new
        // ArrayList from the parcel.
        menuPhotos = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ClubRestaurant> CREATOR = new Parcelable.Creator<ClubRestaurant>() {
        @Override
        public ClubRestaurant createFromParcel(Parcel in) {
            return new ClubRestaurant(in);
        }

        @Override
        public ClubRestaurant[] newArray(int size) {
            return new ClubRestaurant[size];
        }
    };
}
