/*
 * Binds one news item from the server JSON and maps it onto the ClubListable cells: the date is
 * the first text, the headline the second, the picture the image and the section name the tag. It
 * also flattens the item into a Parcel for the detail screen. tagName is not in the JSON but is
 * parcelled with the rest, so a section name set on the item survives the trip. writeToParcel and
 * readFromParcel must list the seven fields in the same order.
 */
package clubs.zerotwo.com.payarboleda.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A news item; listed through ClubListable and passed to the detail screen as a Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubNews implements ClubListable, Parcelable {

    @JsonProperty("IDNoticia")
    public String idNews;

    @JsonProperty("IDSeccionNoticia")
    public String idSection;

    @JsonProperty("Titular")
    public String title;

    @JsonProperty("Fecha")
    public String date;

    /**
     * HTML.
     */
    @JsonProperty("Cuerpo")
    public String body;

    @JsonProperty("Foto")
    public String picture1;

    /**
     * Not bound to JSON; the section name, set by the news screen.
     */
    public String tagName;

    public ClubNews() {

    }

    public ClubNews(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String getImage() {
        return picture1;
    }

    /**
     * The first text of a news cell is the date, not the headline; the headline comes through
     * getText2.
     */
    @Override
    public String getText1() {
        return date;
    }

    @Override
    public String getText2() {
        return title;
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
        return tagName;
    }

    /**
     * Always available. setListableAvailable ignores its argument, so a news item cannot be marked
     * unavailable.
     */
    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    /**
     * Always 0, whatever setListCellType receives.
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
        dest.writeString(idNews);
        dest.writeString(idSection);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(body);
        dest.writeString(picture1);
        // tagName is parcelled even though JSON never fills it, so a section name set on the item
        // reaches the receiving screen.
        dest.writeString(tagName);
    }

    /**
     * Called only from the Parcel constructor. Reading out of order would shift every later field
     * by one.
     */
    private void readFromParcel(Parcel in) {
        idNews = in.readString();
        idSection = in.readString();
        title = in.readString();
        date = in.readString();
        body = in.readString();
        picture1 = in.readString();
        tagName = in.readString();
    }

    public static final Parcelable.Creator<ClubNews> CREATOR = new Parcelable.Creator<ClubNews>() {
        @Override
        public ClubNews createFromParcel(Parcel in) {
            return new ClubNews(in);
        }

        @Override
        public ClubNews[] newArray(int size) {
            return new ClubNews[size];
        }
    };
}
