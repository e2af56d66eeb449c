/*
 * Maps one mail category read by Jackson from the keys IDCategoriaCorrespondencia, Nombre and
 * DatosCorrespondencia, ignoring unknown keys, and carries that category's ClubMailData items. As
 * a ClubListable it reports itself as a HEADER whose only text is the name. The remaining text
 * getters return null, both availability flags are true, and every setter is empty. Parcel support
 * writes id, name, then the item list. The Parcel constructor reads them back in that same order,
 * handing each item to ClubMailData.CREATOR.
 */
package clubs.zerotwo.com.payarboleda.wrappers.mail;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMail implements ClubListable, Parcelable {

    @JsonProperty("IDCategoriaCorrespondencia")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("DatosCorrespondencia")
    public List<ClubMailData> mailData;

    public ClubMail() {

    }

    @Override
    public int getListCellType() {
        // Fixed value; setListCellType ignores its argument, so a category always reports HEADER,
        // in contrast to the CELL reported by its ClubMailData items.
        return ClubListableType.HEADER.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public String getImage() {
        return null;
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
    public String getText1() {
        return this.name;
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
    public void setText3(String mText3) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public boolean isListableAvailable() {
        // Constant; setListableAvailable does not change it.
        return true;
    }

    @Override
    public String getTag() {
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

    public ClubMail(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // Written after the two strings because readFromParcel reads them first; each element is
        // flattened through ClubMailData.writeToParcel.
        dest.writeTypedList(this.mailData);
    }

    private void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // A fresh list is filled in place by readTypedList, so mailData is non-null after
        // unparceling, whereas after Jackson it stays null when DatosCorrespondencia is absent.
        this.mailData = new ArrayList<>();
        in.readTypedList(this.mailData, ClubMailData.CREATOR);
    }

    /**
     * Lets Android rebuild a ClubMail, including each element of ClubMailResponse's typed list, by
     * delegating to the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubMail createFromParcel(Parcel in) {
            return new ClubMail(in);
        }

        @Override
        public ClubMail[] newArray(int size) {
            return new ClubMail[size];
        }
    };
}
