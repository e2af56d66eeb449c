/*
 * Holds one time slot of a schedule, filled from JSON with the hour, member name and id,
 * reservation id, an availability flag and a flag for showing a present button. Both flags arrive
 * as strings where "S" means yes. The two is-methods turn them into booleans and treat null or
 * empty as false. As a list cell it shows the hour as its first text and the member name as its
 * third, and setText3 writes that same name back. All seven string fields, idService included,
 * travel through the parcel.
 */
package clubs.zerotwo.com.payarboleda.employees.wrappers.schedule;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubScheduleHour implements ClubListable, Parcelable {

    @JsonProperty("Hora")
    public String hour;

    @JsonProperty("Socio")
    public String name;


    @JsonProperty("Disponible")
    public String available;

    @JsonProperty("IDSocio")
    public String idMember;

    @JsonProperty("IDReserva")
    public String idReservation;

    /**
     * Has no JsonProperty annotation, so Jackson maps it only under its own field name; it is
     * still written to and read from the parcel.
     */
    public String idService;

    @JsonProperty("MostrarBotonCumplida")
    public String allowIsPresentButton; //S para mostrar; N para no mostrar

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return hour;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return name;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * Indicar que el elemento esta disponible
     *
     * @param bavailable
     */
    public void setListableAvailable(boolean bavailable) {
        // Stores the flag in the same "S"/"N" form the JSON uses, so isListableAvailable reads it
        // back the same way.
        if (bavailable)
            available = "S";
        else
            available = "N";
    }

    @Override
    public boolean isListableAvailable() {
        // Null or empty gives false. Otherwise the match ignores case, so "s" and "S" both count
        // as available, and any other value, "N" included, does not.
        return TextUtils.isEmpty(available) ? false : available.equalsIgnoreCase("S");
    }

    @Override
    public void setText3(String text) {
        name = text;
    }

    public boolean isAllowIsPresentButton(){

       return TextUtils.isEmpty(allowIsPresentButton) ? false : allowIsPresentButton.equalsIgnoreCase("S");

    }

    //Parclable

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubScheduleHour createFromParcel(Parcel in) {
            return new ClubScheduleHour(in);
        }

        public ClubScheduleHour[] newArray(int size) {
            return new ClubScheduleHour[size];
        }
    };

    public ClubScheduleHour() {

    }

    public ClubScheduleHour(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int typeCell) {

    }

    /**
     * The available and reserved texts are both the member name, so a cell shows the same label in
     * either state.
     */
    @Override
    public String getAvalaibleText() {
        return name;
    }

    @Override
    public String getReservedText() {
        return name;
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
     * Writes seven strings in a fixed order that readFromParcel mirrors exactly; adding or
     * reordering a field here needs the same change there, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hour);
        dest.writeString(name);
        dest.writeString(available);
        dest.writeString(idService);
        dest.writeString(allowIsPresentButton);
        dest.writeString(idMember);
        dest.writeString(idReservation);
    }

    private void readFromParcel(Parcel in) {
        hour = in.readString();
        name = in.readString();
        available = in.readString();
        idService = in.readString();
        allowIsPresentButton = in.readString();
        idMember = in.readString();
        idReservation = in.readString();
    }

}
