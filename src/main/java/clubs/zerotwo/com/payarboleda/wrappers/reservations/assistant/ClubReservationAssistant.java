package clubs.zerotwo.com.payarboleda.wrappers.reservations.assistant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An assistant (caddie, instructor...) that can be added to a reservation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReservationAssistant {

    @JsonProperty("IDAuxiliar")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    public ClubReservationAssistant() {

    }

    // Escapes backslashes and quotes so the value stays inside its JSON string
    private static String escape(String value) {
        if (value == null)
            return "";
        // Backslashes must be doubled before quotes are escaped, or the backslash added for each
        // quote would be doubled too; a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * One element of the "ListaAuxiliar" array posted with a reservation, e.g.
     * {"IDAuxiliar":"3","Nombre":"Juan"}.
     */
    public String toJson() {
        // Null fields become empty strings, e.g. {"IDAuxiliar":"","Nombre":""}.
        return "{\"IDAuxiliar\":\"" + escape(id) + "\",\"Nombre\":\"" + escape(name) + "\"}";
    }
}
