package clubs.zerotwo.com.payarboleda.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * API token sent with every request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubToken {

    @JsonProperty("Token")
    public String token;

    /**
     * Lifetime in seconds, as text (e.g. "3600"). ClubContext turns it into an expiry time; the
     * copy it reads back from the preferences holds that time in milliseconds instead.
     */
    @JsonProperty("TiempoExpiracion")
    public String timeExpires;

    public ClubToken() {

    }

    /**
     * Stores timeExpires exactly as given, so the caller decides whether it holds seconds or an
     * expiry time in milliseconds.
     */
    public ClubToken(String token, String timeExpires) {
        this.token = token;
        this.timeExpires = timeExpires;
    }
}
