package clubs.zerotwo.com.payarboleda.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A module of the app (drawer or home grid). Also rebuilt by ClubContext from its app_module
 * table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAppModule {

    /**
     * ignoreUnknown lets extra server keys parse without error. A key absent from the JSON leaves
     * its field null.
     */
    @JsonProperty("IDModulo")
    public String id;

    @JsonProperty("NombreModulo")
    public String name;

    @JsonProperty("Icono")
    public String icon;

    /**
     * A number as text; ClubContext parses it to sort the modules.
     */
    @JsonProperty("Orden")
    public String position;

    /**
     * 1 for the drawer, 2 for the home grid; set by ClubContext, not by the server.
     */
    public int typeSection;

    /**
     * "S" when the module opens a list of submodules.
     */
    @JsonProperty("TieneSubModulos")
    public String allowSubModules;

    /**
     * Jackson builds the object through this no-argument constructor and then sets the public
     * fields.
     */
    public ClubAppModule() {

    }

    /**
     * Named like ClubListable's getters, though this class does not implement that interface.
     */
    public String getImage() {
        return icon;
    }

    public String getText1() {
        return name;
    }
}
