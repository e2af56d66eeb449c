package clubs.zerotwo.com.payarboleda.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.advertising.ClubAdResponse;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DelConfig;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DelDate;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DelHour;
import clubs.zerotwo.com.payarboleda.wrappers.exchanges.ClubExchange;
import clubs.zerotwo.com.payarboleda.wrappers.exchanges.ClubExchangeStory;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelGuess;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelResponse;
import clubs.zerotwo.com.payarboleda.wrappers.permissions.SchoolAuth;
import clubs.zerotwo.com.payarboleda.wrappers.permissions.SchoolStudent;
import clubs.zerotwo.com.payarboleda.wrappers.permissions.SchoolStudentResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Every public method follows the same contract. A null Activity returns null. A reply that is
 * empty or cannot be parsed returns null. A reply with a false status throws ServerDataException
 * carrying the server message. IOException propagates unchanged, and any other exception is
 * reported as TimeOutException.
 */
@EBean
public class ClubServiceClient {

    /**
     * Every request goes through this proxy, and each call passes the token, club id, device value
     * and user type.
     */
    @RestService
    ClubServiceRestPort proxy;
    @StringRes(R.string.server_error)
    String serverErrorResponse;
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;
    /**
     * Each method parses only when this mapper is non-null. While it is null, the request is still
     * sent but the reply is dropped and the method returns null.
     */
    private ObjectMapper mMapper;
    @StringRes(R.string.action_get_delivery_config)
    String serverActionDeliveryConfig;
    @StringRes(R.string.action_get_delivery_dates)
    String serverActionDeliveryDates;
    @StringRes(R.string.action_get_delivery_hours)
    String serverActionDeliveryHours;
    @StringRes(R.string.action_get_ads)
    String serverActionAds;
    @StringRes(R.string.action_exchanges_clubes)
    String serverActionClubExchange;
    @StringRes(R.string.action_exchanges_member)
    String serverActionExchangeMember;
    @StringRes(R.string.action_school_validate)
    String serverActionSchoolValidate;
    @StringRes(R.string.action_get_auth)
    String serverActionAuthsMember;
    @StringRes(R.string.action_cancel_school_auth)
    String serverActionSchoolDelete;
    @StringRes(R.string.action_students_member)
    String serverActionSchoolStudents;
    @StringRes(R.string.action_delete_user_purchase)
    String serverActionDeleteDelivery;
    @StringRes(R.string.action_get_dates_validation)
    String serverActionRoomsHotel;
    @StringRes(R.string.action_get_hotel_guest)
    String serverActionGuestHotel;


    /**
     * Returns the delivery dates for the current club. This can be null on a null Activity, an
     * empty or unparseable reply, or a successful reply with no data.
     */
    public List<DelDate> getDeliveryDates (Activity context) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            // This cast and getContext() run outside the try block. A ClassCastException here
            // reaches the caller as is rather than becoming TimeOutException.
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                // The token is fetched inside the try block. A runtime failure while getting it
                // surfaces as TimeOutException.
                String token = TokenHelper.getToken(this);
                // The same "26" literal is sent in every request of this class.
                String respStr = proxy.getServerAction(serverActionDeliveryDates, mContext.getCurrentIdClub(), "26",serverDeviceValue, mContext.getUserType(), token);

                // The null check and TextUtils.isEmpty overlap, because isEmpty is already true
                // for null. A blank reply skips parsing and falls through to return null.
                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse<List<DelDate>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<DelDate>>>() {
                    });
                    // When the server reports failure, the error is thrown with the localized
                    // prefix and the message, separated by a space.
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        return parametersResponse.data;
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns the delivery hours for the given date in the current club. The date string is passed
     * through as is.
     */
    public List<DelHour> getDeliveryHours(Activity context, String date) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getDeliveryHoursAction(serverActionDeliveryHours, date, mContext.getCurrentIdClub(), "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse<List<DelHour>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<DelHour>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        return parametersResponse.data;
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * The server sends a list, and only its first element is used. An empty list or null data
     * falls through to return null.
     */
    public ClubAdResponse getAdsClub(Activity context) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerAction(serverActionAds, mContext.getCurrentIdClub(), "26",serverDeviceValue, mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse<List<ClubAdResponse>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubAdResponse>>>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    else {
                        // The size check avoids an IndexOutOfBoundsException on an empty list,
                        // which the catch-all would otherwise report as TimeOutException.
                        if(parametersResponse.data!=null && parametersResponse.data.size()>0){
                            return parametersResponse.data.get(0);
                        }
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns the exchanges for the current club, or null under the shared contract.
     */
    public List<ClubExchange> getClubesExchanges(Activity context) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerAction(serverActionClubExchange, mContext.getCurrentIdClub(), "26",serverDeviceValue, mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse<List<ClubExchange>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubExchange>>>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        return parametersResponse.data;
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns the exchange history for the given member in the current club.
     */
    public List<ClubExchangeStory> getExchangesMember(Activity context, String idMember) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerMemberAction(serverActionExchangeMember, mContext.getCurrentIdClub(), idMember, "26",serverDeviceValue, mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse<List<ClubExchangeStory>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubExchangeStory>>>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        return parametersResponse.data;
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * The reply wraps the students in an object instead of a bare list.
     */
    public List<SchoolStudent> getStudents (Activity context, String idMember) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerMemberAction(serverActionSchoolStudents, mContext.getCurrentIdClub(), idMember, "26",serverDeviceValue, mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse<SchoolStudentResponse> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<SchoolStudentResponse>>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        // If status is true but data is null, this throws NullPointerException,
                        // which the catch-all reports as TimeOutException.
                        return parametersResponse.data.students;
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Sends the password and member id for validation. On success it returns the whole untyped
     * response, so the caller can read its message. A false status throws instead.
     */
    public ClubServerResponse validatePwd (Activity context, String pwd, String idMember) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.schoolValidatePwd(serverActionSchoolValidate, idMember, pwd, mContext.getCurrentIdClub(), "26",serverDeviceValue, mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    // The raw TypeReference leaves data untyped, so only status and message are
                    // relied on here.
                    ClubServerResponse parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        return parametersResponse;
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns the school authorizations for the given member.
     */
    public List<SchoolAuth> getAuthsSchoolMember(Activity context, String idMember) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerMemberAction(serverActionAuthsMember, mContext.getCurrentIdClub(), idMember, "26",serverDeviceValue, mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse<List<SchoolAuth>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<SchoolAuth>>>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        return parametersResponse.data;
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Cancels the authorization idAuth for the member. The whole response is returned only when
     * the status is true.
     */
    public ClubServerResponse deleteAuth(Activity context, String idAuth, String idMember) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                // Note the argument order: the member id comes before the authorization id, unlike
                // this method's own parameter order.
                String respStr = proxy.schoolDeletePwd(serverActionSchoolDelete, idMember, idAuth, mContext.getCurrentIdClub(), "26", serverDeviceValue,mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        return parametersResponse;
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Like getAdsClub, this keeps only the first configuration from the returned list. When there
     * is none, it returns null.
     */
    public DelConfig getDeliveryConfig (Activity context, String idMember) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerMemberAction(serverActionDeliveryConfig, mContext.getCurrentIdClub(), idMember, "26",serverDeviceValue, mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse<List<DelConfig>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<DelConfig>>>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    else {
                        if(parametersResponse.data!=null && parametersResponse.data.size()>0){
                            return parametersResponse.data.get(0);
                        }
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Deletes the member's delivery and returns the response when the status is true.
     */
    public ClubServerResponse deleteDelivery(Activity context, String idMember, String idDelivery ) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.deleteDelivery(serverActionDeleteDelivery, idMember, idDelivery, mContext.getCurrentIdClub(), "26", serverDeviceValue,mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        return parametersResponse;
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * The dates are passed as strings without any checks, and the reply is reduced to its first
     * element.
     */
    public ClubHotelResponse getRoomsAvalaible(Activity context, String idMember, String fromDate, String toDate) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getDateInitEndMemberAction(serverActionRoomsHotel,
                        mContext.getCurrentIdClub(),
                        idMember, fromDate, toDate,
                        "26",
                        serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    ClubServerResponse<List<ClubHotelResponse>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubHotelResponse>>>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        // Only null data is checked here. An empty list makes get(0) throw
                        // IndexOutOfBoundsException, which the catch-all reports as
                        // TimeOutException, not ServerDataException.
                        if (parametersResponse.data != null) {
                            ClubHotelResponse response = parametersResponse.data.get(0);
                            // A null first element is treated as a server failure, even though the
                            // status was true.
                            if(response == null) {
                                throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                            }
                            return response;
                        }
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Returns the hotel guests for the given member, or null under the shared contract.
     */
    public List<ClubHotelGuess> getGuestHotel(Activity context, String idMember) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();

            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerMemberAction(serverActionGuestHotel, mContext.getCurrentIdClub(), idMember, "26",serverDeviceValue, mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse<List<ClubHotelGuess>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubHotelGuess>>>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        return parametersResponse.data;
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException io) {
                throw io;
            } catch (ServerDataException dte) {
                throw dte;
            } catch (Exception ex) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * This is a non-static inner class, so an instance can only be created with an enclosing
     * ClubServiceClient. It carries no message or cause, so the original exception is lost.
     */
    public class TimeOutException extends Exception {
        public TimeOutException() {
        }
    }

    /**
     * This is also a non-static inner class. Its message is the localized server-error prefix
     * followed by the server's message.
     */
    public class ServerDataException extends Exception {
        public ServerDataException(String message) {
            super(message);
        }
    }

}
