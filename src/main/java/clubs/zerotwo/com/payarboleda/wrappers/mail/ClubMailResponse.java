/*
 * Top-level reply carrying Predio and IDSocio plus, under Correspondencia, a list of ClubMail
 * categories, each of which nests its ClubMailData items. Its ClubListable methods only return
 * fixed values: cell type 0, null texts and true flags. Parceling writes idMember, then property,
 * then the categories, and reads them back in that same order. A whole response, with its nested
 * categories and items, can therefore pass through a single Parcel.
 */
package clubs.zerotwo.com.payarboleda.wrappers.mail;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMailResponse implements ClubListable, Parcelable {

    @JsonProperty("Predio")
    public String property;

    @JsonProperty("IDSocio")
    public String idMember;

    @JsonProperty("Correspondencia")
    public List<ClubMail> mails;

    public ClubMailResponse() {

    }

    @Override
    public int getListCellType() {
        return 0;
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

    public ClubMailResponse(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // idMember goes before property even though the fields are declared the other way round;
        // readFromParcel uses this same order, and the two must stay in step.
        dest.writeString(this.idMember);
        dest.writeString(this.property);
        dest.writeTypedList(this.mails);
    }

    private void readFromParcel(Parcel in) {
        this.idMember = in.readString();
        this.property = in.readString();
        // Filled in place through ClubMail.CREATOR, which in turn unparcels each ClubMailData, so
        // the whole tree is restored and the list is non-null afterwards.
        this.mails = new ArrayList<>();
        in.readTypedList(this.mails, ClubMail.CREATOR);
    }

    /**
     * Entry point for Android to rebuild a response from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubMailResponse createFromParcel(Parcel in) {
            return new ClubMailResponse(in);
        }

        @Override
        public ClubMailResponse[] newArray(int size) {
            return new ClubMailResponse[size];
        }
    };
}
