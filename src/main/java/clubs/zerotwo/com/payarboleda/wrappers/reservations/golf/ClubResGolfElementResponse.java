/*
 * Wraps the list of hour and tee slots returned under the Disponibilidad key and ignores any other
 * keys.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.golf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubResGolfElementResponse {

    @JsonProperty("Disponibilidad")
    public List<ClubGolResHourTeeElement> response;
}
