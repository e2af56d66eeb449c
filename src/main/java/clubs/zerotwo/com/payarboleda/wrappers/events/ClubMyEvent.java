/*
 * Holds one event the user has signed up for: its payment details and, as ClubMyEventField pairs,
 * the form data they submitted. It is read from JSON and passed between components as a
 * Parcelable. The five strings and then the data list are written and read in the same order. In
 * lists it shows the event title, a payment-date line and the transaction message, has no image,
 * and reports itself as not available.
 */
package clubs.zerotwo.com.payarboleda.wrappers.events;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMyEvent implements Parcelable, ClubListable {

    @JsonProperty("IDEvento")
    public String idEvent;

    @JsonProperty("Evento")
    public String title;

    /**
     * Kept as the raw string from JSON; this class never reads it as a boolean.
     */
    @JsonProperty("PagadaOnline")
    public String isPayOnline;

    @JsonProperty("FechaTransaccion")
    public String datePay;

    @JsonProperty("MensajeTransaccion")
    public String messagePay;

    @JsonProperty("Datos")
    public List<ClubMyEventField> data;

    public ClubMyEvent(){

    }

    public ClubMyEvent(Parcel in) {
        readFromParcel(in);
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idEvent);
        dest.writeString(title);
        dest.writeString(isPayOnline);
        dest.writeString(datePay);
        dest.writeString(messagePay);

        // The list goes after the five strings. readFromParcel reads it at the same point into a
        // new list through ClubMyEventField.CREATOR.
        dest.writeTypedList(data);

    }

    private void readFromParcel(Parcel in) {
        idEvent = in.readString();
        title = in.readString();
        isPayOnline = in.readString();
        datePay = in.readString();
        messagePay = in.readString();

        data = new ArrayList<ClubMyEventField>();
        in.readTypedList(data, ClubMyEventField.CREATOR);


    }

    public static final Creator<ClubMyEvent> CREATOR = new Creator<ClubMyEvent>() {
        @Override
        public ClubMyEvent createFromParcel(Parcel in) {
            return new ClubMyEvent(in);
        }

        @Override
        public ClubMyEvent[] newArray(int size) {
            return new ClubMyEvent[size];
        }
    };

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return title;
    }

    @Override
    public String getText2() {
        // Puts a fixed label before the raw date; a null datePay gives Fecha pago: null.
        return "Fecha pago: " + datePay;
    }

    @Override
    public boolean isListableAvailable() {
        // Returns false, while the other list items in these files return true. The setter ignores
        // its argument, so this value cannot be changed.
        return false;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public String getText3() {
        return messagePay;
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
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int CellType) {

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
    public void setButton2Text(String textB2) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
