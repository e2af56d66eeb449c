/*
 * Holds one club service's reservation settings together with the user's current choices, and
 * turns that state into server request parameters and a readable summary. The long constructor
 * copies the server configuration and parses numeric text with fallback defaults. Screens then
 * fill the selection fields (date, hour, element, guests, assistants, mode, turn type,
 * beneficiary) directly or through the add, find and remove helpers. getGenericDataReservation
 * reads those selections into an ordered multi-value map, with fields and guests written as JSON
 * text by FieldParam and GuestParam, and getLongDescriptor reads the same state into localized
 * text. clean clears the date, hour, element and guest lists but keeps the configuration.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import android.content.res.Resources;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayType;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.assistant.ClubReservationAssistant;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.beneficiaries.ClubReservationBeneficiary;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.modes.ClubReservationMode;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ClubReservation {
    public String id;
    public String name;
    public List<ClubResField> fields;
    /**
     * Member-guest limit kept as text; getMembersNumber parses it, and addGuestMemberReservation
     * refuses new member guests once the list reaches that number.
     */
    public String membersNumber;
    /**
     * Guest count kept as text and read by getGuestsNumber; none of the add methods in this class
     * check it.
     */
    public String guestNumber;
    public String serverKey;
    /**
     * Used as the "action" request parameter by getServerDataReservation.
     */
    public String serverAction;
    public String logoReservation;
    public String labelGuess;
    public String legacyText;
    public String GMT;

    public int minDays;
    public int maxDays;

    public String assistantLabel;
    public ClubResHour hourSelected;
    public ClubResElement elementSelected;
    public String dateSelected;
    public List<String> guestExternList;
    public List<ClubMember> guestMemberList;
    public ClubMember memberReservation;
    public List<ClubResTurnType> turnTypes;
    public String guestedBy;
    public List<ClubMyReservation> associatedReservations;
    public boolean allowExpandList;
    public ClubGeoInfo geoInfo;
    /**
     * Assistants chosen by the user; sent as the ListaAuxiliar array and listed in the summary,
     * matched by id in findReservationAssistant and removeAssistant.
     */
    public List<ClubReservationAssistant> mSelectedAssistant;
    public ClubReservationMode mSelectedMode;
    public ClubResTurnType mTurnTypeSelected;
    public String idReservation;
    public String idRepeatReservation;
    public int turnMinutes;
    public int maxNumberOfTurns;//Maximun number of turns!!
    //Indicates is the reservation is recurrent on it's days
    public String repeatReservation;
    public boolean allowBeneficiaries;
    public String labelBeneficiaries;
    public ClubReservationBeneficiary beneficiarySelected;
    public boolean isInGroup;// Indicates if the current reservation is in group
    //We set the turn number to the reservation
    public int userSetMaxTurns;

    //New Reservation settings
    public boolean isAllowButtonSearchDate;
    public int maxCountGuestPlace;
    /**
     * The guest count the user picked for the place; sent as CantidadInvitadoSalon and shown in
     * the summary only when above zero.
     */
    public int maxCountGuestPlaceSelected;
    public boolean isAllowMultipleAssistant;
    public boolean isAllowWaitingList;
    public boolean isAllowPay;
    /**
     * When non-empty, getLongDescriptor puts a leading newline before the whole summary and adds a
     * payment status line.
     */
    public String transactionMessage;
    public String dateTransactionPay;
    public String messagePay;
    public List<PayType> payTypes;
    public boolean isAllowAddGroup;
    public String idGuestReservation;

    public ClubReservation() {
    }

    /**
     * Numeric values arrive as text; unparsable ones fall back to defaults.
     */
    public ClubReservation(String id,
                           String nombre,
                           List<ClubResField> fields,
                           String numeroSocio,
                           String numeroInvitados,
                           String apikey,
                           String homeKeyHTML,
                           String logoEvento,
                           String maxDias,
                           String minDays,
                           String labelGuess,
                           String textoLegal,
                           String minutos,
                           String gmtEvento,
                           List<ClubResTurnType> tipoReserva,
                           String maxTurns,
                           boolean isAllowBeneficiaries,
                           String labelBeneficiaries,
                           ClubGeoInfo geoInfo,
                           boolean isAllowButtonSearchDate,
                           String maxCountGuestPlace,
                           boolean isAllowMultipleAssistant,
                           boolean isAllowWaitingList,
                           boolean isAllowPay,
                           String messagePay,
                           List<PayType> payTypes,
                           boolean isAllowAddGroup,
                           ClubMember memberEmployee) {
        this.name = nombre;
        this.fields = fields;
        this.id = id;
        this.membersNumber = numeroSocio;
        this.guestNumber = numeroInvitados;
        this.serverKey = apikey;
        this.serverAction = homeKeyHTML;
        this.logoReservation = logoEvento;
        this.labelGuess = labelGuess;
        this.legacyText = textoLegal;
        this.GMT = gmtEvento;
        this.turnTypes = tipoReserva;
        this.geoInfo = geoInfo;
        // Each number is parsed in its own try block, so one bad value resets only itself;
        // catching Exception means null, empty or text such as "3d" all fall back to the default.
        try {
            this.minDays = Integer.parseInt(minDays);
        } catch (Exception e) {
            this.minDays = 0;
        }
        try {
            this.maxDays = Integer.parseInt(maxDias);
        } catch (Exception e) {
            this.maxDays = 0;
        }
        try {
            this.turnMinutes = Integer.parseInt(minutos);
        } catch (Exception e) {
            // Unlike the other parsed numbers, turn length falls back to 2 instead of 0.
            this.turnMinutes = 2;
        }
        try {
            this.maxNumberOfTurns = Integer.parseInt(maxTurns);
        } catch (Exception e) {
            this.maxNumberOfTurns = 0;
        }
        this.allowBeneficiaries = isAllowBeneficiaries;
        this.labelBeneficiaries = labelBeneficiaries;
        //New Settings
        this.isAllowButtonSearchDate = isAllowButtonSearchDate;
        try {
            this.maxCountGuestPlace = Integer.parseInt(maxCountGuestPlace);
        } catch (Exception e) {
            this.maxCountGuestPlace = 0;
        }
        this.isAllowMultipleAssistant = isAllowMultipleAssistant;
        this.isAllowWaitingList = isAllowWaitingList;
        this.isAllowPay = isAllowPay;
        this.messagePay = messagePay;
        this.payTypes = payTypes;
        this.isAllowAddGroup = isAllowAddGroup;
        this.memberReservation = memberEmployee;
    }

    /*Builds the request parameters using the
     * server action of this reservation*/
    public MultiValueMap<String, Object> getServerDataReservation(ClubContext mContext) {
        return getGenericDataReservation(this.serverAction, mContext);
    }

    /**
     * Every key is added once, and LinkedMultiValueMap keeps insertion order. IDServicio, Fecha,
     * Hora, Campos and Invitados are always present, falling back to "" or "[]". The remaining
     * keys appear only when their selection is set.
     */
    public MultiValueMap getGenericDataReservation(String action, ClubContext mContext) {
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        //Adding the Action because is common in all process
        params.add("action", action);
        //Validating if the user is the Employee
        if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
            //We check out if the memberReservation wa set up
            if (memberReservation != null && !TextUtils.isEmpty(memberReservation.idMember))
                params.add("IDSocio", memberReservation.idMember);
            //We add the IDUsuario (userId)
            params.add("IDUsuario", mContext.getMemberInfo(null).idMember);
        } else {
            //Always need to add the idMember logged in the App
            params.add("IDSocio", mContext.getMemberInfo(null).idMember);
        }
        //Check out if the main id do not not be empty
        if (!TextUtils.isEmpty(this.id))
            params.add("IDServicio", this.id);
        else
            params.add("IDServicio", "");
        //Adding the element Id
        if (elementSelected != null && !TextUtils.isEmpty(elementSelected.id))
            params.add("IDElemento", this.elementSelected.id);
        //Adding the date
        if (!TextUtils.isEmpty(this.dateSelected))
            params.add("Fecha", this.dateSelected);
        else
            params.add("Fecha", "");
        //Adding the hour
        if (hourSelected != null && !TextUtils.isEmpty(this.hourSelected.hour))
            params.add("Hora", this.hourSelected.hour);
        else
            params.add("Hora", "");
        //Fields as a JSON array of {IDCampo, Nombre, Valor}
        List<FieldParam> fieldsMap = new ArrayList<>();
        // ArrayList.toString joins the FieldParam JSON objects with ", " inside brackets. For
        // example, two fields give "[{...}, {...}]". A non-null but empty list also yields "[]".
        if (fields != null) {
            for (int i = 0; i < fields.size(); i++) {
                ClubResField mField = fields.get(i);
                fieldsMap.add(new FieldParam(mField.id, mField.name, mField.valueSelected));
            }
            params.add("Campos", fieldsMap.toString());
        } else
            params.add("Campos", "[]");
        //List of guests, external ones without member id
        List<GuestParam> guestMaps = new ArrayList<>();
        // External guests come first with an empty IDSocio, followed by member guests with their
        // member id and name.
        if (guestExternList != null) {
            for (int i = 0; i < guestExternList.size(); i++) {
                String name = guestExternList.get(i);
                guestMaps.add(new GuestParam("", name));
            }
        }
        if (guestMemberList != null) {
            for (int i = 0; i < guestMemberList.size(); i++) {
                ClubMember mMember = guestMemberList.get(i);
                guestMaps.add(new GuestParam(mMember.idMember, mMember.memberName));
            }
        }
        if (guestMaps.size() > 0)
            params.add("Invitados", guestMaps.toString());
        else
            params.add("Invitados", "[]");
        //{Tee:<tee id selected>}
        if (elementSelected != null && !TextUtils.isEmpty(elementSelected.tee)) {
            params.add("Tee", elementSelected.tee);
        }
        if (this.mSelectedAssistant != null && this.mSelectedAssistant.size() > 0) {
            // The array is built by hand with commas only between items. For example, two
            // assistants give "[a,b]" where a and b are each assistant's toJson output. Nothing is
            // sent when the list is null or empty.
            String arraAssistant = "[";
            for (int i = 0; i < this.mSelectedAssistant.size(); i++) {
                ClubReservationAssistant assistant = mSelectedAssistant.get(i);
                arraAssistant += assistant.toJson();
                if (i != mSelectedAssistant.size() - 1)
                    arraAssistant += ",";
            }
            arraAssistant += "]";
            params.add("ListaAuxiliar", arraAssistant);
        }
        //Adding the IDTipoModalidad
        if (this.mSelectedMode != null && !TextUtils.isEmpty(this.mSelectedMode.id))
            params.add("IDTipoModalidad", this.mSelectedMode.id);
        //Add the reservation type id
        if (mTurnTypeSelected != null && !TextUtils.isEmpty(mTurnTypeSelected.id))
            params.add("IDTipoReserva", this.mTurnTypeSelected.id);
        //We add the max number of turns
        if (this.userSetMaxTurns > 0) {
            // A value of zero or less means no turn count was chosen, so the key is left out.
            params.add("NumeroTurnos", this.userSetMaxTurns + "");
        }
        if (this.beneficiarySelected != null) {
            // Appending "" turns the beneficiary id and type into text, whatever their types.
            params.add("IDBeneficiario", this.beneficiarySelected.id + "");
            params.add("TipoBeneficiario", this.beneficiarySelected.type + "");
        }
        if (maxCountGuestPlaceSelected > 0) {
            params.add("CantidadInvitadoSalon", maxCountGuestPlaceSelected + "");
        }
        // Coordinates are sent only when geo info exists and both values differ from 0.0; a
        // reading of exactly 0.0 in either value is treated as no position.
        if (geoInfo != null && geoInfo.userLatitude.doubleValue() != 0.0 && geoInfo.userLongitude.doubleValue() != 0.0) {
            params.add("Altitud", geoInfo.userLatitude + "");
            params.add("Longitud", geoInfo.userLongitude + "");
        }
        return params;
    }


    /*
    * Builds a readable summary of the
    * reservation
    * */
    public String getLongDescriptor(ClubContext mContext, Resources resString, int resId) {
        // Lines are appended in a fixed order, each ending in a newline: legal text (followed by a
        // blank line), the header built from resId, type, date, hour, element, host, associated
        // reservations, assistants, mode, guests, fields, turns, beneficiary, place count and
        // payment details. Any section whose value is null or empty is skipped.
        String textReservation = "";
        /*We check out if the reservation has the legacy text is for
        * adding to the begin of the text selected*/
        if (!TextUtils.isEmpty(this.legacyText))
            textReservation += legacyText + "\n\n";
        /*
        * Creating the summary confirmation message
        * */
        if (memberReservation != null && !TextUtils.isEmpty(memberReservation.memberName) && !TextUtils.isEmpty(this.name))
            textReservation += String.format(resString.getString(resId), memberReservation.memberName, this.name) + "\n";
        //Adding the selected type
        if (mTurnTypeSelected != null)
            textReservation += resString.getString(R.string.reservation_type) + mTurnTypeSelected.name + "\n";
        //Date
        if (!TextUtils.isEmpty(dateSelected))
            textReservation += resString.getString(R.string.reservation_date) + dateSelected + "\n";
        //Hour
        if (hourSelected != null && !TextUtils.isEmpty(hourSelected.hour))
            textReservation += resString.getString(R.string.reservation_hour) + hourSelected.hour + "\n";
        //Adding the element selected (F ex. Court Tenis)
        if (elementSelected != null)
            textReservation += resString.getString(R.string.reservation_name) + elementSelected.getSummaryDescrition() + "\n";
        //Guested By for names
        if (!TextUtils.isEmpty(guestedBy))
            textReservation += resString.getString(R.string.guested_by) + guestedBy + "\n";
        // Each associated reservation adds its name, then date and hour on new lines. Entries are
        // appended one after another, and the block gets one header line above it and one newline
        // after it.
        if (associatedReservations != null && associatedReservations.size() > 0) {
            String elementAssociatedReservation = "";
            for (ClubMyReservation servAs : associatedReservations) {
                if (!TextUtils.isEmpty(servAs.nameElement))
                    elementAssociatedReservation += resString.getString(R.string.reservation_name) + servAs.nameElement;
                if (!TextUtils.isEmpty(servAs.date))
                    elementAssociatedReservation += "\n" + resString.getString(R.string.reservation_date) + servAs.date;
                if (!TextUtils.isEmpty(servAs.hour))
                    elementAssociatedReservation += "\n" + resString.getString(R.string.reservation_hour) + servAs.hour;
            }
            // The header from R.string.reservation_associated_elements sits on its own line above
            // the collected entries.
            textReservation += resString.getString(R.string.reservation_associated_elements) + "\n" +
                    elementAssociatedReservation + "\n";
        }
        //Adding the assistants
        if (mSelectedAssistant != null && mSelectedAssistant.size() > 0) {
            for (ClubReservationAssistant assistant : mSelectedAssistant) {
                textReservation += resString.getString(R.string.reservation_assistant) + assistant.name + "\n";
            }
        }
        //Adding the selected mode
        if (mSelectedMode != null)
            textReservation += resString.getString(R.string.reservation_mode) + mSelectedMode.name + "\n";
        // External guest names are listed one per line under their header, only when at least one
        // exists.
        String guestsExtern = "";
        if (guestExternList != null && guestExternList.size() > 0) {
            for (String name : guestExternList) {
                guestsExtern += name + "\n";
            }
            textReservation += resString.getString(R.string.reservation_guests_extern) + "\n" + guestsExtern;
        }
        // Member guests are listed by name, one per line, under a separate header from the
        // external guests.
        String guests = "";
        if (guestMemberList != null && guestMemberList.size() > 0) {
            for (ClubMember mMember : guestMemberList) {
                guests += mMember.memberName + "\n";
            }
            textReservation += resString.getString(R.string.reservation_guests_club) + "\n" + guests;
        }
        String sfields = "";
        if (fields != null && fields.size() > 0) {
            for (ClubResField mField : fields) {
                // Each field is written as name:value. The resource label is joined directly
                // before the first field, and one extra newline closes the block.
                sfields += mField.name + ":" + mField.valueSelected + "\n";
            }
            textReservation += resString.getString(R.string.reservation_fields) + sfields + "\n";
        }
        //Turns
        if (userSetMaxTurns > 0)
            textReservation += resString.getString(R.string.reservation_turns_group) + userSetMaxTurns + "\n";
        //Type Selected
        if (mTurnTypeSelected != null)
            textReservation += resString.getString(R.string.reservation_type) + mTurnTypeSelected.name + "\n";
        //Beneficiary
        if (beneficiarySelected != null)
            textReservation += resString.getString(R.string.beneficiary_text) + beneficiarySelected.name + " " + beneficiarySelected.type + "\n";
        // Uses the same above-zero rule as the CantidadInvitadoSalon request parameter.
        if (maxCountGuestPlaceSelected > 0)
            textReservation += resString.getString(R.string.reservation_max_count_place) + maxCountGuestPlaceSelected + "\n";
        // Here the text is rebuilt rather than appended to: a newline goes before everything, and
        // the payment status line goes at the end.
        if (!TextUtils.isEmpty(transactionMessage))
            textReservation = "\n" + textReservation + resString.getString(R.string.status_pay) + transactionMessage + "\n";
        // The payment date follows the status line whenever it is set.
        if (!TextUtils.isEmpty(dateTransactionPay))
            textReservation += resString.getString(R.string.date_transaction_pay) + dateTransactionPay + "\n";
        return textReservation;
    }


    /**
     * Number of external guests registered
     */
    public int getGuessNumberRegistered() {
        // A list that was never created counts as zero guests.
        return guestExternList != null ? guestExternList.size() : 0;
    }

    public int getMembersNumberRegistered() {
        return guestMemberList != null ? guestMemberList.size() : 0;
    }

    /**
     * Creates the list on first use and appends without checking guestNumber or duplicates.
     */
    public void addGuestExternReservation(String tName) {
        if (guestExternList == null)
            guestExternList = new ArrayList<>();
        guestExternList.add(tName);
    }

    /**
     * Unlike addGuestMemberReservation, this skips the limit and duplicate checks, so it can load
     * any member list for display.
     */
    public void addGuestMemberForDescription(ClubMember field) {
        if (guestMemberList == null)
            guestMemberList = new ArrayList<>();
        guestMemberList.add(field);
    }

    public void addGuestExternalForDescription(String tName) {
        if (guestExternList == null)
            guestExternList = new ArrayList<>();
        guestExternList.add(tName);
    }

    /**
     * Adds only while the current count is under the parsed limit and no guest has the same
     * idMember. For example, with membersNumber "2" and two guests already listed, it returns
     * false. If membersNumber does not parse, the limit is 0 and nothing is added.
     */
    public boolean addGuestMemberReservation(ClubMember field) {
        boolean isAdded = false;
        if (getMembersNumberRegistered() < getMembersNumber()) {
            if (guestMemberList == null)
                guestMemberList = new ArrayList<>();
            // Duplicates are detected by member id, not by object identity.
            ClubMember member = findMemberGuessid(field.idMember);
            if (member == null) {
                guestMemberList.add(field);
                isAdded = true;
            }
        }
        return isAdded;
    }

    public boolean removeGuesMemberReservation(ClubMember field) {
        boolean isRemoved = false;
        // The lookup returns null when the list was never created, so an empty reservation simply
        // returns false.
        if (findMemberGuessid(field.idMember) != null) {
            guestMemberList.remove(findMemberGuessid(field.idMember));
            isRemoved = true;
        }
        return isRemoved;
    }

    /**
     * Looks the assistant up by id first, so a different instance carrying the same id still
     * removes the stored one.
     */
    public boolean removeAssistant(ClubReservationAssistant assistant) {
        boolean removed = false;
        ClubReservationAssistant assReser = findReservationAssistant(assistant.id);
        if (assReser != null) {
            this.mSelectedAssistant.remove(assReser);
            removed = true;
        }
        return removed;
    }

    public ClubReservationAssistant findReservationAssistant(String id) {
        ClubReservationAssistant assistant = null;
        if (this.mSelectedAssistant != null) {
            for (int i = 0; i < this.mSelectedAssistant.size(); i++) {
                // The id is the receiver of equals, so it must not be null; the first match wins.
                if (id.equals(this.mSelectedAssistant.get(i).id)) {
                    assistant = this.mSelectedAssistant.get(i);
                    break;
                }
            }
        }
        return assistant;
    }

    public int getGuestsNumber() {
        int count = 0;
        // Integer.parseInt throws NumberFormatException for null too, so a missing or non-numeric
        // count yields 0.
        try {
            count = Integer.parseInt(guestNumber);
        } catch (NumberFormatException e) {
        }
        return count;
    }

    public int getMembersNumber() {
        int count = 0;
        try {
            count = Integer.parseInt(membersNumber);
        } catch (NumberFormatException e) {

        }
        return count;
    }

    public boolean repeatReservation() {
        if (TextUtils.isEmpty(repeatReservation))
            return false;
        // Only "S", in either case, marks a repeating reservation; any other value, including
        // empty, means it does not repeat.
        return repeatReservation.equalsIgnoreCase("S") ? true : false;
    }


    /**
     * Returns the first member guest whose idMember equals the given id, or null when there is
     * none or the list was never created.
     */
    public ClubMember findMemberGuessid(String id) {
        ClubMember memberFind = null;
        if (guestMemberList != null) {
            for (int i = 0; i < guestMemberList.size(); i++) {
                if (id.equals(guestMemberList.get(i).idMember)) {
                    memberFind = guestMemberList.get(i);
                    break;
                }
            }
        }
        return memberFind;
    }


    /**
     * Only the date, hour, element and both guest lists are cleared. Assistants, mode, turn type,
     * beneficiary, turn count and place count keep their values.
     */
    public void clean() {
        hourSelected = null;
        guestExternList = null;
        elementSelected = null;
        guestMemberList = null;
        dateSelected = null;
    }

}
