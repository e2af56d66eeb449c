/*
 * Holds four strings copied from a hotel response: season id, season name, a date and
 * maximumHTAlta, which HotelManager parses as the room's guest limit.
 */
package clubs.zerotwo.com.payarboleda.wrappers.hotel;

public class ClubHotelConfParams {

    public String idSeason;

    public String season;

    public String date;

    public String maximumHTAlta;


    public ClubHotelConfParams(String idSeason, String season, String date, String maximumHTAlta) {
        this.idSeason = idSeason;
        this.season = season;
        this.date = date;
        this.maximumHTAlta = maximumHTAlta;
    }
}
