/*
 * Response to an event payment, read from JSON with unknown keys skipped: the registration id, the
 * total as a double, an action string and the list of post parameters.
 */
package clubs.zerotwo.com.payarboleda.wrappers.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayEventRes {

    @JsonProperty("IDEventoRegistro")
    public String id;

    @JsonProperty("ValorReserva")
    public double valueTotal;

    @JsonProperty("Action")
    public String action;

    @JsonProperty("ParametrosPost")
    public List<PayPostParams> paramPost;

}
