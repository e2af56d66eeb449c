package clubs.zerotwo.com.payarboleda.wrappers.webview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Page of a web module: the URL to load and the header text shown above it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubWebView {

    @JsonProperty("UrlWebView")
    public String url;

    @JsonProperty("EncabezadoWebView")
    public String header;

    /**
     * Jackson builds the page through this constructor; unknown keys are ignored.
     */
    public ClubWebView() {

    }
}
