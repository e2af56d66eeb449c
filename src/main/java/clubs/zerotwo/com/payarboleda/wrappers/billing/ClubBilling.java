/*
 * Represents one billing record bound by Jackson from JSON, shown as a list row through the
 * ClubListable methods and passed between Android components as a Parcelable. The list getters
 * expose number, date, value and seller as four text lines, and the other interface methods return
 * fixed values or ignore their input. Parceling writes and reads every field as a string in one
 * shared sequence, and two helpers turn "S" flag strings into booleans.
 */
package clubs.zerotwo.com.payarboleda.wrappers.billing;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in the incoming JSON are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubBilling implements ClubListable, Parcelable{

    @JsonProperty("IDFactura")
    public String id;

    @JsonProperty("NumeroFactura")
    public String number;

    @JsonProperty("Fecha")
    public String date;

    @JsonProperty("ValorFactura")
    public String value;

    @JsonProperty("Almacen")
    public String seller;

    @JsonProperty("ValorIva")
    public String iva;

    @JsonProperty("CuerpoFactura")
    public String body;

    @JsonProperty("Action")
    public String action;

    @JsonProperty("Correo")
    public String email;

    @JsonProperty("IDPago")
    public String payId;

    @JsonProperty("BotonPago")
    public String avalaiblePayButton;

    public String userValue;

    @JsonProperty("TotalPagar")
    public String totalValue;

    @JsonProperty("Accion")
    public String idAction;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Apellido")
    public String lastName;

    @JsonProperty("Referencia")
    public String reference;

    @JsonProperty("Observacion")
    public String comments;

    @JsonProperty("UrlWebView")
    public String webviewUrl;

    @JsonProperty("TipoPago")
    public String payType;

    @JsonProperty("EncabezadoWebView")
    public String webviewHeader;

    @JsonProperty("ObligatorioCodigoPago")
    public String isMandatoryCode;

    @JsonProperty("TextoConfirmacionPago")
    public String codeText;


    /**
     * Returns null, so billing rows have no image.
     */
    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
       return number;
    }

    @Override
    public String getText2() {
        return date;
    }

    @Override
    public String getText3() {
        return value;
    }

    @Override
    public String getText4() {
         return seller;
    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * This setter and the other ClubListable setters are no-ops: the value passed in is dropped,
     * and isListableAvailable stays true.
     */
    @Override
    public void setListableAvailable(boolean liseAlaivale) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setText3(String text) {

    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

     /**
      * Jackson needs this no-argument constructor to create the object before setting fields,
      * since a Parcel constructor also exists.
      */
     public ClubBilling(){}

    /**
     * Rebuilds instances from a parcel through the Parcel constructor and sizes arrays for the
     * Parcelable framework.
     */
    public static final Creator CREATOR = new Parcelable.Creator() {
        public ClubBilling createFromParcel(Parcel in) {
            return new ClubBilling(in);
        }

        public ClubBilling[] newArray(int size) {
            return new ClubBilling[size];
        }
    };

    /**
     * Fields are filled in exactly the order writeToParcel wrote them.
     */
    public ClubBilling(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match readFromParcel field by field. body comes before iva on both
        // sides, so changing one side alone would shift every later string into the wrong field.
        dest.writeString(id);
        dest.writeString(number);
        dest.writeString(date);
        dest.writeString(value);
        dest.writeString(seller);
        dest.writeString(body);
        dest.writeString(iva);
        dest.writeString(action);
        dest.writeString(email);
        dest.writeString(payId);
        dest.writeString(totalValue);
        dest.writeString(avalaiblePayButton);
        dest.writeString(userValue);
        dest.writeString(idAction);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(reference);
        dest.writeString(comments);
        dest.writeString(webviewUrl);
        dest.writeString(payType);
        dest.writeString(webviewHeader);
        dest.writeString(isMandatoryCode);
        dest.writeString(codeText);
    }

    /**
     * Reads the strings one after another; a null written by writeString comes back as null.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        number = in.readString();
        date = in.readString();
        value = in.readString();
        seller = in.readString();
        body = in.readString();
        iva = in.readString();
        action = in.readString();
        email = in.readString();
        payId = in.readString();
        totalValue = in.readString();
        avalaiblePayButton = in.readString();
        userValue = in.readString();
        idAction = in.readString();
        name = in.readString();
        lastName = in.readString();
        reference = in.readString();
        comments = in.readString();
        webviewUrl = in.readString();
        payType = in.readString();
        webviewHeader = in.readString();
        isMandatoryCode = in.readString();
        codeText = in.readString();
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public int getListCellType() {
        // Billing rows report the CELL type, unlike ClubBillingCategory, which reports HEADER.
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

     public boolean showPayButton(){
        // True only when the BotonPago value equals "S" ignoring case; null or empty gives false,
        // so a missing key reads as false.
        return TextUtils.isEmpty(avalaiblePayButton)?false:avalaiblePayButton.equalsIgnoreCase("S");
    }

    public boolean isMandatoryCodeInput(){
        // Applies the same "S" rule to ObligatorioCodigoPago: for example "s" gives true, while
        // "N" or an absent key gives false.
        return TextUtils.isEmpty(isMandatoryCode)?false:isMandatoryCode.equalsIgnoreCase("S");
    }

}
