package clubs.zerotwo.com.payarboleda.wrappers.reservations.golf;

import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayType;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResField;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResTurnType;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.GuestParam;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Golf reservation that adds the chosen course to the common reservation data sent to the server.
 */
public class ClubGolfReservation extends ClubReservation {

    /** Course selected **/
    public ClubGolfCourseResElement courseSelected;

    /**
     * Constructor
     *
     * @param id                       id
     * @param name                     name
     * @param fields                   available elements to show
     * @param membersNumber            number of members
     * @param guestNumber              number of guests
     * @param serverKey                server key
     * @param serverAction             server action
     * @param logoReservation          logo reservation
     * @param maxDays                  max days
     * @param minDays                  min days
     * @param labelGuess               label guess
     * @param legacyText               legacy text
     * @param turnMinutes              turn minutes
     * @param GMT                      GMT
     * @param turnTypes                turn types
     * @param maxTurns                 max turns
     * @param allowBeneficiaries       allow beneficiaries
     * @param labelBeneficiaries       label beneficiaries
     * @param geoInfo                  geo information
     * @param isButtonSearchAvalaibe   is button search available ?
     * @param maxCountGuest            max count guests
     * @param isAllowMultipleAssistant is allow multiple assistants ?
     * @param isAllowWaitingList       is allow waiting lsit ?
     * @param isAllowPay               is allow pay ?
     * @param messagePay               message pay
     * @param payTypes                 pay types
     * @param isAllowAddGroup          is allow add group ?
     * @param memberEmployee           member employee
     */
    public ClubGolfReservation(String id, String name, List<ClubResField> fields, String membersNumber, String guestNumber, String serverKey, String serverAction, String logoReservation, String maxDays, String minDays, String labelGuess, String legacyText, String turnMinutes, String GMT, List<ClubResTurnType> turnTypes, String maxTurns, boolean allowBeneficiaries, String labelBeneficiaries, ClubGeoInfo geoInfo, boolean isButtonSearchAvalaibe, String maxCountGuest, boolean isAllowMultipleAssistant, boolean isAllowWaitingList, boolean isAllowPay, String messagePay, List<PayType> payTypes, boolean isAllowAddGroup, ClubMember memberEmployee) {
        super(id, name, fields, membersNumber, guestNumber, serverKey, serverAction, logoReservation, maxDays, minDays, labelGuess, legacyText, turnMinutes, GMT, turnTypes, maxTurns, allowBeneficiaries, labelBeneficiaries, geoInfo, isButtonSearchAvalaibe, maxCountGuest, isAllowMultipleAssistant, isAllowWaitingList, isAllowPay, messagePay, payTypes, isAllowAddGroup, memberEmployee);
    }

    @Override
    public MultiValueMap<String, Object> getServerDataReservation(ClubContext mContext) {

        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("key", serverKey);
        params.add("action", serverAction);
        // Passing null to getMemberInfo is expected to return the logged-in member; a null result
        // would throw here.
        params.add("IDSocio", mContext.getMemberInfo(null).idMember);

        // Throws ClassCastException if the selected element is not a golf tee element.
        ClubGolResHourTeeElement element = (ClubGolResHourTeeElement) elementSelected;

        /** add id **/
        if (!TextUtils.isEmpty(id)) {
            // Every key is always sent, with an empty string when the value is missing, so the
            // request keeps a fixed set of parameters.
            params.add("IDServicio", id);
        } else {
            params.add("IDServicio", "");
        }

        /** add course selected **/
        if (courseSelected != null && !TextUtils.isEmpty(courseSelected.idCourse)) {
            params.add("IDCampo", courseSelected.idCourse);
        } else {
            params.add("IDCampo", "");
        }

        /** add tee **/
        if (element != null && !TextUtils.isEmpty(element.tee)) {
            params.add("Tee", element.tee);
        } else {
            params.add("Tee", "");
        }

        /** add date **/
        if (!TextUtils.isEmpty(dateSelected)) {
            params.add("Fecha", dateSelected);
        } else {
            params.add("Fecha", "");
        }

        /** add the hour **/
        if (hourSelected != null && !TextUtils.isEmpty(hourSelected.hour)) {
            // The hour is taken from hourSelected, not from the tee element cast above.
            params.add("Hora", hourSelected.hour);
        } else {
            params.add("Hora", "");
        }

        /** add guest that are not members **/
        List<GuestParam> guestMaps = new ArrayList<>();

        if (guestExternList != null) {
            for (int i = 0; i < guestExternList.size(); i++) {
                String name = guestExternList.get(i);
                // External guests carry no member id, so the id is sent empty and only the name
                // identifies them.
                guestMaps.add(new GuestParam("", name));
            }
        }

        if (guestMemberList != null) {
            for (int i = 0; i < guestMemberList.size(); i++) {
                ClubMember mMember = guestMemberList.get(i);
                // Members are added after external guests, so the list order is all external
                // guests, then all members.
                guestMaps.add(new GuestParam(mMember.idMember, mMember.memberName));
            }
        }

        /** add the map members guest **/
        if (guestMaps.size() > 0) {
            // The players list is serialized through GuestParam.toString; the server format
            // depends on that method.
            params.add("Jugadores", guestMaps.toString());
        } else {
            // An empty list is sent as "[]" rather than an empty string.
            params.add("Jugadores", "[]");
        }

        return params;
    }

    @Override
    public void clean() {
        super.clean();
        // The course is cleared along with the common state so a new reservation starts without a
        // course chosen.
        courseSelected = null;
    }
}
