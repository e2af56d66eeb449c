package clubs.zerotwo.com.payarboleda.wrappers.advertising;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One ad of the home screen: its picture and the page opened when it is tapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAdv {

    @JsonProperty("IDPublicidad")
    public String id;

    @JsonProperty("Foto")
    public String photo;

    @JsonProperty("Url")
    public String url;

    /**
     * Jackson builds ads through this constructor and fills photo and url; unknown keys are
     * ignored.
     */
    public ClubAdv() {

    }
}
