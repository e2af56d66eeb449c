/*
 * Jackson target for an access lookup response with two optional parts. Unknown keys are ignored,
 * and either nested object stays null when its key is missing.
 */
package clubs.zerotwo.com.payarboleda.employees.wrappers.access;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubAccessResponse{

	@JsonProperty ("Invitacion")
	public ClubDocumentAccess normalGuest;

	@JsonProperty ("AutorizacionRecogida")
	public SchoolStudentAccess schoolGuest;

	public ClubAccessResponse() {

	}


}
