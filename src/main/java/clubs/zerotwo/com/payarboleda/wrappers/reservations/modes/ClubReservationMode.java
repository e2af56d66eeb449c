package clubs.zerotwo.com.payarboleda.wrappers.reservations.modes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A play mode of a reservation element; its id is sent as "IDTipoModalidad".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReservationMode {

    @JsonProperty("IDTipoModalidad")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    public ClubReservationMode() {

    }

    /**
     * Only the name is set; id stays null until it comes from the server.
     */
    public ClubReservationMode(String name) {
        this.name = name;
    }
}
