/*
 * Holds one member entry that Jackson builds from the JSON keys Foto, Nombre and Tipo, ignoring
 * unknown keys, and passes it between Android components as a Parcelable. For list display it
 * implements ClubListable. The photo URL fills the image slot, the name fills the third text slot
 * and the type label becomes the tag. The other slots return null or fixed values.
 */
package clubs.zerotwo.com.payarboleda.wrappers.exchanges;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubExMember implements Parcelable, ClubListable {

    @JsonProperty("Foto")
    public String photoUrl;

    @JsonProperty("Nombre")
    public String memberName;

    @JsonProperty("Tipo")
    public String labelMemberType;

    /**
     * Rebuilds an instance from a parcel written by writeToParcel; CREATOR calls this when Android
     * unparcels a member.
     */
    public ClubExMember(Parcel p) {
        readFromParcel(p);
    }

    public ClubExMember(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoUrl);
        dest.writeString(memberName);
        dest.writeString(labelMemberType);
    }

    private void readFromParcel(Parcel in){
        photoUrl = in.readString();
        memberName = in.readString();
        labelMemberType = in.readString();
    }

    /**
     * ClubExchangeStory.readFromParcel also passes this creator to readTypedList, so members
     * nested in a beneficiary list are rebuilt through it.
     */
    public static final Creator CREATOR = new Creator() {
        public ClubExMember createFromParcel(Parcel in) {
            return new ClubExMember(in);
        }

        public ClubExMember[] newArray(int size) {
            return new ClubExMember[size];
        }
    };

    @Override
    public String getImage() {
        return photoUrl;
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
        return memberName;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return labelMemberType;
    }

    /**
     * Stores nothing, so isListableAvailable keeps returning true whatever is passed here.
     */
    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    /**
     * Writes through to memberName, so a later getText3 returns this value and writeToParcel sends
     * it as the name.
     */
    @Override
    public void setText3(String text3) {
        this.memberName = text3;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    /**
     * Ignored; getListCellType stays 0.
     */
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
    public void setButton2Text(String button2Text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
