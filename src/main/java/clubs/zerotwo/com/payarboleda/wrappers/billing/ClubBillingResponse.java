/*
 * Top-level billing response: a list of categories, each holding its bills, plus a flag for a date
 * search.
 */
package clubs.zerotwo.com.payarboleda.wrappers.billing;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubBillingResponse {

    @JsonProperty("Categorias")
    public List<ClubBillingCategory> categories;

    @JsonProperty("BuscadorFechas")
    public String bDateSearcher;


    public boolean showSearchView(){
        // True only for "S" ignoring case; null or empty gives false.
        return TextUtils.isEmpty(bDateSearcher)?false:bDateSearcher.equalsIgnoreCase("S");
    }
}
