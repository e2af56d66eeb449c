/*
 * Process-wide holder for one hotel booking in progress, and initReservation must be called first.
 * It stores the room, dates and season settings, resets the guest list and reads the room limit
 * from maximumHTAlta. Members or ClubHotelGuess objects are then added under a capacity check and
 * a duplicate check. Flags for an additional guest, nanny and crib are set, and getFormatGuests
 * turns the list into JSON. A separate countdown started by startTimer records the remaining time
 * and sends the user back to the main navigation screen when it expires.
 */
package clubs.zerotwo.com.payarboleda.wrappers.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;

import java.util.ArrayList;
import java.util.List;

public class HotelManager {

    /**
     * Single shared instance, created lazily by getInstance and kept for the life of the process.
     */
    private static HotelManager instance=null;
    private ClubRoom room;
    private String sEntryDate;
    private String sExitDate;
    private ClubHotelConfParams params;
    private Object headerReservation;
    private List<Object> guests;
    private boolean bAditionalGuest;
    private boolean bNanny;
    private boolean bCrib;
    /**
     * Parsed from params.maximumHTAlta; it is 0 when the value is missing or not a number.
     */
    private int maxNumInRoom;
    private CountDownTimer mTimer;
    private long countTick = 1000;
    /**
     * Milliseconds left at the last tick, and 0 after the timer finishes.
     */
    private long currentTime;
    private ClubHotelReservation currReservation;

    protected HotelManager(){
    }

    public static HotelManager getInstance(){

        if(instance==null){
            instance=new HotelManager();
        }

        return instance;
    }

    public void initReservation(ClubRoom room,String sEntryDate, String sExitDate, ClubHotelConfParams params){

        this.room=room;
        this.sEntryDate=sEntryDate;
        this.sExitDate=sExitDate;
        this.params=params;

        // A new list each time, so guests from an earlier booking never carry over.
        this.guests=new ArrayList<Object>();
        this.maxNumInRoom = 0;
        try{
            // Any failure here, including a null maximumHTAlta, leaves the limit at 0. With that
            // limit calcaulateCapacity rejects every guest.
            this.maxNumInRoom = Integer.parseInt(params.maximumHTAlta);
        }catch (Exception e){

        }

    }


    public void startTimer(final Activity launchTimerActivity, final long timeLimit){

        // Cancels a running countdown first, so only the newest timer can redirect the user.
        if(this.mTimer!=null){
            stopTimer();
        }


        mTimer = new CountDownTimer(timeLimit, countTick) {

            @Override
            public void onTick(long millisUntilFinished) {
                currentTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {

                currentTime = 0;

                // With no activity, the timer only resets currentTime and navigates nowhere.
                if (launchTimerActivity != null) {
                    Intent intent = new Intent(launchTimerActivity, ClubMainNavigationActivity.class);
                    // NEW_TASK with CLEAR_TOP brings the main navigation screen to the top. The
                    // extra tells that screen to show the hotel time-out dialog.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Parameters
                    intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.DIALOG_HOTEL_RESERVATION_TIME_OUT);


                    launchTimerActivity.startActivity(intent);
                    launchTimerActivity.finish();
                }
            }
        }.start();

    }

    public void stopTimer(){

        if(this.mTimer!=null){
            // cancel stops further ticks. currentTime keeps its last value and mTimer stays set.
            this.mTimer.cancel();
        }
    }


    public ClubRoom getRoom() {
        return room;
    }

    public String getsEntryDate() {
        return sEntryDate;
    }

    public String getsExitDate() {
        return sExitDate;
    }

    public ClubHotelConfParams getParams() {
        return params;
    }

    public synchronized long getCurrentTime(){
        return currentTime;
    }

    public void setHeaderReservation (Object obj){
        this.headerReservation=obj;
    }

    public boolean setClubObjReservation(Object obj){
        boolean bAdd = false;
        // Example: maxNumInRoom 4 without the additional guest allows three entries. A fourth
        // entry, or one already in the list, returns false.
        if(calcaulateCapacity() && containsGuest(obj) == null){
            guests.add(obj);
            bAdd = true;
        }

        return bAdd;
    }

    public boolean calcaulateCapacity(){

        // One less than maxNumInRoom, plus one when the additional guest is enabled: a limit of 4
        // gives 3, or 4 with the extra.
        int nCapacity = (maxNumInRoom -1) + (bAditionalGuest? 1 : 0);
        return (guests.size() < nCapacity);
    }

    //Type => ClubMember, ClubHotelGuess
    @Nullable
    private Object containsGuest (Object obj){

        // Members match on idMember and hotel guests match on id. The passed object is returned on
        // a match and null otherwise, and a member never matches a hotel guest.
        if(obj instanceof ClubMember){
            ClubMember mem = (ClubMember) obj;
            for (Object item : guests)
            {
                if(item instanceof ClubMember){
                    ClubMember itemMem = (ClubMember) item;
                    if(mem != null && mem.idMember.equals(itemMem.idMember)){
                        return mem;
                    }
                }
            }
        }

        if(obj instanceof ClubHotelGuess){
            ClubHotelGuess guest = (ClubHotelGuess) obj;
            for (Object item : guests)
            {
                if(item instanceof ClubHotelGuess){
                    ClubHotelGuess itemGuest = (ClubHotelGuess) item;
                    if(guest != null && guest.id.equals(itemGuest.id)){
                        return guest;
                    }
                }
            }
        }

        return null;
    }

    public void removeObjReservation(Object member){
        // Uses List.remove(Object), so it removes the first element equal to member and does
        // nothing when none is found.
        this.guests.remove(member);
    }

    public boolean isbAditionalGuest() {
        return bAditionalGuest;
    }

    public void setbAditionalGuest(boolean bAditional) {
        this.bAditionalGuest = bAditional;

        // Turning the extra off while the list is at or above maxNumInRoom drops only the last
        // guest added. With a limit of 4 and four guests, the list falls to three.
        if (!this.bAditionalGuest){
            if(guests.size()>=maxNumInRoom) {
                guests.remove(guests.size() - 1);
            }
        }
    }

    public Object getHeaderReservation() {
        return headerReservation;
    }

    public boolean isbCrib() {
        return bCrib;
    }

    public void setbCrib(boolean bCrib) {
        this.bCrib = bCrib;
    }

    public boolean isbNanny() {
        return bNanny;
    }

    public void setbNanny(boolean bNanny) {
        this.bNanny = bNanny;
    }

    public List<Object> getGuests() {
        return guests;
    }

    // Escapes backslashes and quotes so the value stays inside its JSON string
    private static String escape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Builds a JSON array by hand, e.g. [{"IDSocio":"7","IDInvitado":"","Nombre":"Ana"}]. Names
     * are escaped, so a quote in a name stays inside its JSON string.
     */
    public String getFormatGuests (){

        String arrayGuest;
        if (guests != null && guests.size() != 0) {

            arrayGuest = "[";

            for(int i=0; i<guests.size(); i++) {

                Object object=guests.get(i);
                // Members fill IDSocio and leave IDInvitado empty; hotel guests do the reverse.
                if(object instanceof ClubMember) {
                    ClubMember member = (ClubMember) object;
                    arrayGuest  +="{\"IDSocio\":" + "\"" + member.idMember + "\"," +
                                  "\"IDInvitado\":\"\","+
                                  "\"Nombre\":"+"\""+escape(member.memberName)+"\"}";
                }

                if(object instanceof ClubHotelGuess) {
                    ClubHotelGuess guest = (ClubHotelGuess) object;
                    arrayGuest  +="{\"IDSocio\":" + "\"\"," +
                            "\"IDInvitado\":\""+guest.id+"\","+
                            "\"Nombre\":"+"\""+escape(guest.name)+"\"}";
                }

                // A comma separates entries but is not added after the last one.
                if(i != (guests.size() -1)){
                    arrayGuest += ",";
                }
            }

            arrayGuest += "]";
        }else{
            // A null or empty list yields an empty JSON array.
            arrayGuest = "[]";
        }

        return arrayGuest;
    }

    public ClubHotelReservation getCurrReservation() {
        return currReservation;
    }

    public void setCurrReservation(ClubHotelReservation currReservation) {
        this.currReservation = currReservation;
    }
}
