/*
 * Supplies the API token by reading the ClubToken saved in the ClubContext given to init. It asks
 * the ClubServiceClient for a new token only when none is saved or the saved one has expired, and
 * saves any non-null result.
 */
package clubs.zerotwo.com.payarboleda.net;

import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.wrappers.ClubToken;

import java.io.IOException;

public class TokenHelper {

    private static ClubContext mContext;

    public static void init(ClubContext context) {
        mContext = context;
    }

    public static String getToken(ClubServiceClient service) throws ClubServiceClient.TimeOutException, IOException, ClubServiceClient.ServerDataException{

        ClubToken clubToken;

        String result = "";

        // Before init the result is an empty string, whereas a fetch that yields no token leads to
        // null, so callers can get two distinct empty results.
        if (mContext == null) {
            result = "";
        } else {

            clubToken = mContext.getTokensPrefs();

            if(clubToken == null){
                // First time: request a token from the service
                clubToken = service.getToken(mContext);
                if(clubToken != null){
                    mContext.writeTokenPrefs(clubToken);
                }
            }else{
                // not first time, get from prefs
                if(mContext.isTokenExpired() ){
                    // getTokenFromService
                    clubToken = service.getToken(mContext);
                    if(clubToken != null){
                        mContext.writeTokenPrefs(clubToken);
                    }
                }
            }

            result = (clubToken != null) ? clubToken.token : null;
       }
        return result;
    }
}
