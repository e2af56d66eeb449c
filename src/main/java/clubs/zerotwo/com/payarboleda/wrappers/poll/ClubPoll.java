/*
 * Holds one poll entry read from JSON by Jackson, with unknown keys skipped, and exposes it to
 * list views through ClubListable. In the list, only the name is shown as text, and the cell type
 * is fixed to the header type. The four strings also move between Android components as a
 * Parcelable. writeToParcel and readFromParcel must keep the same field order, because a Parcel is
 * read back strictly in the order it was written.
 */
package clubs.zerotwo.com.payarboleda.wrappers.poll;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPoll implements ClubListable, Parcelable {

    @JsonProperty("IDEncuesta")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    /**
     * The key carries an accented letter, so JSON that spells it without the accent, as
     * ClubPollResponse expects, leaves this field null.
     */
    @JsonProperty("Descripci\u00f3n")
    public String description;

    @JsonProperty("ImagenEncuesta")
    public String pollImage;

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
    public int getListCellType() {
        // Always reports the header cell type, whatever setListCellType received, since that
        // setter keeps nothing.
        return ClubListableType.HEADER.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public void setText3(final String text3) {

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
    public void setButton2Text(String button2Text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    /* Parcelable method implementation */
    public ClubPoll(Parcel in) {
        readFromParcel(in);
    }

    public ClubPoll() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.pollImage);
    }

    /**
     * Reads id, name, description and pollImage in exactly the order writeToParcel wrote them;
     * swapping two lines would put each value in the wrong field with no error.
     */
    private void readFromParcel(final Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.pollImage = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        public ClubPoll createFromParcel(Parcel in) {
            return new ClubPoll(in);
        }

        public ClubPoll[] newArray(int size) {
            return new ClubPoll[size];
        }
    };
}
