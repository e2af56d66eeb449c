/*
 * Binds one splash promo from the server JSON (its id, name and photo address), and Jackson skips
 * any unknown fields.
 */
package clubs.zerotwo.com.payarboleda.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A promo image shown on the splash screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSplashApp {

    @JsonProperty("IDSplash")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Foto")
    public String photo;

    public ClubSplashApp() {

    }
}
