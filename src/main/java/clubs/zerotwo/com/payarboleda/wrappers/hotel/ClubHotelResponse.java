/*
 * Top-level hotel response read from server JSON: season settings plus a list of towers, each
 * holding its rooms. It implements ClubListable with empty values, so every text getter returns
 * null and every setter does nothing. getParams copies the four season fields into a
 * ClubHotelConfParams, the type HotelManager.initReservation takes.
 */
package clubs.zerotwo.com.payarboleda.wrappers.hotel;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHotelResponse implements ClubListable {

    @JsonProperty("IDTemporadaAlta")
    public String idSeason;

    @JsonProperty("Temporada")
    public String season;

    @JsonProperty("FechaAntelacion")
    public String date;

    @JsonProperty("MaximoHTAlta")
    public String maximumHTAlta;

    /**
     * Despite the JSON key, each element is a ClubTower, and each tower's own rooms list holds the
     * ClubRoom entries.
     */
    @JsonProperty("Habitaciones")
    public List<ClubTower> rooms;



    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return null;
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
    public void setText3(String val) {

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
    public void setListableAvailable(boolean b) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    /**
     * Returns 0 directly rather than a ClubListableType value.
     */
    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int type) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }


    /**
     * Builds a new object on each call, so changing the result does not change this response's
     * fields.
     */
    public ClubHotelConfParams getParams(){
       return new ClubHotelConfParams(this.idSeason,this.season,this.date,this.maximumHTAlta);
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setButton2Text(String s) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
