/*
 * Jackson binding for a reply whose "Auxiliares" array is read into a list of
 * ClubReservationAssistant, with other properties ignored.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations.assistant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReservationAssistantResponse {
    @JsonProperty("Auxiliares")
    public List<ClubReservationAssistant> response;
}
