package clubs.zerotwo.com.payarboleda.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBilling;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBillingResponse;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.OrderUser;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.ProductCategory;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfBrand;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfClub;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfField;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfHandicapDetail;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfHandicapGame;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfUser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/*
 * Server-facing lookups for billings, handicap data, Fedegolf records,
 * products and user orders. Each lookup calls the REST proxy with the
 * configured action string, parses the JSON reply and returns the data
 * or throws on a server or transport error.
 */
@EBean
public class ClubServiceClient {

    /**
     * This is the prefix for every ServerDataException message. The server's own message is
     * appended after a single space.
     */
    @StringRes(R.string.server_error)
    String serverErrorResponse;

    @StringRes(R.string.action_get_billings)
    String serverActionBillings;

    @StringRes(R.string.action_get_billing_detail)
    String serverActionBillingDetail;

    @StringRes(R.string.action_get_club_fedegolf)
    String serverActionFedeClub;

    @StringRes(R.string.action_get_field_fedegolf)
    String serverActionFedeField;

    @StringRes(R.string.action_get_brand_fedegolf)
    String serverActionFedeBrand;

    @StringRes(R.string.action_get_handicap_fedegolf)
    String serverActionFedeHandicap;

    @StringRes(R.string.action_get_detail_handicap)
    String serverActionFedeDetailHandicap;

    @StringRes(R.string.action_get_games_handicap)
    String serverActionFedeGamesHandicap;

    @StringRes(R.string.action_get_category_products)
    String serverActionCategoryProducts;

    @StringRes(R.string.action_get_user_purchases)
    String serverActionPurchaseMember;

    @StringRes(R.string.action_get_user_fedegolf_code)
    String serverActionHandicapUserCode;

    @StringRes(R.string.action_get_fedegolf_carduser)
    String serverActionFedegolfCardUser;

    @StringRes(R.string.action_get_user_fedegolf_name)
    String serverActionHandicapUserName;

    /**
     * The device value is sent with every request, next to the fixed "26" argument and the current
     * user type.
     */
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;

    /**
     * The REST proxy is injected by AndroidAnnotations. All requests take the action string as
     * their first argument, then the current club id.
     */
    @RestService
    ClubServiceRestPort proxy;

    private ObjectMapper mMapper;

    /**
     * This is thrown for any failure other than IOException or ServerDataException. That includes
     * runtime errors from the proxy and from indexing into an empty data list, so it does not only
     * signal a timeout.
     */
    public class TimeOutException extends Exception {
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing ClubServiceClient
     * instance.
     */
    public class ServerDataException extends Exception {
        public ServerDataException(String m) {
            super(m);
        }
    }

    /**
     * Returns the first element of the server's billing list. A false status throws
     * ServerDataException with the server message. An empty list ends in TimeOutException, because
     * get(0) throws and the generic catch wraps it.
     */
    public ClubBillingResponse getUserBillings(Activity context, String idMember, String dateFrom, String dateTo) throws IOException, TimeOutException, ServerDataException{
        // With a null context no request is made and the method returns null.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                // A fresh token is fetched on every call and sent as the last request argument.
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getDateInitEndMemberAction(serverActionBillings, mContext.getCurrentIdClub(), idMember, dateFrom, dateTo, "26", serverDeviceValue, mContext.getUserType(), token);

                // The null check stops TextUtils from being handed null. An empty reply falls
                // through to the null return.
                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){
                        // The anonymous TypeReference keeps the generic list type at runtime, so
                        // Jackson builds ClubBillingResponse elements and not maps.
                        ClubServerResponse<List<ClubBillingResponse>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubBillingResponse>>>() {
                        });
                        // The status flag is checked before data. A failed reply therefore throws
                        // even if it also carries data.
                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        } else if(parametersResponse.data != null) {

                            // Only the first entry is used. Any further entries in the list are
                            // ignored.
                            ClubBillingResponse response = parametersResponse.data.get(0);

                            // A null first element is reported as a server error, not returned.
                            if(response == null)
                                throw new ServerDataException(serverErrorResponse +  " "+ parametersResponse.message);
                            return response;
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                // Transport IOExceptions are rethrown unchanged, so callers can tell them apart
                // from TimeOutException.
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return null;
    }
    /**
     * This follows the same flow as getUserBillings. A null first element is returned as-is, and
     * an empty list becomes TimeOutException.
     */
    public ClubBilling getBillingDetail(Activity context, String idBilling, String numberBilling, String idMember) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getServerBillingDetailAction(serverActionBillingDetail, mContext.getCurrentIdClub(), idBilling, numberBilling, idMember, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){
                        ClubServerResponse<List<ClubBilling>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubBilling>>>() {
                        });
                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse +  " "+ parametersResponse.message);
                        } else if(parametersResponse.data != null) {
                            // Only the first detail entry is returned.
                            return parametersResponse.data.get(0);
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return null;
    }
    /**
     * Returns the whole list of users matching the code. A null data field gives null, and an
     * empty list is returned empty.
     */
    public List<ClubFedegolfUser> getHandicapUserCode(Activity context, String code) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getHandicapUserByCode(serverActionHandicapUserCode, mContext.getCurrentIdClub(), code, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){

                        ClubServerResponse<List<ClubFedegolfUser>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubFedegolfUser>>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse +  " "+parametersResponse.message);
                        } else if(parametersResponse.data != null) {
                            return parametersResponse.data;
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return  null;
    }
    /**
     * This works like getHandicapUserCode but searches by name with its own action string.
     */
    public List<ClubFedegolfUser> getHandicapUserName(Activity context, String name) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getHandicapUserByName(serverActionHandicapUserName, mContext.getCurrentIdClub(), name, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){

                        ClubServerResponse<List<ClubFedegolfUser>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubFedegolfUser>>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse +  " "+parametersResponse.message);
                        } else if(parametersResponse.data != null) {
                            return parametersResponse.data;
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return  null;
    }
    /**
     * This uses the generic getServerAction call, which sends only the club id, fixed value,
     * device, user type and token.
     */
    public List<ClubFedegolfClub> getFedegolfClub(Activity context) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getServerAction(serverActionFedeClub, mContext.getCurrentIdClub(), "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){

                        ClubServerResponse<List<ClubFedegolfClub>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubFedegolfClub>>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse +  " "+parametersResponse.message);
                        } else if(parametersResponse.data != null) {
                            return parametersResponse.data;
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return  null;
    }
    /**
     * Fields are requested for the given club id. The current club id is still sent as the second
     * argument.
     */
    public List<ClubFedegolfField> getFedegolfField(Activity context, String idClubFedeGolf) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getFieldFedeGolf(serverActionFedeField, mContext.getCurrentIdClub(), idClubFedeGolf, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){

                        ClubServerResponse<List<ClubFedegolfField>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubFedegolfField>>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse +  " "+parametersResponse.message);
                        } else if(parametersResponse.data != null) {
                            return parametersResponse.data;
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return  null;
    }
    /**
     * Both the given club id and the field id go to the server alongside the current club id.
     */
    public List<ClubFedegolfBrand> getFedegolfBrand(Activity context, String idClub, String idField) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getBrandFedeGolf(serverActionFedeBrand, mContext.getCurrentIdClub(), idClub, idField, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){

                        ClubServerResponse<List<ClubFedegolfBrand>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubFedegolfBrand>>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse +  " "+parametersResponse.message);
                        } else if(parametersResponse.data != null) {
                            return parametersResponse.data;
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return  null;
    }
    /**
     * Returns 0 when there is no context, no reply, a parse error or null data. A computed
     * handicap of 0 looks the same to the caller.
     */
    public int getHandicap(Activity context, String curve, String index) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getHandicapFedeGolf(serverActionFedeHandicap, mContext.getCurrentIdClub(), curve, index, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){

                        // The data is read as a boxed Integer so a missing value can be detected
                        // before it is unboxed for the return.
                        ClubServerResponse<Integer> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<Integer>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        } else if(parametersResponse.data != null) {
                            // Auto-unboxing happens here, after the null check.
                            return parametersResponse.data;
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return  0;
    }
    /**
     * The card is read through the generic member action. Only the first user in the returned list
     * is used.
     */
    public ClubFedegolfUser getFedegolfCard(Activity context, String id) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getServerMemberAction(serverActionFedegolfCardUser, mContext.getCurrentIdClub(), id, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){

                        ClubServerResponse<List<ClubFedegolfUser>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubFedegolfUser>>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        } else if(parametersResponse.data != null) {
                            // An empty list throws inside get(0), and the generic catch turns that
                            // into TimeOutException.
                            return parametersResponse.data.get(0);
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return  null;
    }

    /**
     * Unlike the other list lookups, null data is treated as a server error here instead of being
     * returned as null.
     */
    public List<ClubFedegolfHandicapGame> getHandicapGames(Activity context, String idMember, String code) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getListHandicapsAction(serverActionFedeGamesHandicap, mContext.getCurrentIdClub(), idMember, code, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){

                        ClubServerResponse<List<ClubFedegolfHandicapGame>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubFedegolfHandicapGame>>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        } else if(parametersResponse.data == null) {
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        } else {
                            return parametersResponse.data;
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return  null;
    }

    /**
     * The score is passed through as a string. The server computes the detail from the member,
     * user code and score.
     */
    public ClubFedegolfHandicapDetail getHandicapDetail(Activity context, String idMember, String codeUser, String score) throws IOException, TimeOutException, ServerDataException{

        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getHandicapDetailGamesAction(serverActionFedeDetailHandicap, mContext.getCurrentIdClub(), idMember, codeUser, score, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){
                        ClubServerResponse<List<ClubFedegolfHandicapDetail>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubFedegolfHandicapDetail>>>() {
                        });
                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse +  " "+parametersResponse.message);
                        } else if(parametersResponse.data != null) {

                            // The size check makes an empty list return null here instead of
                            // raising TimeOutException.
                            if(parametersResponse.data.size() > 0) {
                                return parametersResponse.data.get(0);
                            }
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * The data is returned whenever status is true, so null data reaches the caller as null.
     */
    public List<ProductCategory> getProducts(Activity context) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getServerAction(serverActionCategoryProducts, mContext.getCurrentIdClub(), "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){

                        ClubServerResponse<List<ProductCategory>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ProductCategory>>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse +  " "+parametersResponse.message);
                        } else  {
                            return parametersResponse.data;
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return  null;
    }

    /**
     * Purchases are fetched with the generic member action. Null data on success is passed through
     * as null.
     */
    public List<OrderUser> getUserOrders(Activity context, String idMember) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                // This is the same proxy method as getFedegolfCard. Only the action string decides
                // which data comes back.
                String respStr = this.proxy.getServerMemberAction(serverActionPurchaseMember, mContext.getCurrentIdClub(), idMember, "26", serverDeviceValue, mContext.getUserType(), token);


                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){

                        ClubServerResponse<List<OrderUser>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<OrderUser>>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse +  " "+parametersResponse.message);
                        } else  {
                            return parametersResponse.data;
                        }
                    }
                }
            }catch (JsonProcessingException error) {
                Log.d("json_Error", error.toString());
            }catch (IOException error) {
                throw error;
            }catch (ServerDataException error) {
                throw error;
            }catch (Exception error){
                throw new TimeOutException();
            }
        }
        return  null;
    }

}
