/*
 * Models one exchange request record from JSON: its id, club name, state, start and end dates, a
 * number, and a list of ClubExMember beneficiaries. The record crosses components as a Parcelable.
 * The beneficiaries are written and read as a typed list through ClubExMember.CREATOR, so each
 * member parcels its own three strings. As a ClubListable it shows only the club name and state,
 * as the first two text lines. The other display slots return null or constants, and the record
 * reports itself as not available for listing.
 */
package clubs.zerotwo.com.payarboleda.wrappers.exchanges;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubExchangeStory implements Parcelable , ClubListable{

    @JsonProperty("IDCanjeSolicitud")
    public String id;

    @JsonProperty("Nombre")
    public String clubName;

    @JsonProperty("Estado")
    public String state;

    @JsonProperty("FechaInicio")
    public String startDate;

    @JsonProperty("FechaFin")
    public String endDate;

    @JsonProperty("Numero")
    public String number;

    /**
     * Each nested member carries its own photo, name and type label, parceled by ClubExMember.
     */
    @JsonProperty("Beneficiarios")
    public List<ClubExMember> mBeneficiaries;

    public ClubExchangeStory(Parcel p) {
        readFromParcel(p);
    }

    public ClubExchangeStory(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(clubName);
        dest.writeString(state);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(number);
        dest.writeTypedList(mBeneficiaries);
    }

    private void readFromParcel(Parcel in){
        id = in.readString();
        clubName = in.readString();
        state = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        number = in.readString();
        // A new list is always created before readTypedList fills it, so after unparceling this
        // field is never null.
        mBeneficiaries = new ArrayList<ClubExMember>();
        in.readTypedList(mBeneficiaries, ClubExMember.CREATOR);
    }

    public static final Creator CREATOR = new Creator() {
        public ClubExchangeStory createFromParcel(Parcel in) {
            return new ClubExchangeStory(in);
        }

        public ClubExchangeStory[] newArray(int size) {
            return new ClubExchangeStory[size];
        }
    };

    @Override
    public String getImage() {
        return null;
    }

    /**
     * The club name becomes the first text line, and getText2 supplies the state as the second.
     */
    @Override
    public String getText1() {
        return clubName;
    }

    @Override
    public String getText2() {
        return state;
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
    public void setListableAvailable(boolean listableAvailable) {

    }

    /**
     * Returns false, unlike ClubExMember and ClubHistoryGuest, which return true;
     * setListableAvailable stores nothing, so this answer cannot change.
     */
    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setText3(String text3) {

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
    public void setButton2Text(String button2Text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
