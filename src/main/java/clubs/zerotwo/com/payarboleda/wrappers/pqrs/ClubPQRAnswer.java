/*
 * Holds one follow-up entry of a request: who responded, the status, the response date and the
 * response text. Jackson fills it from JSON with unknown keys ignored. In a list it shows the date
 * first, then the response text, then the responder, always available under cell type 0. ClubPQR
 * parcels a list of these through CREATOR, so writeToParcel and readFromParcel must keep the same
 * five-string order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.pqrs;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPQRAnswer implements ClubListable, Parcelable {

    @JsonProperty("IDDetallePqr")
    public String idPQRDetail;

    @JsonProperty("UsuarioResponde")
    public String userAnswered;

    @JsonProperty("Estado")
    public String status;

    @JsonProperty("FechaRespuesta")
    public String date;

    /**
     * getText2 returns this response text as the second line of a list cell.
     */
    @JsonProperty("RespuestaPqr")
    public String comment;

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return date;
    }

    @Override
    public String getText2() {
        return comment;
    }

    @Override
    public String getText3() {
        return userAnswered;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public int getListCellType() {
        return 0;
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
    public ClubPQRAnswer() {
    }

    public ClubPQRAnswer(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.idPQRDetail);
        dest.writeString(this.userAnswered);
        dest.writeString(this.status);
        dest.writeString(this.date);
        dest.writeString(this.comment);
    }

    /**
     * Reads the five strings in the order writeToParcel wrote them. Because ClubPQR reads these
     * inside its own parcel, reading a different number of strings here would also shift every
     * value ClubPQR reads after its answers list, such as typePqr.
     */
    private void readFromParcel(final Parcel in) {
        this.idPQRDetail = in.readString();
        this.userAnswered = in.readString();
        this.status = in.readString();
        this.date = in.readString();
        this.comment = in.readString();
    }

    /**
     * Used by ClubPQR.readFromParcel to rebuild each entry of its typed answers list.
     */
    public static final Creator CREATOR = new Creator() {
        public ClubPQRAnswer createFromParcel(Parcel in) {
            return new ClubPQRAnswer(in);
        }

        public ClubPQRAnswer[] newArray(int size) {
            return new ClubPQRAnswer[size];
        }
    };
}
