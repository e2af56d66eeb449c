/*
 * Describes one reservable club service as read from JSON by Jackson, passes it between Android
 * components as a Parcelable, and shows it as a ClubListable row with its name and icon. Most
 * settings arrive as strings. The is* helpers turn the "S" flags into booleans, isGeneral treats
 * any non-empty value except "N" as true, and getOrder turns the order text into the sort key used
 * by ClubResServiceComparator. writeToParcel and readFromParcel must list the fields in the same
 * order, and nested lists go through each element type's CREATOR.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubResService implements
        ClubListable,
        Parcelable {

    /**
     * Hands each parcel to the Parcel constructor, which restores the fields through
     * readFromParcel.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public ClubResService createFromParcel(Parcel source) {

            return new ClubResService(source);

        }

        @Override
        public ClubResService[] newArray(int size) {

			return new ClubResService[size];

		}
	};

    /**
     * Jackson parses the nested lists into their element classes; fields, turnTypes and payTypes
     * are also carried through the parcel as typed lists.
     */
    @JsonProperty("CamposReserva")
    public List<ClubResField> fields;

    @JsonProperty("TipoReserva")
    public List<ClubResTurnType> turnTypes;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Icono")
    public String icon;

    @JsonProperty("IDServicio")
    public String id;

    /**
     * Read through isGeneral, where any non-empty value other than "N" counts as general.
     */
    @JsonProperty("General")
    public String type;

    @JsonProperty("MinutosReserva")
    public String turnMinutes;

    @JsonProperty("MensajeFueraRango")
    public String rangeMessage;

    @JsonProperty("DiasMaximoReserva")
    public String maxDaysReservation;

    @JsonProperty("DiasAnticipacion")
    public String minDaysReservation;

    @JsonProperty("LabelElemento")
    public String labelGuest;

    @JsonProperty("TextoLegal")
    public String legacyText;

    @JsonProperty("LabelAuxiliar")
    public String assistantText;

    @JsonProperty("GMT")
    public String GMT;

    @JsonProperty("HorarioAcordeon")
    public String allowExpandlist;

    @JsonProperty("TurnosMaximo")
    public String maxTurns;

    @JsonProperty("PermiteBeneficiario")
    public String allowBeneficiaries;

    @JsonProperty("LabelBeneficiario")
    public String labelBeneficiaries;

    @JsonProperty("Georeferenciacion")
    public String hasGeo;

    @JsonProperty("Latitud")
    public String latitude;

    @JsonProperty("Longitud")
    public String longitude;

    @JsonProperty("Rango")
    public String range;

    @JsonProperty("MostrarBotonBuscar")
    public String showSearchButton;

    @JsonProperty("MaximoInvitadosSalon")
    public String maxCountGuestPlaces;

    /**
     * Kept as text; getOrder parses it for sorting.
     */
    @JsonProperty("Orden")
    public String order;

    @JsonProperty("MultipleAuxiliar")
    public String multipleAssistant;

    @JsonProperty("PermiteListaEspera")
    public String allowWaitingList;

    @JsonProperty("PrimerServicio")
    public String threeNavigation;

    @JsonProperty("NumeroInvitadoClub")
    public String membersNumber;

    @JsonProperty("NumeroInvitadoExterno")
    public String guestNumber;

    @JsonProperty("PagoReserva")
    public String allowPay;

    @JsonProperty("MensajePagoReserva")
    public String messagePay;

    @JsonProperty("TipoPago")
    public List<PayType> payTypes;

    @JsonProperty("PermiteAgregarGrupo")
    public String allowAddGroup;

    @JsonProperty("IDSocio")
    public String idMemberReservation;

    @JsonProperty("Fechas")
    public List<ClubResDate> dates;

    /**
     * Nested JSON arrays become a list whose entries are themselves lists of ClubResDateElement.
     */
    @JsonProperty("Disponibilidad")
    public List<List<ClubResDateElement>> dateElements;

    public ClubResService() {}

    public ClubResService(Parcel source) {

        this.readFromParcel(source);

    }

    @Override
    public String getImage() {

        return icon;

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

    public String getTag(){

        return null;

    }

    /**
     * Both availability methods are fixed: this setter ignores its argument, and
     * isListableAvailable always returns true.
     */
    @Override
    public void setListableAvailable(boolean available) {
    }

    @Override
    public boolean isListableAvailable() {

        return true;

    }

    @Override
    public void setText3(String text) {
    }

    public String getAvalaibleText() {

        return null;

    }

    public String getReservedText() {

        return null;

    }

    @Override
    public boolean isButton2Available() {

        return true;

    }

    /**
     * Ignores the text; getTextButton2Text returns null whatever was set.
     */
    @Override
    public void setButton2Text(String text) {}

    @Override
    public String getTextButton2Text() {

        return null;
    }

    @Override
    public int getListCellType() {

        return 0;

    }

    @Override
    public void setListCellType(int tipo) {}

    /**
     * Parses the order text into an int. Integer.parseInt throws NumberFormatException for null,
     * empty or non-numeric input, and the catch then keeps the default 0. For example, "3" gives
     * 3, while "abc" or a missing value gives 0.
     */
    public int getOrder() {
        int order = 0;
        try {
            order = Integer.parseInt(this.order);
        } catch (NumberFormatException e) { /* default order*/ }
        return order;
    }

    public boolean isGeneral() {

        // Null or empty gives false, "N" or "n" gives false, and any other text, such as "S",
        // gives true.
        return !TextUtils.isEmpty(type) && !type.equalsIgnoreCase("N");

    }

    public boolean isGeoReferenced() {

        // True only for "S" in either case; the same rule holds for each is* flag below, where
        // null or empty yields false.
        return !TextUtils.isEmpty(hasGeo) && hasGeo.equalsIgnoreCase("S");

    }

    public boolean isAllowAddGroup() {

        // The ternary guards against null, since calling equalsIgnoreCase on a null field would
        // throw a NullPointerException.
        return TextUtils.isEmpty(allowAddGroup) ? false : allowAddGroup.equalsIgnoreCase("S");

    }

    public boolean isAllowExpandList() {

        return TextUtils.isEmpty(allowExpandlist) ? false : allowExpandlist.equalsIgnoreCase("S");

    }

    public boolean isAllowBeneficiariesList() {

        return TextUtils.isEmpty(allowBeneficiaries) ? false : allowBeneficiaries.equalsIgnoreCase("S");

    }

    public boolean isAllowShowSearchButton() {

        return TextUtils.isEmpty(showSearchButton) ? false : showSearchButton.equalsIgnoreCase("S");

    }

    public boolean isAllowMultipleAssistant() {

        return TextUtils.isEmpty(multipleAssistant) ? false : multipleAssistant.equalsIgnoreCase("S");

    }

    public boolean isAllowWaitinglist() {

        return TextUtils.isEmpty(allowWaitingList) ? false : allowWaitingList.equalsIgnoreCase("S");

    }

    public boolean isAllowPay() {

        return TextUtils.isEmpty(allowPay) ? false : allowPay.equalsIgnoreCase("S");

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel's format. readFromParcel must read the same
        // fields in the same sequence with matching calls, string for string and typed list for
        // typed list.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(type);
        dest.writeString(membersNumber);
        dest.writeString(guestNumber);
        dest.writeString(threeNavigation);
        dest.writeString(maxDaysReservation);
        dest.writeString(minDaysReservation);
        dest.writeString(labelGuest);
        dest.writeString(legacyText);
        dest.writeString(order);
        dest.writeString(assistantText);
        dest.writeString(GMT);
        dest.writeString(allowExpandlist);
        // writeTypedList stores the element count and then each element through its own
        // writeToParcel, so every element class must be Parcelable.
        dest.writeTypedList(fields);
        dest.writeTypedList(turnTypes);
        dest.writeString(maxTurns);
        dest.writeString(allowBeneficiaries);
        dest.writeString(labelBeneficiaries);
        dest.writeString(hasGeo);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(range);
        dest.writeString(rangeMessage);
        dest.writeString(showSearchButton);
        dest.writeString(maxCountGuestPlaces);
        dest.writeString(multipleAssistant);
        dest.writeString(allowWaitingList);
        dest.writeString(allowPay);
        dest.writeString(messagePay);
        dest.writeTypedList(payTypes);
        dest.writeString(allowAddGroup);
        dest.writeString(idMemberReservation);

    }

    /**
     * Private, so only the Parcel constructor calls it; each read mirrors the write at the same
     * position in writeToParcel.
     */
    private void readFromParcel(Parcel in) {

        id = in.readString();
        name = in.readString();
        icon = in.readString();
        type = in.readString();
        membersNumber = in.readString();
        guestNumber = in.readString();
        threeNavigation = in.readString();
        maxDaysReservation = in.readString();
        minDaysReservation = in.readString();
        labelGuest = in.readString();
        legacyText = in.readString();
        order = in.readString();
        assistantText = in.readString();
        GMT = in.readString();
        allowExpandlist = in.readString();
        // A fresh ArrayList is needed because readTypedList fills an existing list rather than
        // creating one; the CREATOR passed in builds each ClubResField.
        fields = new ArrayList<>();
        in.readTypedList(fields, ClubResField.CREATOR);
        turnTypes = new ArrayList<>();
        in.readTypedList(turnTypes, ClubResTurnType.CREATOR);
        maxTurns = in.readString();
        allowBeneficiaries = in.readString();
        labelBeneficiaries = in.readString();
        hasGeo = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        range = in.readString();
        rangeMessage = in.readString();
        showSearchButton = in.readString();
        maxCountGuestPlaces = in.readString();
        multipleAssistant = in.readString();
        allowWaitingList = in.readString();
        allowPay = in.readString();
        messagePay = in.readString();
        // payTypes is refilled the same way, with PayType.CREATOR rebuilding each entry.
        payTypes = new ArrayList<>();
        in.readTypedList(payTypes, PayType.CREATOR);
        allowAddGroup = in.readString();
        idMemberReservation = in.readString();

    }

}
