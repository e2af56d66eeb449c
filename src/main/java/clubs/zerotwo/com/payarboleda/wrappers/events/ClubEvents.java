/*
 * Represents one club event built from JSON, including its registration form (a list of ClubField)
 * and the payment types it accepts (PayType), and lets it be parceled and shown in lists through
 * ClubListable. The list view takes the picture, hour, title, introduction, tag and a prefixed
 * place from the getters. setText3 is the one setter here that changes state: it replaces the
 * introduction. isAllowInscription and isAllowPay turn the registration and payment flag strings
 * into booleans. Once the form fields hold the user's answers, getValuesForm joins each field's
 * posted JSON into one array string.
 */
package clubs.zerotwo.com.payarboleda.wrappers.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubEvents implements ClubListable, Parcelable {


    @JsonProperty("Titular")
    public String title;

    @JsonProperty("Fecha")
    public String date;

    @JsonProperty("Hora")
    public String hour;

    @JsonProperty("Valor")
    public String price;

    @JsonProperty("Lugar")
    public String place;

    @JsonProperty("Introduccion")
    public String introduction;

    @JsonProperty("Cuerpo")
    public String body;

    @JsonProperty("EmailContacto")
    public String email;

    @JsonProperty("CuerpoEmail")
    public String emailBody;

    @JsonProperty("Foto")
    public String picture1;

    @JsonProperty("Foto2")
    public String picture2;


    @JsonProperty("IDSeccionEvento")
    public String idSection;

    @JsonProperty("IDEvento")
    public String idEvent;

    @JsonProperty("InscripcionApp")
    public String allowInscription;

    @JsonProperty("PagoReserva")
    public String allowPay;


    @JsonProperty("MensajePagoInscripcion")
    public String messagePayInscription;

    @JsonProperty("CampoFormulario")
    public List<ClubField> fields;

    @JsonProperty("TipoPago")
    public List<PayType> payTypes;

    @JsonProperty("FechaFinEvento")
    public String endDate;
    /**
     * Has no JsonProperty, so JSON fills it only from a key named tagName; code can also set it
     * directly. getTag returns it, and it is parceled.
     */
    public String tagName;

    @Override
    public String getImage() {
        return picture1;
    }

    @Override
    public String getText1() {
        // The first text slot holds the hour, not the title; the title goes in the second slot.
        return hour;
    }

    @Override
    public String getText2() {
        return title;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public String getText3() {
        return introduction;
    }

    @Override
    public void setText3(String text3) {
        // Overwrites introduction, so getText3 and the parceled introduction both show the new
        // text.
        introduction = text3;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int CellType) {

    }

    @Override
    public String getTag() {
        return tagName;
    }

    @Override
    public String getText4() {
        // String concatenation turns a null place into the text Lugar:null.
        return "Lugar:" + place;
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

    public ClubEvents() {
        super();
    }

    public ClubEvents(Parcel in) {
        readFromParcel(in);
    }


    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from the declaration order: ids first, then texts, then flags, then
     * the two typed lists, with endDate last. readFromParcel mirrors it field for field, and any
     * mismatch would put values into the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(idSection);
        dest.writeString(idEvent);

        dest.writeString(title);
        dest.writeString(introduction);
        dest.writeString(body);
        dest.writeString(date);
        dest.writeString(hour);
        dest.writeString(picture1);

        dest.writeString(picture2);
        dest.writeString(tagName);
        dest.writeString(price);
        dest.writeString(email);
        dest.writeString(emailBody);
        dest.writeString(place);

        dest.writeString(allowInscription);
        dest.writeString(messagePayInscription);


        dest.writeString(allowPay);

        // writeTypedList runs each element's own writeToParcel. ClubField writes valueSelected
        // too, so answers already entered in the form survive parceling.
        dest.writeTypedList(fields);

        dest.writeTypedList(payTypes);

        dest.writeString(endDate);


    }

    private void readFromParcel(Parcel in) {

        idSection = in.readString();
        idEvent = in.readString();
        title = in.readString();
        introduction = in.readString();
        body = in.readString();
        date = in.readString();
        hour = in.readString();
        picture1 = in.readString();

        picture2 = in.readString();
        tagName = in.readString();
        price = in.readString();
        email = in.readString();
        emailBody = in.readString();
        place = in.readString();

        allowInscription = in.readString();
        messagePayInscription = in.readString();
        allowPay = in.readString();

        // Each list is created fresh before readTypedList fills it using the element type's
        // CREATOR.
        fields = new ArrayList<ClubField>();
        in.readTypedList(fields, ClubField.CREATOR);


        payTypes = new ArrayList<PayType>();
        in.readTypedList(payTypes, PayType.CREATOR);

        endDate = in.readString();
    }

    public static final Parcelable.Creator<ClubEvents> CREATOR = new Parcelable.Creator<ClubEvents>() {
        @Override
        public ClubEvents createFromParcel(Parcel in) {
            return new ClubEvents(in);
        }

        @Override
        public ClubEvents[] newArray(int size) {
            return new ClubEvents[size];
        }
    };

    public boolean isAllowInscription() {
        // Null or empty gives false. Otherwise only S, in either case, enables registration, so a
        // value such as Si gives false.
        return TextUtils.isEmpty(allowInscription) ?
                false :
                allowInscription.equalsIgnoreCase("S");
    }

    public boolean isAllowPay() {
        // Applies the same rule as isAllowInscription to allowPay: empty means false, and only S
        // or s means true.
        return TextUtils.isEmpty(allowPay) ?
                false :
                allowPay.equalsIgnoreCase("S");
    }


    /**
     * Builds a JSON array by joining each field's getDataPost with commas: no fields give [], and
     * two fields give [{...},{...}]. fields must not be null, because the loop iterates it
     * directly.
     */
    public String getValuesForm() {

        String str = "[";

        for (ClubField field : fields) {
            // str equals "[" only before the first element is added, because no getDataPost result
            // is empty. This is how the comma is left out before the first item.
            if (!str.equals("[")) {
                str += ",";
            }
            str += field.getDataPost();

        }
        str += "]";

        return str;


    }
}
