package clubs.zerotwo.com.payarboleda.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.employees.wrappers.access.ClubAccessResponse;
import clubs.zerotwo.com.payarboleda.employees.wrappers.pqr.ClubPQRState;
import clubs.zerotwo.com.payarboleda.employees.wrappers.schedule.ClubSchedule;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.ClubToken;
import clubs.zerotwo.com.payarboleda.wrappers.guests.ClubHistoryGuest;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailConfig;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailResponse;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailType;
import clubs.zerotwo.com.payarboleda.wrappers.news.ClubNewsConfig;
import clubs.zerotwo.com.payarboleda.wrappers.poll.ClubPollResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservation;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EBean
public class ClubServiceClient {

    // Spring's RestTemplate client for the REST endpoint (injected by Android Annotations)
    @RestService
    ClubServiceRestPort proxy;

    @StringRes(R.string.action_get_guest_v2_history)
    String serverActionHistoryGuestV2;

    @StringRes(R.string.action_get_contractor_history)
    String serverActionHistoryContractors;

    @StringRes(R.string.action_verify_document_guest)
    String serverActionVerifyDocument;

    @StringRes(R.string.action_members)
    String serverActionMembers;

    @StringRes(R.string.action_schedule)
    String serverActionSchedule;

    @StringRes(R.string.action_member_reservations)
    String serverActionMemberReservations;

    @StringRes(R.string.action_get_user_mails)
    String serverGetMail;

    @StringRes(R.string.action_get_user_mails_types)
    String serverGetMailTypes;

    @StringRes(R.string.get_news_config)
    String serverActionGetNewsConfig;

    @StringRes(R.string.get_mail_config)
    String serverGetMailConfig;

    @StringRes(R.string.action_get_user_polls)
    String serverGetPolls;

    @StringRes(R.string.action_get_pqr_states)
    String serverActionGetPQRStates;

    @StringRes(R.string.get_token)
    String actionGetToken;

    @StringRes(R.string.server_app_version)
    String serverAppVersion;

    @StringRes(R.string.server_app_device)
    String serverDevice;

    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;

    @StringRes(R.string.server_app_type_app)
    String serverTypeApp;

    @StringRes(R.string.user_token)
    String userToken;

    @StringRes(R.string.pwd_token)
    String pwdToken;

    @StringRes(R.string.server_error)
    String serverErrorResponse;

    // Jackson ObjectMapper To parse JSON Results
    private ObjectMapper mMapper;

    ////////////////////////////////////////////////////////////////////
    ///////// getHistoryGuestV2: Invite Guest V2 history Data /////////////
    ////////////////////////////////////////////////////////////////////
    public List<ClubHistoryGuest> getHistoryGuestV2(Activity context, String idMember, String idGuest) throws IOException, TimeOutException, ServerDataException {
        // A null context skips the request entirely and the method returns null, so callers must
        // treat null as "nothing loaded" and not as an empty history.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubHistoryGuest>> parametersResponse;
                // The token is fetched before every request, so each call may make an extra round
                // trip through getToken on this same client before the real query is sent.
                String token = TokenHelper.getToken(this);
                serverResponseS = proxy.getHistoryGuestv2(idGuest, serverActionHistoryGuestV2, idMember,
                        mContext.getCurrentIdClub(),
                        "26",
                        serverDeviceValue, mContext.getUserType(), token);
                // An empty body or a missing mapper skips parsing and falls through to return null
                // without raising an error.
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    // The anonymous TypeReference subclass keeps the generic type at runtime, so
                    // Jackson builds ClubHistoryGuest items instead of plain maps.
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubHistoryGuest>>>() {
                    });
                    // The server reports failure through the status flag inside a normal response,
                    // so a false status becomes a ServerDataException carrying the server message.
                    if (parametersResponse.status) {
                        if (parametersResponse.data != null) {
                            return parametersResponse.data;
                        } else {
                            // A successful status with no data counts as an error here, so this
                            // method never returns null for a parsed response.
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        }
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////
    ///////// getHistoryContractor: Invite contractors history Data /////////////
    ////////////////////////////////////////////////////////////////////
    public List<ClubHistoryGuest> getHistoryContractor(Activity context, String idMember, String idAuth) throws IOException, TimeOutException, ServerDataException {
        // Same contract as getHistoryGuestV2: null context, empty body or unparsable JSON give
        // null, and a false status or null data throws ServerDataException.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubHistoryGuest>> parametersResponse;
                String token = TokenHelper.getToken(this);
                // idAuth goes first and the action string second, matching the parameter order of
                // the guest history call.
                serverResponseS = proxy.getHistoryContractors(idAuth, serverActionHistoryContractors, idMember,
                        mContext.getCurrentIdClub(),
                        "26",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubHistoryGuest>>>() {
                    });
                    if (parametersResponse.status) {
                        if (parametersResponse.data != null) {
                            return parametersResponse.data;
                        } else {
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        }
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////
    ///////// verifyDocument: Verify Document Guest /////////////
    ////////////////////////////////////////////////////////////////////
    public ClubAccessResponse verifyDocument(Activity context, String sDocument) throws IOException, TimeOutException, ServerDataException {
        // Unlike the history calls, a successful status with null data is returned as null here,
        // so null can mean either "no request" or "nothing found".
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<ClubAccessResponse> parametersResponse;
                String token = TokenHelper.getToken(this);
                // The document number is sent as given, and no empty or null check is made on it
                // before the request.
                serverResponseS = proxy.getGuestDocument(serverActionVerifyDocument, sDocument, mContext.getCurrentIdClub(),
                        "26",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<ClubAccessResponse>>() {
                    });
                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }


    ////////////////////////////////////////////////////////////////////
    ///////// getClubAllMembersFilter: With filter, allow all members club Data /////////////
    /////////////////////////////
    public List<ClubMember> getClubAllMembersFilter(Activity context, String filter) throws IOException, TimeOutException, ServerDataException {
        // Same contract as getHistoryGuestV2. A successful status with null data throws instead of
        // returning null.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubMember>> parametersResponse;
                String token = TokenHelper.getToken(this);
                // The filter is passed through the generic query action, the same endpoint
                // getMails uses when a tag is given.
                serverResponseS = proxy.getServerQueryAction(serverActionMembers, mContext.getCurrentIdClub(),
                        filter, "26",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubMember>>>() {
                    });
                    if (parametersResponse.status) {
                        if (parametersResponse.data != null) {
                            return parametersResponse.data;
                        } else {
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        }
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////
    ///////// getPQRStates: Get List PQR /////////////
    ////////////////////////////////////////////////////////////////////
    public List<ClubPQRState> getPQRStates(Activity context) throws IOException, TimeOutException, ServerDataException {
        // A successful status may return null data, because no null check is made on the list
        // here.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubPQRState>> parametersResponse;
                String token = TokenHelper.getToken(this);
                serverResponseS = proxy.getServerAction(serverActionGetPQRStates, mContext.getCurrentIdClub(),
                        "26",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubPQRState>>>() {
                    });
                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////
    ///////// getSchedule: Get List Schedule /////////////
    ////////////////////////////////////////////////////////////////////
    public List<ClubSchedule> getSchedule(Activity context, String idMember, String date) throws IOException, TimeOutException, ServerDataException {
        // The date string is forwarded unchanged, so its format is whatever the schedule action
        // expects.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubSchedule>> parametersResponse;
                String token = TokenHelper.getToken(this);
                // The user id key comes from the club context and is sent alongside idMember, so
                // both identify the caller.
                serverResponseS = proxy.getServerDateMemberAction(serverActionSchedule, mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(), idMember, date,
                        "26",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubSchedule>>>() {
                    });
                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }


    ////////////////////////////////////////////////////////////////////
    ///////// getReservationEmployeeById: Obtiene informacion de una reserva /////////////
    /////////////////////////////
    public List<ClubMyReservation> getReservationEmployeeById(Activity context, String idMember, String idReservation, String idUser) throws IOException, TimeOutException, ServerDataException {
        // Returns the list exactly as sent by the server, which may be null on success. The result
        // is a list even though a single reservation id is requested.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubMyReservation>> parametersResponse;
                String token = TokenHelper.getToken(this);
                // idUser is placed after the device value, not beside idMember, so the order of
                // arguments must match the port method exactly.
                serverResponseS = proxy.getServerEmployeeMemberActionIdReservation(serverActionMemberReservations, mContext.getCurrentIdClub(),
                        idMember, idReservation,
                        "26",
                        serverDeviceValue, idUser, mContext.getUserType(), token);
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                    });
                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////
    ///////// getMails: With filter, or parameter return all mail user  /////////////
    ////////////////////////////////////////////////////////////////////
    public ClubMailResponse getMails(Activity context, String idMember, String tag) throws IOException, TimeOutException, ServerDataException {
        // The server wraps the mail response in a list, and only its first element is returned.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubMailResponse>> parametersResponse;
                String token = TokenHelper.getToken(this);
                // A non-empty tag switches to the filtered query endpoint. A null or empty tag
                // loads the member's mailbox through the member-user action instead.
                if (!TextUtils.isEmpty(tag)) {
                    serverResponseS = proxy.getServerQueryAction(serverGetMail,
                            mContext.getCurrentIdClub(), tag,
                            "26",
                            serverDeviceValue, mContext.getUserType(), token);
                } else {
                    serverResponseS = proxy.getServerMemberUserAction(serverGetMail,
                            mContext.getCurrentIdClub(),
                            mContext.getKeyParamWSUserId(), idMember,
                            "26",
                            serverDeviceValue, mContext.getUserType(), token);
                }
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubMailResponse>>>() {
                    });
                    if (parametersResponse.status) {
                        // An empty list is treated as an error, so get(0) is only reached when at
                        // least one element exists.
                        if ((parametersResponse.data != null) && (parametersResponse.data.size() > 0)) {
                            return parametersResponse.data.get(0);
                        } else {
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        }
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }


    ////////////////////////////////////////////////////////////////////
    ///////// getMailTypes: Return all mail types from server  /////////////
    ////////////////////////////////////////////////////////////////////
    public List<ClubMailType> getMailTypes(Activity context) throws IOException, TimeOutException, ServerDataException {
        // A successful status may return null data, because the list is passed through without a
        // check.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubMailType>> parametersResponse;
                String token = TokenHelper.getToken(this);
                serverResponseS = proxy.getServerAction(serverGetMailTypes,
                        mContext.getCurrentIdClub(),
                        "26",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubMailType>>>() {
                    });
                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }


    ////////////////////////////////////////////////////////////////////
    ///////// getPollsUser: Return all polls from server  /////////////
    ////////////////////////////////////////////////////////////////////
    public List<ClubPollResponse> getPollsUser(Activity context, String idMember) throws IOException, TimeOutException, ServerDataException {
        // Polls are requested per member through the member-user action. A successful status may
        // return null data.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubPollResponse>> parametersResponse;
                String token = TokenHelper.getToken(this);
                serverResponseS = proxy.getServerMemberUserAction(serverGetPolls,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(), idMember,
                        "26",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubPollResponse>>>() {
                    });
                    if (parametersResponse.status) {
                        return parametersResponse.data;
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    ///////// getToken: If info correct return Token data /////////////////
    public ClubToken getToken (ClubContext mContext) throws IOException, TimeOutException, ServerDataException {
        try {
            ClubServerResponse<List<ClubToken>> serverContactResponse;
            // The credentials are sent as form fields in a POST, unlike the other calls, which
            // pass parameters to GET-style port methods.
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("Usuario", userToken);
            params.add("Clave", pwdToken);
            params.add("action", actionGetToken);
            params.add("IDClub", mContext.getCurrentIdClub());
            // The version, device and app-type field names come from string resources, while the
            // user, password, action and club keys are literal names.
            params.add(serverAppVersion, "26");
            params.add(serverDevice, serverDeviceValue);
            params.add(serverTypeApp, mContext.getUserType());
            String serverResponseS = proxy.setServerPost(params);
            // Unlike the other methods, there is no separate null check here; TextUtils.isEmpty
            // already returns true for null.
            if ((!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                serverContactResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubToken>>>() {
                });
                // An empty data list makes get(0) throw IndexOutOfBoundsException, which the
                // generic catch turns into TimeOutException rather than "Unathorized".
                if ((serverContactResponse.status) && (serverContactResponse.data != null) && (serverContactResponse.data.get(0) != null)) {
                    return serverContactResponse.data.get(0);
                } else {
                    // A false status, null data or a null first element all throw with the fixed
                    // message, not the server message.
                    throw new ServerDataException("Unathorized");
                }
            }
        } catch (JsonProcessingException e) {
            Log.d("json_Error", e.toString());
        } catch (ServerDataException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception generic) {
            throw new TimeOutException();
        }
        // Reached when the body is empty, the mapper is missing or the JSON fails to parse, so
        // callers get null, not an exception.
        return null;
    }


    ////////////////////////////////////////////////////////////////////
    ///////// getMailConfig: Return mail configuration from server  /////////////
    ////////////////////////////////////////////////////////////////////
    public ClubMailConfig getMailConfig(Activity context) throws IOException, TimeOutException, ServerDataException {
        // The server wraps the configuration in a list and only the first entry is used. An empty
        // list throws ServerDataException.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubMailConfig>> parametersResponse;
                String token = TokenHelper.getToken(this);
                serverResponseS = proxy.getServerAction(serverGetMailConfig,
                        mContext.getCurrentIdClub(),
                        "26",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubMailConfig>>>() {
                    });
                    if (parametersResponse.status) {
                        if ((parametersResponse.data != null) && (parametersResponse.data.size() > 0)) {
                            return parametersResponse.data.get(0);
                        } else {
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        }
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }

    ///////// Obtiene las configuraciones de las noticias personalizados para el usuario ///////

    public ClubNewsConfig getConfigNews(Activity context, String idMember) throws IOException, TimeOutException, ServerDataException {
        // News settings are loaded per member, and only the first element of the returned list is
        // used. An empty or null list throws.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubNewsConfig>> parametersResponse;
                String token = TokenHelper.getToken(this);
                serverResponseS = proxy.getServerMemberUserAction(serverActionGetNewsConfig,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(), idMember,
                        "26",
                        serverDeviceValue, mContext.getUserType(), token);
                if ((serverResponseS != null) && (!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                    parametersResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubNewsConfig>>>() {
                    });
                    if (parametersResponse.status) {
                        if ((parametersResponse.data != null) && (parametersResponse.data.size() > 0)) {
                            return parametersResponse.data.get(0);
                        } else {
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        }
                    } else {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException | ServerDataException e) {
                throw e;
            } catch (Exception generic) {
                throw new TimeOutException();
            }
        }
        return null;
    }


    /**
     * This is a non-static inner class, so creating one needs an enclosing ClubServiceClient
     * instance. That is why it is only thrown from inside this client.
     */
    public class TimeOutException extends Exception {

    }

    /**
     * This is also a non-static inner class. Its message is the server error prefix joined with
     * the server message, so it may end in "null" when the server sends no message.
     */
    public class ServerDataException extends Exception {

        public ServerDataException(String parameter) {
            super(parameter);
        }
    }

}
