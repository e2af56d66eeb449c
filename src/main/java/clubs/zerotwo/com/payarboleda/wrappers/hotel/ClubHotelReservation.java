/*
 * Carries the payment data the server returns for a hotel booking. This includes buyer email, user
 * ids, a description, a sale reference, minimum and total amounts, tax fields, a pay-button flag,
 * currency, response and confirmation URLs and a form action. Only Jackson fills it, and it has no
 * behaviour beyond its fields.
 */
package clubs.zerotwo.com.payarboleda.wrappers.hotel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHotelReservation {

    @JsonProperty("IDReserva")
    public String id;

    @JsonProperty("emailComprador")
    public String email;

    @JsonProperty("userid")
    public String userid;

    @JsonProperty("usuarioId")
    public String usuarioId;

    @JsonProperty("descripcion")
    public String description;

    @JsonProperty("refVenta")
    public String sellRef;

    /**
     * A primitive double, so it reads 0.0 when the key is missing. ref below is an Integer and
     * stays null instead.
     */
    @JsonProperty("ValorMinimo")
    public double minValue;

    @JsonProperty("TextoValorMinimo")
    public String minValueText;

    @JsonProperty("Valor")
    public double valueTotal;

    @JsonProperty("baseDevolucionIva")
    public String ivaDevolution;

    @JsonProperty("BotonPago")
    public String allowPayButton;

    @JsonProperty("prueba")
    public String test;

    @JsonProperty("ref")
    public Integer ref;

    @JsonProperty("extra1")
    public String extra1;

    @JsonProperty("extra2")
    public String extra2;

    @JsonProperty("llave")
    public String key;

    @JsonProperty("iva")
    public String iva;

    @JsonProperty("accountId")
    public String accountId;

    @JsonProperty("moneda")
    public String moneyCurrency;

    @JsonProperty("url_respuesta")
    public String answerUrl;

    @JsonProperty("url_confirmacion")
    public String confirmationUrl;

    @JsonProperty("Action")
    public String action;

    public ClubHotelReservation() {
    }
}
