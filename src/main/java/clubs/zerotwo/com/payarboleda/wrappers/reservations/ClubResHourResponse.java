/*
 * Jackson target for an availability reply: its "Disponibilidad" array becomes a list of
 * ClubResHour, and other keys are ignored.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubResHourResponse {

	@JsonProperty("Disponibilidad")
	public List<ClubResHour> response;

}
