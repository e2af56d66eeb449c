package clubs.zerotwo.com.payarboleda.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGallery;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGuestMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContact;
import clubs.zerotwo.com.payarboleda.wrappers.documents.ClubFile;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubEvents;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResDate;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResDateElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResService;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubGolfCourseResElement;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Every public method uses the same contract. A null Activity returns null without a request. The
 * Activity's application must be a ClubApplication, or the cast throws ClassCastException outside
 * the handled block.
 */
@EBean
public class ClubServiceClient {

    /**
     * Binding the interface
     */
    @RestService
    ClubServiceRestPort proxy;

    /**
     * Every parse is guarded by a null check on this field, so while it stays null each request is
     * sent but no result is parsed.
     */
    private ObjectMapper mMapper;

    /**
     * Inject remote action value
     */
    @StringRes(R.string.action_events)
    String serverActionEvents;

    @StringRes(R.string.action_events_employee)
    String serverActionEmployeeEvents;

    @StringRes(R.string.action_galleries)
    String serverActionGalleries;

    @StringRes(R.string.action_galleries_employee)
    String serverActionEmployeeGalleries;

    @StringRes(R.string.action_date_elements_service)
    String serverActionElementsDateService;

    /**
     * Inject remote action value
     */
    @StringRes(R.string.action_elements_service)
    String serverActionElementsService;

    @StringRes(R.string.action_dates_service)
    String serverActionDatesService;

    @StringRes(R.string.action_services)
    String serverActionServices;

    @StringRes(R.string.action_type_documents)
    String serverActionTypeDocuments;

    @StringRes(R.string.action_type_documents_employee)
    String serverActionEmployeeTypeDocuments;

    @StringRes(R.string.action_golf_courses_service)
    String serverActionGolfCourses;

    @StringRes(R.string.action_get_guests_member)
    String serverActionGuestMember;

    @StringRes(R.string.action_previous_guest_member)
    String serverActionPreviousGuestMember;

    /**
     * Inject server error action
     */
    @StringRes(R.string.server_error)
    String serverErrorResponse;

    /**
     * Inject param device value
     */
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;

    /**
     * Signals a response that parsed but reported failure. Its message already includes the
     * localized error prefix, so callers can show it directly.
     */
    public class ServerDataException extends Exception {

        public ServerDataException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Carries no message or cause. It stands for every unexpected failure inside a request, not
     * only timeouts.
     */
    public class TimeOutException extends Exception {

    }

    /**
     * Loads events for a member and section on sDate. Returns the parsed list, or null when
     * context is null, the body is empty, or the JSON cannot be parsed. Throws ServerDataException
     * when status is false, and TimeOutException for any other failure inside the request.
     */
    public List<ClubEvents> getEvents(Activity context, String idMember,
                                      String idSection, String sDate) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubEvents>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                // The literal "SECTION_USER_ID" is sent as an empty section id. Any other value,
                // including null, is passed through as given.
                if (!TextUtils.isEmpty(idSection) && idSection.equals("SECTION_USER_ID")) {
                    idSection = "";
                }

                String serverAct = serverActionEvents;

                // The user type "Empleado" (in any letter case) switches to the employee variant
                // of the action. getUserType() must not be null here, or the call fails inside the
                // try and surfaces as TimeOutException.
                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                    serverAct = serverActionEmployeeEvents;
                }

                // The argument order must match getServerSectionDateAction in ClubServiceRestPort.
                // The id arguments are all Strings, so a swap still compiles.
                respStr = proxy.getServerSectionDateAction(
                        serverAct,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        idMember, idSection, "26", serverDeviceValue, mContext.getUserType(), token, sDate);


                // A null or empty body, or an unset mMapper, skips parsing without any exception,
                // so the method returns null. Callers must treat null as "no result", separate
                // from an empty list.
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubEvents>>>() {
                    });
                    // A parsed response with status false becomes a ServerDataException. Its
                    // message is the localized server error text, a space, and the server's
                    // message, for example "<server_error> Invalid member". It is rethrown
                    // unchanged by the catch below.
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    // This may itself be null if the server sent status true with no data.
                    return parametersResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }

    /**
     * Same flow as getEvents without the date. It has the same section-id rewrite and employee
     * action switch, and the same null and exception rules.
     */
    public List<ClubGallery> getGalleries(Activity context, String idMember,
                                          String idSection) throws IOException, TimeOutException, ServerDataException {
        ClubServerResponse<List<ClubGallery>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                if (!TextUtils.isEmpty(idSection) && idSection.equals("SECTION_USER_ID")) {
                    idSection = "";
                }
                String serverAct = serverActionGalleries;
                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                    serverAct = serverActionEmployeeGalleries;
                }
                respStr = proxy.getServerSectionAction(
                        serverAct,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        idMember, idSection, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubGallery>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }

    /**
     * The action is supplied by the caller, not taken from an injected resource, and fText is
     * passed as the query value. There is no employee switch and no section rewrite. Null and
     * exception rules match getEvents.
     */
    public List<ClubContact> getContacts(Activity context, String action, String fText) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubContact>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);

                respStr = proxy.getServerQueryAction(
                        action,
                        mContext.getCurrentIdClub(),
                        fText,
                        "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubContact>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }


    /**
     * Uses the injected guest-member action and sends no WS user id parameter. Null and exception
     * rules match getEvents.
     */
    public List<ClubGuestMember> getMemberGuests(Activity context, String idMember) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubGuestMember>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                respStr = proxy.getServerMemberAction(
                        serverActionGuestMember,
                        mContext.getCurrentIdClub(), idMember, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubGuestMember>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }


    /**
     * Identical to getMemberGuests except that it uses the previous-guest action resource.
     */
    public List<ClubGuestMember> getPreviousGuestMember(Activity context, String idMember) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubGuestMember>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                respStr = proxy.getServerMemberAction(
                        serverActionPreviousGuestMember,
                        mContext.getCurrentIdClub(), idMember, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubGuestMember>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }

    /**
     * Returns the whole response instead of its data, because a cancel carries no typed payload. A
     * status of false still throws ServerDataException, so a non-null return always has status
     * true.
     */
    public ClubServerResponse cancelGuestInvitation(Activity context, String idMember, String idInvitation, String action) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);

                respStr = proxy.cancelGuestInvitationAction(
                        action,
                        mContext.getCurrentIdClub(), idMember, idInvitation, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // A raw TypeReference is used, so any data field is left to Jackson's default
                    // untyped mapping.
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }

    /**
     * Same contract as cancelGuestInvitation, sent through cancelAutorizationAction with a
     * caller-supplied action.
     */
    public ClubServerResponse cancelAutorization(Activity context, String idMember, String idInvitation, String action) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);

                respStr = proxy.cancelAutorizationAction(
                        action,
                        mContext.getCurrentIdClub(),
                        idMember, idInvitation, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }

    /**
     * Sends club id, WS user id and member id with the services action. Null and exception rules
     * match getEvents.
     */
    public List<ClubResService> getServices(Activity context, String idMember) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubResService>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                respStr = proxy.getServerMemberUserAction(
                        serverActionServices,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        idMember, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubResService>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }

    /**
     * Picks the employee document action when the user type is "Empleado", ignoring case. Null and
     * exception rules match getEvents.
     */
    public List<ClubFile> getTypeDocuments(Activity context, String memberId) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubFile>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                String serverAct = serverActionTypeDocuments;

                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                    serverAct = serverActionEmployeeTypeDocuments;
                }

                respStr = proxy.getServerMemberUserAction(
                        serverAct,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        memberId, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubFile>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }

    /**
     * Uses only club id and service id, with no member or user id. Null and exception rules match
     * getEvents.
     */
    public List<ClubResElement> getElements(Activity context, String idService) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubResElement>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                respStr = proxy.getServerServiceAction(
                        serverActionElementsService,
                        mContext.getCurrentIdClub(), idService, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubResElement>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }

    /**
     * The response is parsed as a list of services, and only the first service's dates are
     * returned. Later entries are ignored.
     */
    public List<ClubResDate> getDates(Activity context, String idService, String date) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubResService>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                respStr = proxy.getServerDateServiceAction(
                        serverActionDatesService,
                        date,
                        mContext.getCurrentIdClub(),
                        idService, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubResService>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    // An empty data list makes get(0) throw IndexOutOfBoundsException rather than
                    // return null. The generic catch below turns that into TimeOutException, not
                    // ServerDataException. Only a null first element reaches this check.
                    if (parametersResponse.data.get(0) == null) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data.get(0).dates;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }

    /**
     * numTurns is sent as its decimal text, for example 3 becomes "3". Only the first service's
     * first dateElements list is returned.
     */
    public List<ClubResDateElement> getElementsDate(Activity context, String idService, String date, int numTurns, String typeTurn) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubResService>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                respStr = proxy.getServerServiceDateTurnsAction(
                        serverActionElementsDateService,
                        mContext.getCurrentIdClub(),
                        idService,
                        date,
                        "" + numTurns,
                        typeTurn, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubResService>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    if (parametersResponse.data.get(0) == null) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    // Two levels are unwrapped here: the first service, then its first
                    // dateElements entry. A missing or empty dateElements list throws a runtime
                    // exception, which callers see as TimeOutException.
                    return parametersResponse.data.get(0).dateElements.get(0);
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }


    /**
     * Passes club id, service id and date, and returns the course list as parsed. Null and
     * exception rules match getEvents.
     */
    public List<ClubGolfCourseResElement> getGolfCourses(Activity context, String idService, String date) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubGolfCourseResElement>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                respStr = proxy.getServerServiceDateAction(
                        serverActionGolfCourses,
                        mContext.getCurrentIdClub(), idService, date, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubGolfCourseResElement>>>() {
                    });

                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;
                }
            } catch (JsonProcessingException e) {
                Log.d("json_Error", e.toString());
            } catch (IOException e) {
                throw e;
            } catch (ServerDataException e) {
                throw e;
            } catch (Exception ex) {
                throw new TimeOutException();
            }

        }

        return null;
    }

}
