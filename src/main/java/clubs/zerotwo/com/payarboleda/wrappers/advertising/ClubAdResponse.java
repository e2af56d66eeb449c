/*
 * Holds an advertising response that Jackson builds from JSON, skipping unknown keys, and turns
 * its string flag into a boolean.
 */
package clubs.zerotwo.com.payarboleda.wrappers.advertising;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubAdResponse {

    @JsonProperty("Publicidad")
    public String hasAds;

    @JsonProperty("PublicidadTiempo")
    public String time;

    @JsonProperty("Publicidades")
    public List<ClubAdv> adsList;

    @JsonProperty("PublicidadesHeader")
    public List<ClubAdv> adsListHeader;

    public boolean isShowAd(){
        // True only when the value is "S" in any case; null or empty gives false.
        return TextUtils.isEmpty(hasAds)?false:hasAds.equalsIgnoreCase("S");
    }
}
