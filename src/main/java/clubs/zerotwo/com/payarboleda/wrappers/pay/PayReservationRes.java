/*
 * Response to a reservation payment, read from JSON with unknown keys ignored. It has the same
 * shape as PayEventRes but takes its id from IDReserva.
 */
package clubs.zerotwo.com.payarboleda.wrappers.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayReservationRes {

    @JsonProperty("IDReserva")
    public String id;

    @JsonProperty("ValorReserva")
    public double valueTotal;

    @JsonProperty("Action")
    public String action;

    @JsonProperty("ParametrosPost")
    public List<PayPostParams> paramPost;

}
