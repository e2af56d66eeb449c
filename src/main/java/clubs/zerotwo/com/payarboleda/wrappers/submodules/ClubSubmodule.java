/*
 * Maps a submodule response from JSON: module and submodule ids, lists of news, galleries, events
 * and files as ClubSubmoduleInfo entries, and reservations as ClubSubReservation entries. Keys
 * absent from the JSON leave their list null.
 */
package clubs.zerotwo.com.payarboleda.wrappers.submodules;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubSubmodule {

    @JsonProperty("IDModulo")
    public String idModule;

    @JsonProperty("IDSubModulo")
    public String idSubModule;

    @JsonProperty("Noticias")
    public List<ClubSubmoduleInfo> news;

    @JsonProperty("Galerias")
    public List<ClubSubmoduleInfo> galleries;

    @JsonProperty("Eventos")
    public List<ClubSubmoduleInfo> events;

    @JsonProperty("Archivos")
    public List<ClubSubmoduleInfo> files;

    @JsonProperty("Reservas")
    public List<ClubSubReservation> reservations;

}
