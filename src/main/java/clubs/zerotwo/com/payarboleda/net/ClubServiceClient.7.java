package clubs.zerotwo.com.payarboleda.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.Classified;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.ClassifiedCategory;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContactComment;
import clubs.zerotwo.com.payarboleda.wrappers.guests.ClubHistoryGuest;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelMemReservation;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelReservation;
import clubs.zerotwo.com.payarboleda.wrappers.notifications.ClubNotification;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayReservationRes;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubmodule;
import clubs.zerotwo.com.payarboleda.wrappers.webview.ClubWebView;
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
 * Service calls that fetch and post club data (hotel, pay, classifieds,
 * notifications, contacts, submodules, web views and guest history), mapping
 * each JSON reply into a typed response or throwing on server or timeout errors.
 */
@EBean
public class ClubServiceClient
{
    /**
     * Every parse below is skipped while this is null, so each call then returns null without
     * reading the reply.
     */
    private ObjectMapper mMapper;


    /**
     * Every request goes through this port. A failure it raises that is not an IOException comes
     * back to callers as TimeOutException.
     */
    @RestService
    ClubServiceRestPort proxy;


    @StringRes(R.string.server_error)
    String serverErrorResponse;

    @StringRes(R.string.server_app_type_app)
    String serverTypeApp;

    @StringRes(R.string.server_app_device)
    String serverDevice;

    @StringRes(R.string.server_app_version)
    String serverAppVersion;

    @StringRes(R.string.action_contact_comments)
    String serverContactComments;

    @StringRes(R.string.action_contact_member_comments)
    String serverContactMemberComments;

    @StringRes(R.string.action_get_classifieds_categories)
    String serverActionCategoryClassifieds;

    @StringRes(R.string.action_get_submodules)
    String serverGetSubmodules;

    @StringRes(R.string.action_get_classifieds)
    String serverActionClassifieds;

    @StringRes(R.string.action_get_guest_v1_history)
    String serverActionHistoryGuestV1;

    @StringRes(R.string.action_close_session)
    String serverActionCloseSession;

    @StringRes(R.string.action_validate_pay_reservation)
    String serverActionValidatePayRes;

    @StringRes(R.string.action_validate_pay_event)
    String serverActionValidatePayEvent;

    @StringRes(R.string.action_web_module)
    String serverActionWebModule;

    @StringRes(R.string.action_get_notifications)
    String serverActionMemberNotification;

    @StringRes(R.string.action_get_hotel_reservation)
    String serverActionHotelResMember;

    /**
     * This value is sent under the device key in every request. The app version is always sent as
     * the literal "26".
     */
    @StringRes(R.string.server_app_device_value)
    String serverDeviceValue;

    /**
     * This is thrown for any unexpected failure during a call, not only for timeouts. Each generic
     * catch below maps every non-IO, non-server error to it.
     */
    public class TimeOutException extends Exception
    {
    }

    /**
     * This carries the localized server error text, followed by a space and the message field from
     * the reply.
     */
    public class ServerDataException extends Exception
    {
        public ServerDataException(String eMessage)
        {
            super(eMessage);
        }
    }



    /**
     * Hotel module
     */
    public ClubServerResponse sendPostHotelResAction(Context context, MultiValueMap entity) throws IOException, JsonProcessingException, TimeOutException, ServerDataException
    {
        try
        {
            // The token is fetched inside the try block, so a failure to get it surfaces as
            // TimeOutException.
            String token = TokenHelper.getToken(this);
            // The cast is inside the try block, so an application of another type ends as
            // TimeOutException rather than ClassCastException.
            ClubApplication mAplication = (ClubApplication) context.getApplicationContext();
            final ClubContext mContext = mAplication.getContext();

            // These add to the caller's map. MultiValueMap.add appends, so posting the same map
            // twice sends every common field twice.
            entity.add("IDClub", mContext.getCurrentIdClub());
            entity.add(serverAppVersion, "26");
            entity.add(serverDevice, serverDeviceValue);
            entity.add(serverTypeApp, mContext.getUserType());
            entity.add("TokenID", token);

            String respStr = proxy.setServerPost(entity);

            // A null reply also lands here, because TextUtils.isEmpty treats null as empty.
            if (!TextUtils.isEmpty(respStr) && (mMapper != null))
            {
                ClubServerResponse<List<ClubHotelReservation>> serverContactResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubHotelReservation>>>()
                {
                });
                if (!serverContactResponse.status)
                {
                    throw new ServerDataException(serverErrorResponse + " " + serverContactResponse.message);
                }
                else
                {
                    return serverContactResponse;
                }
            }

        }
        catch (JsonProcessingException e)
        {
            Log.d("json_Error", e.toString());
        }
        catch (ServerDataException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new TimeOutException();
        }


        return null;
    }


    /**
     * This returns the member's hotel reservations, or null when the context is null, the reply is
     * empty or the JSON is unreadable. A successful reply can still yield null data.
     */
    public List<ClubHotelMemReservation> getHotelMemberReservations(Activity context, String idUser, String idObject) throws IOException, TimeOutException, ServerDataException
    {
        if (context != null)
        {
            // Unlike the post methods, this cast runs outside the try block, so a wrong
            // application type propagates as ClassCastException.
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                // The arguments are positional. Their order must match the port method's
                // parameters.
                String respStr = proxy.getServerMemberActionIdReservation(serverActionHotelResMember, mContext.getCurrentIdClub(), idUser,idObject, "26", serverDeviceValue, mContext.getUserType(), token);
                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse<List<ClubHotelMemReservation>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubHotelMemReservation>>>()
                    {
                    });

                    if (!parametersResponse.status)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);

                    }
                    else
                    {
                        return parametersResponse.data;
                    }
                }

            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }
        }
        return null;

    }


    /**
     * This returns the member's notifications. It follows the same null and exception rules as
     * getHotelMemberReservations.
     */
    public List<ClubNotification> getNotificationsUser(Activity context, String idUser) throws IOException, TimeOutException, ServerDataException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerMemberAction(serverActionMemberNotification,mContext.getCurrentIdClub(),idUser,"26",serverDeviceValue,mContext.getUserType(),token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse<List<ClubNotification>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubNotification>>>()
                    {
                    });

                    if (!parametersResponse.status)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);

                    }
                    else
                    {
                        return parametersResponse.data;
                    }
                }

            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }
        }
        return null;

    }


    /**
     * This posts a pay action. The reply is parsed as a single PayReservationRes rather than a
     * list, and the whole response is returned.
     */
    public ClubServerResponse sendPostPayAction(Context context, MultiValueMap entity) throws IOException, JsonProcessingException, TimeOutException, ServerDataException
    {
        try
        {
            String token = TokenHelper.getToken(this);
            ClubApplication mAplication = (ClubApplication) context.getApplicationContext();
            final ClubContext mContext = mAplication.getContext();

            // As with the hotel post, this mutates the caller's map, so reusing it duplicates
            // these fields.
            entity.add("IDClub", mContext.getCurrentIdClub());
            entity.add(serverAppVersion, "26");
            entity.add(serverDevice, serverDeviceValue);
            entity.add(serverTypeApp, mContext.getUserType());
            entity.add("TokenID", token);

            String respStr = proxy.setServerPost(entity);

            if (!TextUtils.isEmpty(respStr) && (mMapper != null))
            {
                ClubServerResponse<PayReservationRes> serverContactResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<PayReservationRes>>()
                {
                });
                if (!serverContactResponse.status)
                {
                    throw new ServerDataException(serverErrorResponse + " " + serverContactResponse.message);
                }
                else
                {
                    return serverContactResponse;
                }
            }

        }
        catch (JsonProcessingException e)
        {
            Log.d("json_Error", e.toString());
        }
        catch (ServerDataException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new TimeOutException();
        }


        return null;
    }


    /**
     * Classified module
     */

    public List<ClassifiedCategory> getCategoriesClassified(Activity context) throws IOException, TimeOutException, ServerDataException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerAction(serverActionCategoryClassifieds, mContext.getCurrentIdClub(), "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse<List<ClassifiedCategory>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClassifiedCategory>>>()
                    {
                    });

                    if (!parametersResponse.status)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    // Missing data is reported the same way as a failed status, with the server
                    // message appended.
                    if (parametersResponse.data == null)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;

                }
            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }


        }
        return null;

    }


    /**
     * This returns classifieds filtered by category, item, text and user. A reply with null data
     * throws instead of returning null.
     */
    public List<Classified> getClassifieds(Activity context, String idClassified, String idCategory, String strFilter, String idUser) throws IOException, TimeOutException, ServerDataException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                // idCategory is passed before idClassified here, which is the reverse of this
                // method's parameter order. Keep the order matched to the port, not to this
                // signature.
                String respStr = proxy.getClassified(serverActionClassifieds, mContext.getCurrentIdClub(), idCategory, idClassified, strFilter, idUser, "26", serverDeviceValue, mContext.getUserType(), token);
                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse<List<Classified>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<Classified>>>()
                    {
                    });

                    if (!parametersResponse.status)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    if (parametersResponse.data == null)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;

                }
            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }


        }
        return null;

    }

    /**
     * This ends the user's session on the server. The parameter key comes from the context and the
     * user id is sent under it. A false status throws ServerDataException.
     */
    public ClubServerResponse closeSession(Activity context, String idUser) throws IOException, TimeOutException, ServerDataException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerMemberUserAction(serverActionCloseSession, mContext.getCurrentIdClub(), mContext.getKeyParamWSUserId(), idUser, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    // This is a raw ClubServerResponse, so any data field is left untyped.
                    ClubServerResponse parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse>()
                    {
                    });

                    if (!parametersResponse.status)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    else
                    {
                        return parametersResponse;
                    }
                }
            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }


        }
        return null;

    }


    /**
     * The status is never checked here, so a failed validation comes back as a normal response.
     * Callers must read status and message themselves. No ServerDataException can escape this
     * method.
     */
    public ClubServerResponse validatePayReservation(Activity context, String idUser, String idObject) throws IOException, TimeOutException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                // idObject goes first to match the port's parameter order.
                String respStr = proxy.validatePayReservation(idObject,
                        serverActionValidatePayRes,
                        mContext.getCurrentIdClub(),
                        idUser,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse>()
                    {
                    });


                    return parametersResponse;

                }
            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }


        }
        return null;

    }


    /**
     * Like validatePayReservation, this returns the response without checking status. The caller
     * decides success from status.
     */
    public ClubServerResponse validatePayEvent(Activity context, String idUser, String idEvent) throws IOException, TimeOutException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.validatePayEvent(idEvent,
                        serverActionValidatePayEvent,
                        mContext.getCurrentIdClub(),
                        idUser,
                        "26",
                        serverDeviceValue,
                        mContext.getUserType(),
                        token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse>()
                    {
                    });


                    return parametersResponse;

                }
            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }


        }
        return null;

    }

    /**
     * Directory module
     */

    public List<ClubContactComment> getContactComments(Activity context, String idContact) throws IOException, TimeOutException, ServerDataException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getContactComments(idContact, serverContactComments, mContext.getCurrentIdClub(), "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse<List<ClubContactComment>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubContactComment>>>()
                    {
                    });

                    if (!parametersResponse.status)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);

                    }
                    else
                    {
                        return parametersResponse.data;

                    }
                }

            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }
        }
        return null;

    }

    /**
     * This reuses the same port call as getContactComments with the member-comments action. The
     * user id takes the place of the contact id.
     */
    public List<ClubContactComment> getContactMemberComments(Activity context, String idUser) throws IOException, TimeOutException, ServerDataException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getContactComments(idUser, serverContactMemberComments, mContext.getCurrentIdClub(), "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse<List<ClubContactComment>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubContactComment>>>()
                    {
                    });

                    if (!parametersResponse.status)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    else
                    {
                        return parametersResponse.data;
                    }
                }
            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }
        }
        return null;

    }

    /**
     * Dynamic modules
     */

    public List<ClubSubmodule> getSubModules(Activity context, String idModule) throws IOException, TimeOutException, ServerDataException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getSubmodules(idModule, serverGetSubmodules, mContext.getCurrentIdClub(), "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse<List<ClubSubmodule>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubSubmodule>>>()
                    {
                    });

                    if (!parametersResponse.status)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }
                    else
                    {
                        return parametersResponse.data;
                    }
                }
            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }
        }
        return null;

    }


    /**
     * Only the first web view entry is returned and the rest are ignored. The status is not
     * checked, so a failed reply with no data returns null instead of throwing.
     */
    public ClubWebView getWebViewModuleInfo(Activity context, String idUser, String idModule) throws IOException, TimeOutException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getModuleMemberInfo(idModule, serverActionWebModule, idUser, mContext.getCurrentIdClub(), "26", serverDeviceValue, mContext.getUserType(), token);
                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse<List<ClubWebView>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubWebView>>>()
                    {
                    });

                    // An empty or missing list yields null rather than an
                    // IndexOutOfBoundsException.
                    if (parametersResponse.data != null && parametersResponse.data.size() > 0)
                    {
                        return parametersResponse.data.get(0);
                    }

                }
            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }
        }
        return null;

    }


    /**
     * This returns the guest's history. A false status or null data both throw
     * ServerDataException, so a non-null result always holds the parsed list.
     */
    public List<ClubHistoryGuest> getHistoryGuestV1(Activity context, String idUser, String idGuest) throws IOException, TimeOutException, ServerDataException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
                // idGuest comes before the action and idUser before the club id, matching the
                // port's parameter order.
                String respStr = proxy.getHistoryGuestv1(idGuest, serverActionHistoryGuestV1, idUser, mContext.getCurrentIdClub(), "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && (mMapper != null))
                {
                    ClubServerResponse<List<ClubHistoryGuest>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubHistoryGuest>>>()
                    {
                    });

                    if (!parametersResponse.status)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    if (parametersResponse.data == null)
                    {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    return parametersResponse.data;
                }
            }
            catch (JsonProcessingException e)
            {
                Log.d("json_Error", e.toString());
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (ServerDataException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new TimeOutException();
            }
        }
        return null;

    }
}
