package clubs.zerotwo.com.payarboleda.notifications.fcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;

import java.io.IOException;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Lazy singleton that registers the device messaging token for the signed-in member or employee.
 */
public class FCMNotificationManager {

    private static FCMNotificationManager instance = null;

    protected FCMNotificationManager() {

    }

    public static FCMNotificationManager getInstance() {
        if (instance == null) {
            instance = new FCMNotificationManager();
        }
        return instance;
    }

    /**
     * Does nothing until member info with a non-empty idMember exists. Network failures are only
     * logged, and the token is stored locally only after the server reports success, so an unsaved
     * token is not marked as sent.
     */
    public void setToken(ClubContext mContext, Context context, String token, ClubServiceClient service) {
        if (null == mContext || null == mContext.getMemberInfo(null) || TextUtils.isEmpty(mContext.getMemberInfo(null).idMember)) {
            return;
        }
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        ClubServerResponse resobj;
        String serverAct = context.getString(R.string.server_set_token);
        // Employees use a separate server action. getUserType() must not return null here or this
        // call throws.
        if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
            serverAct = context.getString(R.string.server_set_employee_token);
        }
        params.add("action", serverAct);
        params.add("Token", token);
        // The user id parameter name comes from the context, so it matches the account type.
        params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
        try {
            resobj = service.sendPostAction(context, params);
            if (null != resobj) {
                if (resobj.status) {
                    mContext.setFirebaseToken(token);
                }
            }
        } catch (IOException e) {
            Log.d("error_token", e.toString());
        } catch (ClubServiceClient.TimeOutException e) {
            Log.d("error_token", e.toString());
        } catch (ClubServiceClient.ServerDataException e) {
            Log.d("error_token", e.toString());
        }
    }


}
