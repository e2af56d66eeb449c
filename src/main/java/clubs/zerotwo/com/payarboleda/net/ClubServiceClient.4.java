package clubs.zerotwo.com.payarboleda.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessContractor;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessGuest;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessParameters;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubArea;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubPQR;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubPQRSType;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.assistant.ClubReservationAssistant;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.assistant.ClubReservationAssistantResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.beneficiaries.ClubReservationMemberBeneficiary;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.modes.ClubReservationMode;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Wraps the generated REST proxy. Each call reads the club id and user type from the application's
 * ClubContext, adds a token, the literal "26" and the device value, then parses a
 * ClubServerResponse envelope. Every public method follows one pattern. A null Activity returns
 * null or false before any request. An empty or null body also returns null or false, and so does
 * a null mMapper, which skips parsing.
 */
@EBean
public class ClubServiceClient {

    @RestService
    ClubServiceRestPort proxy;
    /**
     * When this is null every method returns its null or false result without parsing the
     * response.
     */
    private ObjectMapper mMapper;
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;
    @StringRes(R.string.action_associated_reservations)
    String serverActionAssociatedReservations;
    @StringRes(R.string.action_get_assistants)
    String serverActionAssistants;
    @StringRes(R.string.action_get_modes)
    String serverActionModes;
    @StringRes(R.string.action_access_parameters)
    String serverActionAccessParameters;
    @StringRes(R.string.action_access_employee_parameters)
    String serverActionAccessEmployeeParameters;
    @StringRes(R.string.action_club_areas)
    String serverActionClubAreas;
    @StringRes(R.string.action_club_areas_employee)
    String serverActionClubEmployeeAreas;
    @StringRes(R.string.action_is_photo_user_changed)
    String serverActionIsUserChangedPhoto;
    @StringRes(R.string.action_is_photo_employee_changed)
    String serverActionIsEmployeeChangedPhoto;
    @StringRes(R.string.action_pqr_type)
    String serverActionGetPQRTypes;
    @StringRes(R.string.action_pqr_type_employee)
    String serverActionGetPQREmployeeTypes;
    @StringRes(R.string.action_beneficiaries)
    String serverActionBeneficiaries;
    @StringRes(R.string.server_error)
    String serverErrorResponse;
    @StringRes(R.string.server_error_response)
    String serverErrorData;


    /**
     * This is an inner, non-static class, so an instance can only be created through a
     * ClubServiceClient. It is thrown for any unexpected exception during a call, not only for a
     * timeout.
     */
    public class TimeOutException extends Exception {
    }

    /**
     * Carries a message built from a string resource, plus the server's message where there is
     * one.
     */
    public class ServerDataException extends Exception {
        public ServerDataException(String message) {
            super(message);
        }
    }

    /**
     * Returns the server's data list as given, and it may be null if the envelope has none. Server
     * errors and I/O errors propagate as exceptions.
     */
    public List<ClubMyReservation> getAssociatedReservations(Activity context, String idMember, String idReservation)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            String respStr = proxy.getServerServiceAssociateReservationsAction(serverActionAssociatedReservations, mContext.getCurrentIdClub(),
                    idReservation, idMember, "26", serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubMyReservation>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                            });

                    // Only a true status yields data. A false status becomes a ServerDataException
                    // whose text is the server_error string, a space, then the server's message.
                    // For example "Error" and "No reservations" give "Error No reservations".
                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            // A body that cannot be parsed is only logged. The method then falls through and
            // returns null, so callers cannot tell a bad body from an empty reply.
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }

    public List<ClubPQRSType> getPQRsTypes(Activity context)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            String serverAct = serverActionGetPQRTypes;
            // The "Empleado" user type is matched ignoring case and switches to the employee
            // variant of the action. A null user type throws here, and the generic clause turns
            // that into a TimeOutException.
            if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                serverAct = serverActionGetPQREmployeeTypes;
            }
            String respStr = proxy.getServerAction(serverAct, mContext.getCurrentIdClub(),
                     "26", serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubPQRSType>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubPQRSType>>>() {
                            });

                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }


    /**
     * The action name comes from the caller, not from a string resource, so one method serves
     * several server actions. The user id is taken from the context's ws-user key parameter.
     */
    public List<ClubPQR> getPQRs(Activity context, String idMember, String action)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            String respStr = proxy.getServerMemberUserAction(action, mContext.getCurrentIdClub(), mContext.getKeyParamWSUserId(), idMember,
                    "26", serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubPQR>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubPQR>>>() {
                            });

                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }

    /**
     * Returns only the first element of the data list. A null or empty list fails on get(0) and
     * surfaces as a TimeOutException, not a ServerDataException.
     */
    public ClubPQR getPQRById(Activity context, String idMember, String idPQR, String action)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            String respStr = proxy.getServerPQRAction(action, mContext.getCurrentIdClub(), mContext.getKeyParamWSUserId(), idMember, idPQR,
                    "26", serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubPQR>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubPQR>>>() {
                            });

                    if (parametersResponse.status) {
                        return parametersResponse.data.get(0);
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }

    public List<ClubArea> getClubAreas(Activity context)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            String serverAct = serverActionClubAreas;
            if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                serverAct = serverActionClubEmployeeAreas;
            }
            String respStr = proxy.getServerAction(serverAct, mContext.getCurrentIdClub(),
                    "26", serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubArea>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubArea>>>() {
                            });

                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }


    /**
     * Returns true only when the server reports a true status. A false status throws. False is
     * returned only for a null Activity, an empty body, a missing mapper or an unparsable body.
     * The data list is read as a raw List and ignored.
     */
    public boolean isUserChangedPhoto(Activity context, String idMember)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return false;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            String serverAct = serverActionIsUserChangedPhoto;
            if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                serverAct = serverActionIsEmployeeChangedPhoto;
            }
            String respStr = proxy.getServerMemberUserAction(serverAct, mContext.getCurrentIdClub(),
                    mContext.getKeyParamWSUserId(), idMember, "26",
                    serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List>>() {
                            });

                    if (parametersResponse.status) {
                        return parametersResponse.status;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return false;
    }

    /**
     * The assistants arrive wrapped. The data list holds ClubReservationAssistantResponse objects,
     * and only the response list of the first one is returned.
     */
    public List<ClubReservationAssistant> getAssistantsService(Activity context, String idService,
                                           String date, String hour)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            String respStr = proxy.getActionDateHourAction(serverActionAssistants, mContext.getCurrentIdClub(),
                    idService, date, hour, "26", serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubReservationAssistantResponse>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubReservationAssistantResponse>>>() {
                            });

                    if (parametersResponse.status) {
                        // A null data list is reported as a server error with the server's
                        // message. An empty list still fails on get(0) and surfaces as a
                        // TimeOutException.
                        if (parametersResponse.data == null) {
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        }
                        return parametersResponse.data.get(0).response;
                    } else  {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }

    /**
     * Modes are requested for the single element id passed in.
     */
    public List<ClubReservationMode> getModes(Activity context, String idElement)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            String respStr = proxy.getServerActionIDElement(serverActionModes, mContext.getCurrentIdClub(), idElement,
                    "26", serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubReservationMode>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubReservationMode>>>() {
                            });

                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }

    /**
     * The result is held in a local variable, not returned inside the try, so every non-throwing
     * path ends at the same return. It stays null unless parsing succeeds with a true status.
     */
    public ClubAccessParameters getAccessParameters(Activity context)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubAccessParameters clubAccessParameters = null;

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            String serverAct = serverActionAccessParameters;
            if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                serverAct = serverActionAccessEmployeeParameters;
            }
            String respStr = proxy.getServerAction(serverAct, mContext.getCurrentIdClub(),
                    "26", serverDeviceValue, mContext.getUserType(), token);

            // TextUtils.isEmpty is true for null, so this test covers the same cases as the
            // null-and-empty checks in the other methods.
            if (!TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubAccessParameters>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubAccessParameters>>>() {
                            });

                    if (parametersResponse.status) {
                        // A missing data list uses the server_error_response text alone, without
                        // the server message, unlike the other methods.
                        if (parametersResponse.data == null) {
                            throw new ServerDataException(serverErrorData);
                        }
                        // Only the first parameters object is kept. An empty list raises an index
                        // error that becomes a TimeOutException.
                        clubAccessParameters = parametersResponse.data.get(0);

                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return clubAccessParameters;
    }


    /**
     * The caller's tag and action select what is queried. The request has the same shape as
     * getContractorAccessForMember, and only the type that the envelope is parsed into differs.
     */
    public List<ClubAccessGuest> getGuestAccessForMember(Activity context, String idMember, String action, String tag)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            String respStr = proxy.getServerQueryActionUser(action, mContext.getCurrentIdClub(),
                     tag, idMember, "26", serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubAccessGuest>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubAccessGuest>>>() {
                            });

                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }

    /**
     * The request has the same shape as getGuestAccessForMember, but the data is parsed as
     * ClubAccessContractor entries.
     */
    public List<ClubAccessContractor> getContractorAccessForMember(Activity context, String idMember, String action, String tag)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();
        try {
            String token = TokenHelper.getToken(this);
            String respStr = proxy.getServerQueryActionUser(action, mContext.getCurrentIdClub(),
                    tag, idMember, "26", serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubAccessContractor>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubAccessContractor>>>() {
                            });

                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }


    /**
     * Unlike the other calls, the envelope's data is a single object, not a list. It is returned
     * directly and may be null.
     */
    public ClubReservationMemberBeneficiary getBeneficiaries(Activity context, String idMember, String moduleCall)
            throws IOException, TimeOutException, ServerDataException {

        if (context == null) {
            return null;
        }

        ClubApplication mApplication = (ClubApplication) context.getApplication();
        ClubContext mContext = mApplication.getContext();

        try {
            String token = TokenHelper.getToken(this);
            // The moduleCall is sent as a separate argument beside the beneficiaries action, so
            // the same action can serve several modules.
            String respStr = proxy.getServerMemberActionModule(serverActionBeneficiaries, moduleCall,  mContext.getCurrentIdClub(),
                    idMember, "26", serverDeviceValue, mContext.getUserType(), token);

            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<ClubReservationMemberBeneficiary> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<ClubReservationMemberBeneficiary>>() {
                            });

                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            }

        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (IOException e) {

            throw e;
        } catch (ServerDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TimeOutException();
        }
        return null;
    }

}
