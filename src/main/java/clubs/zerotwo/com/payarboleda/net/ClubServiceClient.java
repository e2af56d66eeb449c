package clubs.zerotwo.com.payarboleda.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubInformation;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubNews;
import clubs.zerotwo.com.payarboleda.wrappers.ClubRestaurant;
import clubs.zerotwo.com.payarboleda.wrappers.ClubSection;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;

import com.dingo.activities.net.DingoHttpComponentsClientHttpRequestFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * Implements the services to webService server.
 */
@EBean
public class ClubServiceClient {
        @RootContext
        Context gContext;
        /**
         * Both timeouts are in milliseconds: 30000 ms is 30 seconds for connecting and another 30
         * seconds for reading.
         */
        private static final int CONNECTION_TIME_OUT = 30000;
        private static final int READ_TIME_OUT = 30000;
        private ObjectMapper mMapper;

        @StringRes(R.string.root_url)
        String baseUrl;

        @StringRes(R.string.action_close_session)
        String serverActionCloseSession;

        @StringRes(R.string.action_delete_user_purchase)
        String serverActionDeleteDelivery;

        @StringRes(R.string.action_get_contractor_history)
        String serverActionHistoryContractors;

        @StringRes(R.string.action_verify_document_guest)
        String serverActionVerifyDocument;

        @StringRes(R.string.action_get_guest_v1_history)
        String serverActionHistoryGuestV1;

        @StringRes(R.string.action_get_guest_v2_history)
        String serverActionHistoryGuestV2;

        @StringRes(R.string.action_previous_guest_member)
        String serverActionPreviousGuestMember;

        @StringRes(R.string.action_login)
        String serverActionLogin;

        @StringRes(R.string.action_associated_reservations)
        String serverActionAssociatedReservations;

        @StringRes(R.string.action_splash)
        String serverActionSplash;

        @StringRes(R.string.action_access_parameters)
        String serverActionAccessParameters;

        @StringRes(R.string.action_access_employee_parameters)
        String serverActionAccessEmployeeParameters;

        @StringRes(R.string.action_recover_password)
        String serverActionRecoverPassword;

        @StringRes(R.string.action_recover_employee_password)
        String serverActionRecoverEmployeePassword;

        @StringRes(R.string.action_services)
        String serverActionServices;

        @StringRes(R.string.action_events)
        String serverActionEvents;

        @StringRes(R.string.action_get_my_events)
        String serverActionMemberEvents;

        @StringRes(R.string.action_galleries)
        String serverActionGalleries;

        @StringRes(R.string.action_news)
        String serverActionNews;

        @StringRes(R.string.action_get_notifications)
        String serverActionMemberNotification;

        @StringRes(R.string.action_can_be_user_added_in_group)
        String serverActionCanUserBeAdded;

        @StringRes(R.string.action_restaurant)
        String serverActionRestaurants;

        @StringRes(R.string.action_get_guests_member)
        String serverActionGuestMember;

        @StringRes(R.string.action_members)
        String serverActionMembers;

        @StringRes(R.string.action_beneficiaries)
        String serverActionBeneficiaries;

        @StringRes(R.string.action_get_billings)
        String serverActionBillings;

        @StringRes(R.string.action_member_reservations)
        String serverActionMemberReservations;

        @StringRes(R.string.action_member_in_group_reservations)
        String serverActionInGroupMemberReservations;

        @StringRes(R.string.action_golf_courses_service)
        String serverActionGolfCourses;

        @StringRes(R.string.action_hours_elements_service)
        String serverActionElementsHourService;

        @StringRes(R.string.action_elements_service)
        String serverActionElementsService;

        @StringRes(R.string.action_club_areas)
        String serverActionClubAreas;

        @StringRes(R.string.action_club_areas_employee)
        String serverActionClubEmployeeAreas;

        @StringRes(R.string.action_dates_service)
        String serverActionDatesService;

        @StringRes(R.string.action_hours_service)
        String serverActionHoursService;

        @StringRes(R.string.action_date_elements_service)
        String serverActionElementsDateService;

        @StringRes(R.string.action_elements_hour_service)
        String serverActionHoursElementService;

        @StringRes(R.string.action_hours_without_element_service)
        String serverActionHoursWithoutElementService;

        @StringRes(R.string.action_golf_elements_tee)
        String serverActionGolfTeeService;

        @StringRes(R.string.action_exchanges_member)
        String serverActionExchangeMember;

        @StringRes(R.string.action_exchanges_clubes)
        String serverActionClubExchange;

        @StringRes(R.string.action_get_hotel_guest)
        String serverActionGuestHotel;

        @StringRes(R.string.action_get_hotel_reservation)
        String serverActionHotelResMember;

        @StringRes(R.string.action_get_billing_detail)
        String serverActionBillingDetail;

        @StringRes(R.string.action_get_delivery_dates)
        String serverActionDeliveryDates;

        @StringRes(R.string.action_get_dates_validation)
        String serverActionRoomsHotel;

        @StringRes(R.string.action_get_delivery_hours)
        String serverActionDeliveryHours;

        @StringRes(R.string.action_get_classifieds_categories)
        String serverActionCategoryClassifieds;

        @StringRes(R.string.action_get_classifieds)
        String serverActionClassifieds;

        @StringRes(R.string.action_get_delivery_config)
        String serverActionDeliveryConfig;

        @StringRes(R.string.action_validate_pay_reservation)
        String serverActionValidatePayRes;

        @StringRes(R.string.action_validate_pay_event)
        String serverActionValidatePayEvent;

        @StringRes(R.string.action_pqr_type_employee)
        String serverActionGetPQREmployeeTypes;

        @StringRes(R.string.action_pqr_type)
        String serverActionGetPQRTypes;

        @StringRes(R.string.action_get_pqr_states)
        String serverActionGetPQRStates;

        @StringRes(R.string.action_member_pqrs)
        String serverActionMemberPQRS;

        @StringRes(R.string.action_get_handicap_fedegolf)
        String serverActionFedeHandicap;

        @StringRes(R.string.action_get_user_fedegolf_code)
        String serverActionHandicapUserCode;

        @StringRes(R.string.action_get_user_fedegolf_name)
        String serverActionHandicapUserName;

        @StringRes(R.string.action_get_fedegolf_carduser)
        String serverActionFedegolfCardUser;

        @StringRes(R.string.action_get_user_purchases)
        String serverActionPurchaseMember;

        @StringRes(R.string.action_get_brand_fedegolf)
        String serverActionFedeBrand;

        @StringRes(R.string.action_get_field_fedegolf)
        String serverActionFedeField;

        @StringRes(R.string.action_get_club_fedegolf)
        String serverActionFedeClub;

        @StringRes(R.string.action_get_games_handicap)
        String serverActionFedeGamesHandicap;

        @StringRes(R.string.action_get_detail_handicap)
        String serverActionFedeDetailHandicap;

        @StringRes(R.string.action_get_products)
        String serverActionProducts;

        @StringRes(R.string.action_get_submodules)
        String serverGetSubmodules;

        @StringRes(R.string.action_get_modes)
        String serverActionModes;

        @StringRes(R.string.action_get_assistants)
        String serverActionAssistants;

        @StringRes(R.string.action_get_auth)
        String serverActionAuthsMember;

        @StringRes(R.string.action_get_category_products)
        String serverActionCategoryProducts;

        @StringRes(R.string.action_get_ads)
        String serverActionAds;

        @StringRes(R.string.action_web_module)
        String serverActionWebModule;

        @StringRes(R.string.action_type_documents)
        String serverActionTypeDocuments;

        @StringRes(R.string.action_is_photo_user_changed)
        String serverActionIsUserChangedPhoto;

        @StringRes(R.string.action_is_photo_employee_changed)
        String serverActionIsEmployeeChangedPhoto;

        @StringRes(R.string.action_students_member)
        String serverActionSchoolStudents;

        @StringRes(R.string.action_school_validate)
        String serverActionSchoolValidate;

        @StringRes(R.string.action_cancel_school_auth)
        String serverActionSchoolDelete;

        @StringRes(R.string.action_get_user_mails)
        String serverGetMail;

        @StringRes(R.string.get_mail_config)
        String serverGetMailConfig;

        @StringRes(R.string.action_get_user_mails_types)
        String serverGetMailTypes;

        @StringRes(R.string.action_get_user_polls)
        String serverGetPolls;

        @StringRes(R.string.user_token)
        String userToken;

        @StringRes(R.string.pwd_token)
        String pwdToken;

        @StringRes(R.string.get_token)
        String actionGetToken;

        @StringRes(R.string.get_news_config)
        String serverActionGetNewsConfig;

        @StringRes(R.string.action_news_employee)
        String serverActionEmployeeNews;

        @StringRes(R.string.action_galleries_employee)
        String serverActionEmployeeGalleries;

        @StringRes(R.string.action_events_employee)
        String serverActionEmployeeEvents;

        @StringRes(R.string.action_type_documents_employee)
        String serverActionEmployeeTypeDocuments;

        @StringRes(R.string.action_schedule)
        String serverActionSchedule;

        @StringRes(R.string.action_contact_comments)
        String serverContactComments;

        @StringRes(R.string.action_contact_member_comments)
        String serverContactMemberComments;

        @StringRes(R.string.server_app_version)
        String serverAppVersion;

        @StringRes(R.string.server_app_device)
        String serverDevice;

        @StringRes(R.string.server_app_device_value)
        String serverDeviceValue;

        @StringRes(R.string.server_app_type_app)
        String serverTypeApp;

        @StringRes(R.string.server_error)
        String serverErrorResponse;

        @StringRes(R.string.server_error_response)
        String serverErrorData;

        @StringRes(R.string.conection_error_login)
        String serverErrorLoginData;

        @RestService
        ClubServiceRestPort proxy;

        /**
         * Runs once after the resource strings and the rest proxy are injected, so baseUrl and
         * proxy are non-null here.
         */
        @AfterInject
        public void init() {
                mMapper = new ObjectMapper();
                // Case-insensitive matching lets response fields bind even when their
                // capitalization differs from the wrapper field names.
                mMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
                // The root URL must be set before any proxy call, because the action strings are
                // only relative paths.
                proxy.setRootUrl(baseUrl);

                DingoHttpComponentsClientHttpRequestFactory requestFactory = new DingoHttpComponentsClientHttpRequestFactory();
                proxy.getRestTemplate().setRequestFactory(requestFactory);

                ((SimpleClientHttpRequestFactory) proxy.getRestTemplate().getRequestFactory())
                        .setReadTimeout(READ_TIME_OUT);
                ((SimpleClientHttpRequestFactory) proxy.getRestTemplate().getRequestFactory())
                        .setConnectTimeout(CONNECTION_TIME_OUT);
        }

        /**
         * Inner (non-static) classes: each instance keeps a reference to this client.
         */
        public class TimeOutException extends Exception {}

        public class ServerDataException extends Exception {
                public ServerDataException(String message) {
                        super(message);
                }
        }

        /**
         * Loads the club parameters and stores splashes, geo info, club info, login labels and
         * drawer and center modules in the ClubContext. Returns null when the activity is null,
         * the body is empty or the JSON cannot be parsed.
         */
        public ClubInformation getSystemParameters(Activity context, String userID) throws IOException, TimeOutException, ServerDataException {
                ClubInformation club = null;
                String respStr;
                // A null activity returns null immediately, before any request is made.
                if (context == null) {
                        return null;
                }
                ClubApplication mApp = (ClubApplication) context.getApplication();
                ClubContext mContext = mApp.getContext();
                ClubServerResponse<List<ClubInformation>> parametersResponse;
                try {
                        // The token is fetched before each request, and failures here also become
                        // TimeOutException.
                        String token = TokenHelper.getToken(this);
                        String idClub = mContext.getCurrentIdClub();
                        // With no userID the anonymous splash action is used; otherwise the member
                        // variant sends the user id under the key name the context supplies.
                        if (TextUtils.isEmpty(userID)) {
                                respStr = proxy.getServerAction(serverActionSplash,
                                        idClub,
                                        "26",
                                        serverDeviceValue,
                                        mContext.getUserType(),
                                        token);
                        } else { // Cuando viene un usuario logueado
                                respStr = proxy.getServerMemberUserAction(serverActionSplash,
                                        idClub,
                                        mContext.getKeyParamWSUserId(),
                                        userID,
                                        "26",
                                        serverDeviceValue,
                                        mContext.getUserType(),
                                        token);
                        }
                        // An empty or null body is not treated as an error: club stays null and
                        // the method returns null without writing anything to the context.
                        if (!TextUtils.isEmpty(respStr) && mMapper != null) {
                                parametersResponse =
                                        mMapper.readValue(respStr,
                                                new TypeReference<ClubServerResponse<List<ClubInformation>>>() {
                                                });

                                if (!parametersResponse.status) {
                                        throw new ServerDataException(serverErrorResponse +
                                                " " + parametersResponse.message);
                                }

                                if (parametersResponse.data == null) {
                                        throw new ServerDataException(serverErrorData);
                                }
                                // Only the first element is used. An empty data list throws
                                // IndexOutOfBoundsException here, which the generic catch reports
                                // as TimeOutException.
                                club = parametersResponse.data.get(0);
                                // These writes run in this order and stop at the first failure, so
                                // a null field can leave the context partly updated before
                                // TimeOutException is thrown.
                                mContext.writeSplash(club.splashes);
                                mContext.writeGeoGeneral(club.geoInfo);
                                mContext.writeInfoClub(club);
                                mContext.writeLabelsLoginHandicap(club);
                                mContext.writeAppModules(club.appDrawerModules, club.appCenterModules);
                        }
                } catch (JsonProcessingException e) {
                        Log.d("info:json_Error", e.toString());
                } catch (IOException e) {
                        Log.d("info:ioexception_Error", e.toString());
                        throw e;
                } catch (Exception e) {
                        Log.d("info:exception_Error", e.toString());
                        throw new TimeOutException();
                }
                return club;
        }

        /**
         * Logs in with the given credentials and, on success, stores the member in the context.
         * Returns null when the activity is null, the body is empty or the JSON is invalid.
         */
        public ClubMember loginUser(Activity context, String user, String pwd) throws IOException
                , TimeOutException, ServerDataException {
                ClubMember member = null;

                if (context != null) {
                        ClubApplication mApp = (ClubApplication) context.getApplication();
                        ClubContext mContext = mApp.getContext();
                        ClubServerResponse<ClubMember> parametersResponse;

                        try {
                                String token = TokenHelper.getToken(this);
                                String idClub = mContext.getCurrentIdClub();
                                String respStr = proxy.loginApp(serverActionLogin, user, pwd, idClub, "26",
                                        serverDeviceValue, token);

                                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                                        parametersResponse =
                                                mMapper.readValue(respStr,
                                                        new TypeReference<ClubServerResponse<ClubMember>>() {
                                                        });

                                        if (!parametersResponse.status) {
                                                throw new ServerDataException(serverErrorResponse +
                                                        " " + parametersResponse.message);
                                        }

                                        // data is the member
                                        if (parametersResponse.data == null) {
                                                throw new ServerDataException(serverErrorLoginData);
                                        }
                                        // The server response does not supply the email; it is
                                        // overwritten with the login name, and this must happen
                                        // before the member is written to the context.
                                        parametersResponse.data.email = user;
                                        mContext.writeMemberInfo(parametersResponse.data);
                                        // Credentials are saved together with the club id returned
                                        // by the server, which may differ from the current club.
                                        mContext.loginUser(context, user, pwd, parametersResponse.data.idClub);
                                        member = parametersResponse.data;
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
                }
                return member;
        }

        /**
         * Sends a password recovery request. Returns the parsed response, or null under the same
         * conditions as loginUser.
         */
        public ClubServerResponse recoverPassword(Activity context, String user) throws IOException, TimeOutException, ServerDataException {
                ClubServerResponse<Object> parametersResponse = null;

                if (context != null) {
                        try {
                                String token = TokenHelper.getToken(this);
                                ClubApplication mApp = (ClubApplication) context.getApplication();
                                ClubContext mContext = mApp.getContext();
                                String serverAct = serverActionRecoverPassword;
                                // Employees use a separate recovery action. The user type must be
                                // non-null here, or the NullPointerException surfaces as
                                // TimeOutException.
                                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                                        serverAct = serverActionRecoverEmployeePassword;
                                }
                                String respStr = proxy.recoverPassword(serverAct, user, mContext.getCurrentIdClub(),
                                        "26",
                                        serverDeviceValue, mContext.getUserType(), token);

                                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                                        // The body is parsed as ClubMember data but returned as a
                                        // raw response; callers should rely only on status and
                                        // message.
                                        parametersResponse = (ClubServerResponse)
                                                mMapper.readValue(respStr,
                                                        new TypeReference<ClubServerResponse<ClubMember>>() {
                                                        });

                                        if (!parametersResponse.status) {
                                                throw new ServerDataException(serverErrorResponse +
                                                        " " + parametersResponse.message);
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
                }
                return parametersResponse;
        }

        /**
         * Fetches the sections for any action string. A blank memberUserId sends the anonymous
         * request; otherwise the member id is sent as well.
         */
        public List<ClubSection> getSectionContent(Activity context, String action, String memberUserId) throws IOException, TimeOutException, ServerDataException {
                List<ClubSection> sections = null;
                String respStr;
                ClubServerResponse<List<ClubSection>> parametersResponse;
                if (context != null) {
                        ClubApplication mApp = (ClubApplication) context.getApplication();
                        ClubContext mContext = mApp.getContext();
                        try {
                                String token = TokenHelper.getToken(this);
                                if (TextUtils.isEmpty(memberUserId)) {
                                        respStr = proxy.getServerAction(action,
                                                mContext.getCurrentIdClub(),
                                                "26",
                                                serverDeviceValue,
                                                mContext.getUserType(),
                                                token);
                                } else {
                                        respStr = proxy.getServerMemberUserAction(action,
                                                mContext.getCurrentIdClub(),
                                                mContext.getKeyParamWSUserId(),
                                                memberUserId,
                                                "26",
                                                serverDeviceValue,
                                                mContext.getUserType(),
                                                token);
                                }


                                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                                        parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubSection>>>() {
                                        });

                                        if (!parametersResponse.status) {
                                                throw new ServerDataException(serverErrorResponse +
                                                        " " + parametersResponse.message);
                                        }
                                        // data can be null even when status is true; unlike the
                                        // splash call, this is passed through as null.
                                        sections = parametersResponse.data;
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
                }
                return sections;
        }

        /**
         * Fetches news for a section. It always uses the section endpoint, even when memberUserId
         * is empty.
         */
        public List<ClubNews> getNews(Activity context, String memberUserId, String idSection) throws IOException, TimeOutException, ServerDataException {
                List<ClubNews> news = null;

                if (context != null) {
                        ClubApplication mApp = (ClubApplication) context.getApplication();
                        ClubContext mContext = mApp.getContext();

                        try {
                                String token = TokenHelper.getToken(this);
                                // The placeholder value SECTION_USER_ID is replaced by an empty
                                // section id before the request is sent.
                                if (!TextUtils.isEmpty(idSection) && idSection.equals("SECTION_USER_ID")) {
                                        idSection = "";
                                }
                                String serverAct = serverActionNews;
                                // Employees get a separate news action, chosen with a
                                // case-insensitive match on the user type.
                                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                                        serverAct = serverActionEmployeeNews;
                                }
                                String respStr = proxy.getServerSectionAction(serverAct,
                                        mContext.getCurrentIdClub(),
                                        mContext.getKeyParamWSUserId(),
                                        memberUserId,
                                        idSection,
                                        "26",
                                        serverDeviceValue,
                                        mContext.getUserType(),
                                        token);

                                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                                        ClubServerResponse<List<ClubNews>> parametersResponse =
                                                mMapper.readValue(respStr,
                                                        new TypeReference<ClubServerResponse<List<ClubNews>>>() {
                                                        });

                                        if (!parametersResponse.status) {
                                                throw new ServerDataException(serverErrorResponse +
                                                        " " + parametersResponse.message);
                                        }
                                        // A null data field with a true status returns null rather
                                        // than an empty list.
                                        news = parametersResponse.data;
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
                }
                return news;
        }

        /**
         * Fetches the restaurants of the current club with the anonymous action. No user id is
         * sent.
         */
        public List<ClubRestaurant> getRestaurants(Activity context) throws IOException, TimeOutException, ServerDataException {
                List<ClubRestaurant> restaurants = null;

                if (context != null) {
                        ClubApplication mApp = (ClubApplication) context.getApplication();
                        ClubContext mContext = mApp.getContext();

                        try {
                                String token = TokenHelper.getToken(this);
                                String respStr = proxy.getServerAction(serverActionRestaurants,
                                        mContext.getCurrentIdClub(),
                                        "26",
                                        serverDeviceValue,
                                        mContext.getUserType(),
                                        token);

                                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                                        ClubServerResponse<List<ClubRestaurant>> parametersResponse =
                                                mMapper.readValue(respStr,
                                                        new TypeReference<ClubServerResponse<List<ClubRestaurant>>>() {
                                                        });

                                        if (!parametersResponse.status) {
                                                throw new ServerDataException(serverErrorResponse +
                                                        " " + parametersResponse.message);
                                        }
                                        // May be null when the server reports success without any
                                        // data.
                                        restaurants = parametersResponse.data;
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
                }
                return restaurants;
        }

}
