/*
 * Jackson fills this wrapper from a JSON object whose "Disponibilidad" array becomes the element
 * list; other keys are ignored.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResElementResponse {
    @JsonProperty("Disponibilidad")
    public List<ClubResElement> response;

}
