package clubs.zerotwo.com.payarboleda.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubMyEvent;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayEventRes;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResElementResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResHourResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubGolResHourTeeElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubResGolfElementResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.MultiValueMap;

/**
 * Every query method follows the same order: read club id and user type from ClubContext, fetch a
 * token, call the REST proxy with the action name and common parameters, then unwrap the
 * ClubServerResponse. A false status or null data becomes ServerDataException, malformed JSON is
 * logged and turns into a null or false result, IOException is rethrown as is, and any other
 * failure is reported as TimeOutException.
 */
@EBean
public class ClubServiceClient {

    /**
     * Parsing only happens when this mapper is non-null. While it is null, every query returns
     * null (or false) even if the server answered.
     */
    private ObjectMapper mMapper;
    // SPRING PROXY REST CALL
    // HTTP REST ANNOTATION
    @RestService
    ClubServiceRestPort proxy;

    // ITEMS INJECTED
    @StringRes(R.string.server_app_type_app)
    String serverTypeApp;
    @StringRes(R.string.server_app_device)
    String serverDevice;
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;
    @StringRes(R.string.server_app_version)
    String serverAppVersion;
    @StringRes(R.string.server_error)
    String serverErrorResponse;
    @StringRes(R.string.action_hours_service)
    String serverActionHoursService;
    // ACTION HOURS ELEMENTS  SERVICE
    @StringRes(R.string.action_hours_elements_service)
    String serverActionElementsHourService;

    // ACTION ELEMENTS HOURS SERVICE
    @StringRes(R.string.action_elements_hour_service)
    String serverActionHoursElementService;
    @StringRes(R.string.action_golf_elements_tee)
    String serverActionGolfTeeService;
    @StringRes(R.string.action_members)
    String serverActionMembers;
    @StringRes(R.string.action_can_be_user_added_in_group)
    String serverActionCanUserBeAdded;
    @StringRes(R.string.action_member_reservations)
    String serverActionMemberReservations;
    @StringRes(R.string.action_member_in_group_reservations)
    String serverActionInGroupMemberReservations;
    @StringRes(R.string.action_get_my_events)
    String serverActionMemberEvents;

    @StringRes(R.string.action_hours_without_element_service)
    String serverActionHoursWithoutElementService;

    // METHOD OF QUERY HOURS OF AN ELEMENT
    public List<ClubResHour> getHoursElementService(
            Activity context,
            String idService,
            String idElement,
            String date)
            throws IOException, TimeOutException, ServerDataException {
        // With a null activity there is no application to read the club id and user type from, so
        // the method skips the request and returns null.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();

            try {
                // The token is fetched on every call, so each request carries whatever TokenHelper
                // returns at that moment.
                String token = TokenHelper.getToken(this);
                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getHourElementAction(
                        serverActionHoursElementService,
                        mContext.getCurrentIdClub(),
                        idService,
                        idElement,
                        date,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<List<ClubResHourResponse>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubResHourResponse>>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // VALIDATE THAT THE SERVER RETURN A NULL ANSWER
                    if (parametersResponse.data == null) {
                        // EXCEPTION TELLING THAT IF THE SERVER VALIDATED INCORRECTLY AND SHOWED THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        // RETURN THE HOURS OF THE FIRST RESPONSE
                        return parametersResponse.data.get(0).response;
                    }
                }
            } catch (JsonProcessingException exJson) {
                // JsonProcessingException is a subclass of IOException, so this clause must stay
                // above the IOException one. Otherwise malformed JSON would be rethrown instead of
                // logged, and the method would fall through to return null.
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                // Network and I/O failures keep their own type, so callers can tell them apart
                // from server-side rejections and timeouts.
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }

        // IF NOTHING COMES RETURN NULL
        return null;
    }

    // METHOD OF QUERY HOURS WITHOUT THE ELEMENTS
    public List<ClubResHour> getHoursWithoutElementService(
            Activity context,
            String idService,
            String date,
            int numTurns,
            String typeTurn)
            throws IOException, TimeOutException, ServerDataException {
        // Same flow as getHoursElementService. The difference is that no element id is sent, while
        // the number of turns and the turn type are.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();

            try {
                String token = TokenHelper.getToken(this);
                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getHourWithoutElementAction(
                        serverActionHoursWithoutElementService,
                        mContext.getCurrentIdClub(),
                        idService,
                        date,
                        "" + numTurns,
                        typeTurn,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<List<ClubResHourResponse>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubResHourResponse>>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // VALIDATE THAT THE SERVER RETURN A NULL ANSWER
                    if (parametersResponse.data == null) {
                        // EXCEPTION TELLING THAT IF THE SERVER VALIDATED INCORRECTLY AND SHOWED THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        // RETURN THE HOURS OF THE FIRST RESPONSE
                        return parametersResponse.data.get(0).response;
                    }
                }
            } catch (JsonProcessingException exJson) {
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }

        // IF NOTHING COMES RETURN NULL
        return null;
    }

    // METHOD OF CALL HOURS
    public List<ClubResHour> getHoursService(
            Activity context,
            String idService,
            String date
    )
            throws IOException, TimeOutException, ServerDataException {
        // Unlike the element queries, the hours here come straight from data rather than from the
        // first wrapper's response list.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();

            try {
                String token = TokenHelper.getToken(this);

                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getServerServiceDateAction(serverActionHoursService,
                        mContext.getCurrentIdClub(),
                        idService,
                        date,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<List<ClubResHour>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubResHour>>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // VALIDATE THAT THE SERVER RETURN A NULL ANSWER
                    if (parametersResponse.data == null) {
                        // EXCEPTION TELLING THAT IF THE SERVER VALIDATED INCORRECTLY AND SHOWED THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        // RETURN THE HOURS
                        return parametersResponse.data;
                    }
                }
            } catch (JsonProcessingException exJson) {
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }

        // IF NOTHING COMES RETURN NULL
        return null;
    }

    /***
     * Request the server to get the hour and elements
     * information
     * @param idService
     * @param date
     * @param hour
     * @return
     */
    public List<ClubResElement> getElementsHourService(
            Activity context,
            String idService,
            String date,
            String hour)
            throws IOException, TimeOutException, ServerDataException {
        // The result is the element list of the first wrapper only; any further wrappers in data
        // are ignored.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();

            try {
                String token = TokenHelper.getToken(this);

                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getActionDateHourAction(
                        serverActionElementsHourService,
                        mContext.getCurrentIdClub(),
                        idService,
                        date,
                        hour,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<List<ClubResElementResponse>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubResElementResponse>>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // VALIDATE THAT THE SERVER RETURN A NULL ANSWER
                    if (parametersResponse.data == null) {
                        // EXCEPTION TELLING THAT IF THE SERVER VALIDATED INCORRECTLY AND SHOWED THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        // RETURN THE ELEMENTS OF THE FIRST RESPONSE
                        return parametersResponse.data.get(0).response;
                    }
                }
            } catch (JsonProcessingException exJson) {
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }

        // IF NOTHING COMES RETURN NULL
        return null;
    }

    /***
     * Request the server to get the golf tee elements
     * information
     * @param idService
     * @param date
     * @param idCourseGolf
     * @return
     */
    public List<ClubGolResHourTeeElement> getElementsGolfService(
            Activity context,
            String idService,
            String date,
            String idCourseGolf)
            throws IOException, TimeOutException, ServerDataException {
        // The result is the tee element list of the first wrapper only.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();

            try {
                String token = TokenHelper.getToken(this);
                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getGolfElements(
                        serverActionGolfTeeService,
                        mContext.getCurrentIdClub(),
                        idService,
                        date,
                        idCourseGolf,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<List<ClubResGolfElementResponse>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubResGolfElementResponse>>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // VALIDATE THAT THE SERVER RETURN A NULL ANSWER
                    if (parametersResponse.data == null) {
                        // EXCEPTION TELLING THAT IF THE SERVER VALIDATED INCORRECTLY AND SHOWED THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        // RETURN THE TEE ELEMENTS OF THE FIRST RESPONSE
                        return parametersResponse.data.get(0).response;
                    }
                }
            } catch (JsonProcessingException exJson) {
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }

        // IF NOTHING COMES RETURN NULL
        return null;
    }

    /**
     * Call REST member filtered
     *
     * @param context
     * @param filter
     * @return
     * @throws IOException
     * @throws TimeOutException
     * @throws ServerDataException
     */
    public List<ClubMember> getClubMembersFilter(Activity context, String filter, String idUser)
            throws IOException, TimeOutException, ServerDataException {
        // The filter and idUser go to the server as given; no trimming or empty check happens
        // here.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {

                String token = TokenHelper.getToken(this);
                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getServerQueryActionUser(serverActionMembers,
                        mContext.getCurrentIdClub(),
                        filter,
                        idUser,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<List<ClubMember>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubMember>>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // VALIDATE THAT THE SERVER RETURN A NULL ANSWER
                    if (parametersResponse.data == null) {
                        // EXCEPTION TELLING THAT IF THE SERVER VALIDATED INCORRECTLY AND SHOWED THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    } else {
                        // RETURN THE MEMBERS
                        return parametersResponse.data;

                    }
                }
            } catch (JsonProcessingException exJson) {
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }
        return null;
    }

    /**
     * Call to valid a user date that can be added
     * to a group
     *
     * @param context
     * @param idMember
     * @return
     * @throws IOException
     * @throws TimeOutException
     * @throws ServerDataException
     */
    public boolean isUserValidableForAdd(Activity context, String idMember, String date)
            throws IOException, TimeOutException, ServerDataException {
        // The caller's own id comes from ClubContext, and idMember is the member being checked for
        // the given date.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                // GET TOKEN IN STRING
                String token = TokenHelper.getToken(this);
                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getServerDateMemberAction(serverActionCanUserBeAdded,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        idMember,
                        date,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<Object> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<Object>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // RETURN TRUE OR FALSE
                    return parametersResponse.status;
                }
            } catch (JsonProcessingException exJson) {
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }
        // Also reached when the response is empty or the JSON could not be parsed.
        return false;
    }

    /**
     * This call sends data to ws pay per event
     *
     * @param context
     * @param mrvDataRequest
     * @return
     * @throws IOException
     */
    public ClubServerResponse sendPostPayEventAction(Context context, MultiValueMap mrvDataRequest)
            throws IOException, JsonProcessingException, TimeOutException, ServerDataException {
        // The whole method sits inside the try, so a failed cast of the application context is
        // also reported as TimeOutException.
        try {
            String token = TokenHelper.getToken(this);

            // GET CONTEXT OF THE APPLICATION
            ClubApplication mApplication = (ClubApplication) context.getApplicationContext();
            ClubContext mContext = mApplication.getContext();
            // ADD THE COMMON PARAMETERS OF THE REQUEST
            mrvDataRequest.add("IDClub", mContext.getCurrentIdClub());
            String versionCode = "26";
            mrvDataRequest.add(serverAppVersion, versionCode);
            mrvDataRequest.add(serverDevice, serverDeviceValue);
            mrvDataRequest.add(serverTypeApp, mContext.getUserType());
            mrvDataRequest.add("TokenID", token);
            String respStr = proxy.setServerPost(mrvDataRequest);
            // DESIRIALIZE THE DATA IF YOU GET A RESPONSE
            if (!TextUtils.isEmpty(respStr) && mMapper != null) {
                // The payload is typed as PayEventRes, and the whole wrapper is returned so the
                // caller also gets status and message.
                ClubServerResponse<PayEventRes> serverContactResponse =
                        mMapper.readValue(respStr, new TypeReference<ClubServerResponse<PayEventRes>>() {
                        });
                if (!serverContactResponse.status) {
                    throw new ServerDataException(serverErrorResponse + " " + serverContactResponse.message);
                } else {
                    return serverContactResponse;
                }

            }
        } catch (JsonProcessingException exJson) {
            Log.d("json_Error", exJson.toString());

        } catch (ServerDataException exception) {
            throw exception;
        } catch (IOException exIO) {
            // ERROR IN CALL OF SERVER
            throw exIO;
        } catch (final Exception e) {
            throw new TimeOutException();
        }
        // Reached on an empty response, a null mapper, or JSON that failed to parse.
        return null;
    }

    /**
     * Sends the given parameters to the server
     * by POST
     *
     * @param context
     * @param mrvDataRequest
     * @return
     * @throws IOException
     */
    public ClubServerResponse sendPostAction(Context context, MultiValueMap mrvDataRequest)
            throws IOException, JsonProcessingException, TimeOutException, ServerDataException {
        // Same as sendPostPayEventAction, except that the payload is left untyped as Object.
        try {
            String token = TokenHelper.getToken(this);
            // GET CONTEXT OF THE APPLICATION
            ClubApplication mApplication = (ClubApplication) context.getApplicationContext();
            ClubContext mContext = mApplication.getContext();
            // ADD THE COMMON PARAMETERS OF THE REQUEST
            mrvDataRequest.add("IDClub", mContext.getCurrentIdClub());
            String versionCode = "26";
            mrvDataRequest.add(serverAppVersion, versionCode);
            mrvDataRequest.add(serverDevice, serverDeviceValue);
            mrvDataRequest.add(serverTypeApp, mContext.getUserType());
            mrvDataRequest.add("TokenID", token);
            String respStr = proxy.setServerPost(mrvDataRequest);
            // DESIRIALIZE THE DATA IF YOU GET A RESPONSE
            if (!TextUtils.isEmpty(respStr) && mMapper != null) {
                // The whole wrapper is returned, and its data is whatever structure Jackson builds
                // for an untyped Object.
                ClubServerResponse<Object> serverContactResponse =
                        mMapper.readValue(respStr, new TypeReference<ClubServerResponse<Object>>() {
                        });
                if (!serverContactResponse.status) {
                    throw new ServerDataException(serverErrorResponse + " " + serverContactResponse.message);
                } else {
                    return serverContactResponse;
                }

            }
        } catch (JsonProcessingException exJson) {
            Log.d("json_Error", exJson.toString());

        } catch (ServerDataException exception) {
            throw exception;
        } catch (IOException exIO) {
            // ERROR IN CALL OF SERVER
            throw exIO;
        } catch (final Exception e) {
            throw new TimeOutException();
        }
        return null;
    }

    /**
     * Returns to user events calendar
     *
     * @param context
     * @param idMember
     * @return
     * @throws IOException
     */
    public List<ClubMyEvent> getUserEvents(
            Activity context,
            String idMember)
            throws IOException, TimeOutException, ServerDataException {
        // Events are returned without a null check on data, so a true status with no data gives
        // the caller null, the same as having no response at all.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);

                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getServerMemberAction(serverActionMemberEvents,
                        mContext.getCurrentIdClub(),
                        idMember,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<List<ClubMyEvent>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubMyEvent>>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // RETURN DATA EVENT
                    return parametersResponse.data;
                }
            } catch (JsonProcessingException exJson) {
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }

        // IF NOTHING COMES RETURN NULL
        return null;
    }

    /**
     * Returns to user reservations calendar
     *
     * @param context
     * @param idMember
     * @return
     * @throws IOException
     */
    public List<ClubMyReservation> getReservations(
            Activity context,
            String idMember)
            throws IOException, TimeOutException, ServerDataException {
        // Same request shape as getUserEvents, with only the action name changed.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);

                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getServerMemberAction(serverActionMemberReservations,
                        mContext.getCurrentIdClub(),
                        idMember,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<List<ClubMyReservation>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // RETURN DATA RESERVATIONS
                    return parametersResponse.data;
                }
            } catch (JsonProcessingException exJson) {
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }

        // IF NOTHING COMES RETURN NULL
        return null;
    }

    /**
     * CALL METHOD TO GET RESERVATIONS IN METHOD
     * GROUP OF SENDING THE MEMBER ID
     *
     * @param context
     * @param idMember
     * @return
     * @throws IOException
     * @throws TimeOutException
     * @throws ServerDataException
     */
    public List<ClubMyReservation> getReservationsInGroup(
            Activity context,
            String idMember)
            throws IOException, TimeOutException, ServerDataException {
        // Same as getReservations, but uses the in-group reservations action.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);

                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getServerMemberAction(serverActionInGroupMemberReservations,
                        mContext.getCurrentIdClub(),
                        idMember,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<List<ClubMyReservation>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // RETURN DATA RESERVATIONS
                    return parametersResponse.data;
                }
            } catch (JsonProcessingException exJson) {
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }

        // IF NOTHING COMES RETURN NULL
        return null;
    }

    /**
     * GET RESERVATION BY RESERVATION CODE (ID)
     *
     * @param context
     * @param idReservation
     * @param idMember
     * @return
     * @throws IOException
     * @throws TimeOutException
     * @throws ServerDataException
     */
    public List<ClubMyReservation> getReservationById(
            Activity context,
            String idMember,
            String idReservation)
            throws IOException, TimeOutException, ServerDataException {
        // Uses the member reservations action, plus the reservation id. The result is still a
        // list, so a single match arrives as a one-item list.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();

            try {
                String token = TokenHelper.getToken(this);

                // POST EXECUTION THAT MAKES THE CALL AND RETURNS THE DATA
                String respStr = proxy.getServerMemberActionIdReservation(serverActionMemberReservations,
                        mContext.getCurrentIdClub(),
                        idMember,
                        idReservation,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token
                );
                // VALIDATE THE STRING TO TRANSFORM AND CAST TO JSON
                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // PARSE THE RESPONSE
                    ClubServerResponse<List<ClubMyReservation>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                            });
                    // VALIDATE THAT THE STATE IS TRUE FOR THE QUERY
                    if (!parametersResponse.status) {
                        // EXCEPTION SAYING THE SERVER HAS BEEN VALIDATED INCORRECTLY AND SHOWING THE ERROR
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    // RETURN DATA RESERVATIONS
                    return parametersResponse.data;
                }
            } catch (JsonProcessingException exJson) {
                Log.d("json_Error", exJson.toString());

            } catch (IOException exIO) {
                throw exIO;
            } catch (ServerDataException exce) {
                // UNCAPTURED SERVER ERROR
                throw exce;
            } catch (Exception e) {
                // ANY OTHER ERROR IS REPORTED AS A TIMEOUT
                throw new TimeOutException();
            }
        }

        // IF NOTHING COMES RETURN NULL
        return null;
    }

    /**
     * To notify error in ws
     */
    public class ServerDataException extends Exception {
        /**
         * The message is built as the server error text, a space, then the server's message. A
         * null server message appears as "null".
         */
        public ServerDataException(String message) {
            super(message);
        }
    }

    /**
     * To notify server delay in Call
     */
    public class TimeOutException extends Exception {
    }
}
