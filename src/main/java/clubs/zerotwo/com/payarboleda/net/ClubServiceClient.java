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
import clubs.zerotwo.com.payarboleda.employees.wrappers.access.ClubAccessResponse;
import clubs.zerotwo.com.payarboleda.employees.wrappers.pqr.ClubPQRState;
import clubs.zerotwo.com.payarboleda.employees.wrappers.schedule.ClubSchedule;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGallery;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGuestMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubToken;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessContractor;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessGuest;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessParameters;
import clubs.zerotwo.com.payarboleda.wrappers.advertising.ClubAdResponse;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBilling;
import clubs.zerotwo.com.payarboleda.wrappers.billing.ClubBillingResponse;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.Classified;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.ClassifiedCategory;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DelConfig;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DelDate;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DelHour;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.OrderUser;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.ProductCategory;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContact;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContactComment;
import clubs.zerotwo.com.payarboleda.wrappers.documents.ClubFile;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubEvents;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubMyEvent;
import clubs.zerotwo.com.payarboleda.wrappers.exchanges.ClubExchange;
import clubs.zerotwo.com.payarboleda.wrappers.exchanges.ClubExchangeStory;
import clubs.zerotwo.com.payarboleda.wrappers.guests.ClubHistoryGuest;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfBrand;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfClub;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfField;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfHandicapDetail;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfHandicapGame;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfUser;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelGuess;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelMemReservation;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelReservation;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelResponse;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailConfig;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailResponse;
import clubs.zerotwo.com.payarboleda.wrappers.mail.ClubMailType;
import clubs.zerotwo.com.payarboleda.wrappers.news.ClubNewsConfig;
import clubs.zerotwo.com.payarboleda.wrappers.notifications.ClubNotification;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayEventRes;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayReservationRes;
import clubs.zerotwo.com.payarboleda.wrappers.permissions.SchoolAuth;
import clubs.zerotwo.com.payarboleda.wrappers.permissions.SchoolStudent;
import clubs.zerotwo.com.payarboleda.wrappers.permissions.SchoolStudentResponse;
import clubs.zerotwo.com.payarboleda.wrappers.poll.ClubPollResponse;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubArea;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubPQR;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubPQRSType;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResDate;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResDateElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResElementResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResHourResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResService;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.assistant.ClubReservationAssistant;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.assistant.ClubReservationAssistantResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.beneficiaries.ClubReservationMemberBeneficiary;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubGolResHourTeeElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubGolfCourseResElement;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.golf.ClubResGolfElementResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.modes.ClubReservationMode;
import clubs.zerotwo.com.payarboleda.wrappers.submodules.ClubSubmodule;
import clubs.zerotwo.com.payarboleda.wrappers.webview.ClubWebView;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Implements the services to webService server.
 */
@EBean
public class ClubServiceClient {
        /**
         * Root Android context that AndroidAnnotations injects when this bean is built; the
         * request methods take their own Activity or Context argument to reach ClubApplication.
         */
        @RootContext
        Context gContext;
        /**
         * Connect timeout in milliseconds, given to the request factory in init: 30000 ms is 30
         * seconds, and READ_TIME_OUT uses the same figure for the wait on response data.
         */
        private static final int CONNECTION_TIME_OUT = 30000;
        private static final int READ_TIME_OUT = 30000;
        /**
         * Jackson mapper created in init and shared by the parse step of every request method.
         * Each method tests it for null only after the proxy call, so a method called before init
         * still sends its request but then skips parsing and returns null, false or 0.
         */
        private ObjectMapper mMapper;

        /**
         * Root URL of the web service, read from string resources and handed to the proxy in init.
         */
        @StringRes(R.string.root_url)
        String baseUrl;

        /**
         * Most fields from here on are action names that the methods pass to the proxy as the
         * first or second argument of a call. Several come in pairs, and the method picks the
         * employee variant when ClubContext.getUserType() equals "Empleado" ignoring case:
         * password recovery, news, galleries, events, document types, PQR types, club areas,
         * access parameters and the photo-change check.
         */
        @StringRes(R.string.action_close_session)
        String serverActionCloseSession;

        @StringRes(R.string.action_delete_user_purchase)
        String serverActionDeleteDelivery;

        @StringRes(R.string.action_get_contractor_history)
        String serverActionHistoryContractors;

        @StringRes(R.string.action_verify_document_guest)
        String serverActionVerifyDocument;

        /**
         * The two guest-history actions feed getHistoryGuestV1 and getHistoryGuestV2, which call
         * separate proxy methods with the same argument order.
         */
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

        /**
         * Shared by three methods: getReservations lists by member, while getReservationById and
         * getReservationEmployeeById send a reservation id through different proxy methods.
         */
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

        /**
         * Action sent by getRoomsAvalaible together with the member id and a from/to date pair.
         */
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

        /**
         * userToken, pwdToken and actionGetToken are read only by getToken, which posts them as
         * the Usuario, Clave and action fields of its request body.
         */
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

        /**
         * Resource strings used as parameter keys, not values, in the POST bodies built by the
         * sendPost methods and getToken: the version key gets the literal "26", the device key
         * gets serverDeviceValue and the app-type key gets the current user type.
         */
        @StringRes(R.string.server_app_version)
        String serverAppVersion;

        @StringRes(R.string.server_app_device)
        String serverDevice;

        /**
         * Device value sent with the requests in this class, passed by position to the proxy's
         * query methods and under the serverDevice key in POST bodies.
         */
        @StringRes(R.string.server_app_device_value)
        String serverDeviceValue;

        @StringRes(R.string.server_app_type_app)
        String serverTypeApp;

        /**
         * Prefix of most ServerDataException messages, joined by one space to the server's
         * message: prefix P and message "Invalid" give "P Invalid", and a null message gives "P
         * null" through string concatenation.
         */
        @StringRes(R.string.server_error)
        String serverErrorResponse;

        /**
         * Message thrown on its own, with no server text appended, when a splash or
         * access-parameters reply has a true status but null data.
         */
        @StringRes(R.string.server_error_response)
        String serverErrorData;

        /**
         * Message thrown by loginUser when the server reports success but returns no member
         * object.
         */
        @StringRes(R.string.conection_error_login)
        String serverErrorLoginData;

        /**
         * Proxy that AndroidAnnotations generates for ClubServiceRestPort; every network call in
         * this class goes through one of its methods, and init configures its RestTemplate.
         */
        @RestService
        ClubServiceRestPort proxy;

        /**
         * AndroidAnnotations calls this after it injects the string resources and the proxy, which
         * is why baseUrl and proxy can be used here and not in a constructor. The request methods
         * depend on the mapper, root URL and timeouts set here.
         */
        @AfterInject
        public void init() {
                mMapper = new ObjectMapper();
                // Case-insensitive matching lets a JSON key that differs only in case, such as
                // "Status", fill the status field of the wrapper classes.
                mMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
                proxy.setRootUrl(baseUrl);

                // The custom factory replaces the proxy's default one; the timeouts below are
                // applied to this same instance, read back through getRequestFactory().
                DingoHttpComponentsClientHttpRequestFactory requestFactory = new DingoHttpComponentsClientHttpRequestFactory();
                // The casts below assume the installed factory is a SimpleClientHttpRequestFactory
                // or a subclass of it; with any other factory type, init would throw
                // ClassCastException. Both setters take milliseconds.
                proxy.getRestTemplate().setRequestFactory(requestFactory);

                ((SimpleClientHttpRequestFactory) proxy.getRestTemplate().getRequestFactory())
                        .setReadTimeout(READ_TIME_OUT);
                ((SimpleClientHttpRequestFactory) proxy.getRestTemplate().getRequestFactory())
                        .setConnectTimeout(CONNECTION_TIME_OUT);
        }

        /**
         * Raised for failures that are neither I/O errors nor server-reported errors, such as
         * unchecked exceptions from the proxy call or the token lookup, a null dereference, or
         * get(0) on an empty list. It is a non-static inner class, so each instance is tied to an
         * enclosing ClubServiceClient, and code outside this class names it
         * ClubServiceClient.TimeOutException.
         */
        public class TimeOutException extends Exception {}

        /**
         * Means the server answered but the answer cannot be used: the status is false, or data
         * the method needs is missing. Most methods build the message from serverErrorResponse
         * plus the server's message, so the server's reason text reaches the caller.
         */
        public class ServerDataException extends Exception {
                public ServerDataException(String message) {
                        super(message);
                }
        }

        /**
         * Loads the club's splash parameters and stores them in ClubContext. A null or empty
         * userID sends a call with club data only; an id such as "123" uses the member form, which
         * also sends the WS user-id key. Only the first element of data is used. Returns null for
         * a null context, an empty body or malformed JSON. A false status or null data throws
         * ServerDataException, and an empty data list fails in get(0) and surfaces as
         * TimeOutException.
         */
        public ClubInformation getSystemParameters(Activity context, String userID) throws IOException, TimeOutException, ServerDataException {
                ClubInformation club = null;
                String respStr;
                if (context == null) {
                        return null;
                }
                ClubApplication mApp = (ClubApplication) context.getApplication();
                ClubContext mContext = mApp.getContext();
                ClubServerResponse<List<ClubInformation>> parametersResponse;
                try {
                        // The token is fetched before the branch so both request shapes carry it;
                        // a failure while fetching it goes through the same catch clauses as a
                        // failed request.
                        String token = TokenHelper.getToken(this);
                        String idClub = mContext.getCurrentIdClub();
                        // TextUtils.isEmpty treats null and "" alike, so either one selects the
                        // call without a user.
                        if (TextUtils.isEmpty(userID)) {
                                respStr = proxy.getServerAction(serverActionSplash,
                                        idClub,
                                        "26",
                                        serverDeviceValue,
                                        mContext.getUserType(),
                                        token);
                        } else { // Cuando viene un usuario logueado
                                // The member form sends the name of the user-id parameter from
                                // getKeyParamWSUserId() together with the id itself.
                                respStr = proxy.getServerMemberUserAction(serverActionSplash,
                                        idClub,
                                        mContext.getKeyParamWSUserId(),
                                        userID,
                                        "26",
                                        serverDeviceValue,
                                        mContext.getUserType(),
                                        token);
                        }
                        // A null or empty body skips parsing, so the method returns null and
                        // leaves ClubContext untouched.
                        if (!TextUtils.isEmpty(respStr) && mMapper != null) {
                                parametersResponse =
                                        mMapper.readValue(respStr,
                                                new TypeReference<ClubServerResponse<List<ClubInformation>>>() {
                                                });

                                // A false status wins over data: the reply is rejected even when
                                // data is present.
                                if (!parametersResponse.status) {
                                        throw new ServerDataException(serverErrorResponse +
                                                " " + parametersResponse.message);
                                }

                                // Null data gets the bare serverErrorData message, without the
                                // server's text, unlike the status check above.
                                if (parametersResponse.data == null) {
                                        throw new ServerDataException(serverErrorData);
                                }
                                // Only the first club entry is used; later entries in the list are
                                // ignored.
                                club = parametersResponse.data.get(0);
                                // These five writes run in order and are not rolled back: if a
                                // later one throws, the earlier values stay in ClubContext while
                                // the caller receives TimeOutException.
                                mContext.writeSplash(club.splashes);
                                mContext.writeGeoGeneral(club.geoInfo);
                                mContext.writeInfoClub(club);
                                mContext.writeLabelsLoginHandicap(club);
                                mContext.writeAppModules(club.appDrawerModules, club.appCenterModules);
                        }
                } catch (JsonProcessingException e) {
                        // JsonProcessingException extends IOException, so this clause has to come
                        // before the IOException one (the reverse order does not compile).
                        // Malformed JSON is only logged here, and the method returns null.
                        Log.d("info:json_Error", e.toString());
                } catch (IOException e) {
                        // Logged and rethrown unchanged, so network errors reach the caller as
                        // IOException rather than TimeOutException.
                        Log.d("info:ioexception_Error", e.toString());
                        throw e;
                } catch (ServerDataException e) {
                        // Caught and rethrown ahead of the generic clause; otherwise the server's
                        // message would be lost inside a TimeOutException.
                        throw e;
                } catch (Exception e) {
                        Log.d("info:exception_Error", e.toString());
                        // Everything else is logged and reported as TimeOutException without its
                        // cause, including unchecked exceptions such as IndexOutOfBoundsException
                        // from get(0).
                        throw new TimeOutException();
                }
                return club;
        }

        /**
         * Logs the user in for the current club and, on success, saves the member and the
         * credentials in ClubContext. The reply's data is a single ClubMember, not a list. A null
         * context returns null without sending a request; an empty body or malformed JSON also
         * gives null. A false status or a missing member throws ServerDataException.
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
                                // The password goes to the proxy as given, and the request carries
                                // the current club id from ClubContext.
                                String respStr = proxy.loginApp(serverActionLogin, user, pwd, idClub, "26",
                                        serverDeviceValue, token);

                                // The body and the mapper are tested before parsing; if any test
                                // fails, parsing is skipped and member stays null.
                                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                                        parametersResponse =
                                                mMapper.readValue(respStr,
                                                        new TypeReference<ClubServerResponse<ClubMember>>() {
                                                        });

                                        // The status is checked before data is read, so a failed
                                        // login never reaches the ClubContext writes.
                                        if (!parametersResponse.status) {
                                                throw new ServerDataException(serverErrorResponse +
                                                        " " + parametersResponse.message);
                                        }

                                        // data is the member
                                        if (parametersResponse.data == null) {
                                                throw new ServerDataException(serverErrorLoginData);
                                        }
                                        // The member's email is replaced by the login name the
                                        // user typed before it is stored, so ClubContext and the
                                        // returned object both carry that value.
                                        parametersResponse.data.email = user;
                                        mContext.writeMemberInfo(parametersResponse.data);
                                        // Member info is written first. loginUser then records the
                                        // credentials with the club id taken from the reply's
                                        // member, rather than the current club id sent in the
                                        // request.
                                        mContext.loginUser(context, user, pwd, parametersResponse.data.idClub);
                                        member = parametersResponse.data;
                                }
                        } catch (JsonProcessingException e) {
                                // Malformed JSON is only logged, so the caller gets null, the same
                                // result as a null context.
                                Log.d("json_Error", e.toString());
                        } catch (IOException e) {
                                // I/O errors pass through unchanged; the parse-error subtype has
                                // already been caught by the clause above.
                                throw e;
                        } catch (ServerDataException e) {
                                throw e;
                        } catch (Exception e) {
                                // Any other failure, such as an unchecked exception from the proxy
                                // or a failing ClubContext write, is reported as TimeOutException.
                                throw new TimeOutException();
                        }
                }
                return member;
        }

        /**
         * Asks the server to start password recovery for user. If the user type is "Empleado" in
         * any case, the employee recovery action is used instead. Returns the parsed envelope on
         * success; returns null for a null context, an empty body or malformed JSON; throws
         * ServerDataException when the status is false.
         */
        public ClubServerResponse recoverPassword(Activity context, String user) throws IOException, TimeOutException, ServerDataException {
                ClubServerResponse<Object> parametersResponse = null;

                if (context != null) {
                        try {
                                String token = TokenHelper.getToken(this);
                                ClubApplication mApp = (ClubApplication) context.getApplication();
                                ClubContext mContext = mApp.getContext();
                                String serverAct = serverActionRecoverPassword;
                                // getUserType() is dereferenced without a null check; a null type
                                // raises NullPointerException, which the catch-all turns into
                                // TimeOutException.
                                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                                        serverAct = serverActionRecoverEmployeePassword;
                                }
                                // The user name, the current club id and the user type travel with
                                // the chosen action; the user type also picked the action above.
                                String respStr = proxy.recoverPassword(serverAct, user, mContext.getCurrentIdClub(),
                                        "26",
                                        serverDeviceValue, mContext.getUserType(), token);

                                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                                        // The reply is parsed as ClubServerResponse<ClubMember>
                                        // and stored through a raw cast in a
                                        // ClubServerResponse<Object> variable. Only status and
                                        // message are examined, so the element type does not
                                        // affect this method.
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
         * Fetches a list of sections for an action that the caller passes in, rather than one
         * taken from a field. An empty memberUserId selects the club-only call; otherwise the
         * member form sends the WS user-id key with the id. After a true status, data is returned
         * as is and may be null, since this method has no null-data check.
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
                                // Either null or "" selects the club-only call.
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
                                        // With a true status and null data, the method returns
                                        // null, the same value as the failure paths.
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
         * Fetches news for a section. The placeholder section "SECTION_USER_ID" is sent as an
         * empty section id, so "SECTION_USER_ID" becomes "" while "12" stays "12"; employees get
         * the employee news action. The member id is always sent with the WS user-id key, even
         * when it is empty. Returns data after a true status, and null for a null context, an
         * empty body or malformed JSON.
         */
        public List<ClubNews> getNews(Activity context, String memberUserId, String idSection) throws IOException, TimeOutException, ServerDataException {
                List<ClubNews> news = null;

                if (context != null) {
                        ClubApplication mApp = (ClubApplication) context.getApplication();
                        ClubContext mContext = mApp.getContext();

                        try {
                                String token = TokenHelper.getToken(this);
                                // The isEmpty test runs first, so equals is never called on a null
                                // idSection.
                                if (!TextUtils.isEmpty(idSection) && idSection.equals("SECTION_USER_ID")) {
                                        idSection = "";
                                }
                                String serverAct = serverActionNews;
                                // equalsIgnoreCase means "EMPLEADO" or "empleado" also selects the
                                // employee action.
                                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                                        serverAct = serverActionEmployeeNews;
                                }
                                // Argument order for the section call: action, club, user-id key,
                                // member id, section id, then the version literal, device value,
                                // user type and token.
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
         * Fetches the club's restaurant list. Only club-level parameters are sent, with no member
         * id. Returns data after a true status, and null for a null context, an empty body or
         * malformed JSON.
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


    /**
     * Fetches events for a section, filtered by sDate. The "SECTION_USER_ID" placeholder becomes
     * an empty section id, as in getNews, and employees use the employee events action. Returns
     * data from inside the try once the status is true; a null context, an empty body or malformed
     * JSON all end at the final return null.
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
                if (!TextUtils.isEmpty(idSection) && idSection.equals("SECTION_USER_ID")) {
                    idSection = "";
                }

                String serverAct = serverActionEvents;

                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                    serverAct = serverActionEmployeeEvents;
                }

                // sDate is the last argument, after the token. In the other date-based calls here,
                // the date comes before the version literal.
                respStr = proxy.getServerSectionDateAction(
                        serverAct,
                        mContext.getCurrentIdClub(),
                        mContext.getKeyParamWSUserId(),
                        idMember, idSection, "26", serverDeviceValue, mContext.getUserType(), token, sDate);


                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubEvents>>>() {
                    });
                    if (!parametersResponse.status) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    // Returning from inside the try means the final return null is reached only
                    // when the body is empty, the mapper is missing, parsing failed or the context
                    // is null.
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
     * Fetches galleries for a section. It applies the same placeholder rule and employee switch as
     * getEvents, but uses the plain section call without a date.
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
                // The argument order matches getNews: club, user-id key, member id, section id,
                // then the common trailing values.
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
     * Searches contacts with the free text fText under an action the caller chooses. Only the club
     * id, not a member id, goes with the query. Returns data after a true status, and null for a
     * null context, an empty body or malformed JSON.
     */
    public List<ClubContact> getContacts(Activity context, String action, String fText) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubContact>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);

                // fText goes into the query slot as given; null or empty text is not filtered
                // here.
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
     * Fetches the guests of idMember. This member call sends the id without the WS user-id key,
     * unlike the getServerMemberUserAction calls.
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
     * Same request shape as getMemberGuests, with the previous-guest action, and parsed into the
     * same ClubGuestMember list type.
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
     * Cancels one guest invitation through an action the caller chooses, sending the member id and
     * the invitation id. The reply is read as a raw ClubServerResponse and returned whole, so
     * callers get the status and message rather than typed data. A false status throws
     * ServerDataException; null comes only from a null context, an empty body or malformed JSON.
     */
    public ClubServerResponse cancelGuestInvitation(Activity context, String idMember, String idInvitation, String action) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);

                // idInvitation follows the member id and comes before the version literal.
                respStr = proxy.cancelGuestInvitationAction(
                        action,
                        mContext.getCurrentIdClub(), idMember, idInvitation, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr) && mMapper != null) {
                    // The raw TypeReference leaves data as whatever Jackson builds for untyped
                    // JSON: maps, lists or plain values.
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
     * Same flow as cancelGuestInvitation, through cancelAutorizationAction, with idInvitation in
     * the same slot after the member id.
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
     * Lists the reservation services for idMember, sent with the WS user-id key. Data is returned
     * after a true status without a null check.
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
     * Lists document types for memberId; employees ("Empleado", in any case) get the employee list
     * action. The result and failure rules are the same as in getServices.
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
     * Lists the reservation elements of one service, identified only by idService and the club; no
     * member id is sent.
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
     * Fetches the dates of one service. The reply is parsed as a list of ClubResService, and only
     * the dates of its first entry are returned. A false status throws ServerDataException, and so
     * does a JSON null first entry. A null data list raises NullPointerException and an empty one
     * raises IndexOutOfBoundsException, both reported as TimeOutException.
     */
    public List<ClubResDate> getDates(Activity context, String idService, String date) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubResService>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                // Here the date is the second argument, ahead of the club id, unlike most calls in
                // this class.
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

                    if (parametersResponse.data.get(0) == null) {
                        throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                    }

                    // Later service entries in the reply are ignored; the returned dates list may
                    // itself be null.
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
     * Fetches the elements free on a date for a number of turns of a given type. numTurns is sent
     * as text through string concatenation, so 2 becomes "2" and 0 becomes "0". The reply is a
     * list of ClubResService, and the result is the first entry of the first service's
     * dateElements, which is itself the returned list.
     */
    public List<ClubResDateElement> getElementsDate(Activity context, String idService, String date, int numTurns, String typeTurn) throws IOException, TimeOutException, ServerDataException {

        ClubServerResponse<List<ClubResService>> parametersResponse;
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            String respStr;
            try {
                String token = TokenHelper.getToken(this);
                // Argument order: club, service, date, turns, turn type, then the version literal,
                // device value, user type and token.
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

                    // Both get(0) calls fail on empty lists, and a null dateElements fails on
                    // dereference; all three cases end as TimeOutException, not
                    // ServerDataException.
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
     * Lists golf courses for a service on a date; the date follows idService in the call. Returns
     * data as parsed after a true status, so it may be null.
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

    // METHOD OF QUERY HOURS OF AN ELEMENT
    public List<ClubResHour> getHoursElementService(
            Activity context,
            String idService,
            String idElement,
            String date)
            throws IOException, TimeOutException, ServerDataException {
        // Gets the free hours of one element on a date. The reply is a list of ClubResHourResponse
        // wrappers, and only the first wrapper's response list is returned, so any further
        // wrappers are dropped. Null data throws ServerDataException; an empty list fails in
        // get(0) and becomes TimeOutException.
        if (context != null) {
            // GET CONTEXT OF THE ACTIVITY
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();

            try {
                // The token is fetched inside the try, so a failure there follows the same catch
                // rules as the request itself.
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
                // JsonProcessingException is an IOException, so this clause has to stay above the
                // IOException clause for malformed JSON to end as null instead of propagating.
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

    // METHOD OF QUERY HOURS WITHOUT THE ELEMENTS
    public List<ClubResHour> getHoursWithoutElementService(
            Activity context,
            String idService,
            String date,
            int numTurns,
            String typeTurn)
            throws IOException, TimeOutException, ServerDataException {
        // Like getHoursElementService but for the service as a whole, without an element. numTurns
        // is sent as text (4 becomes "4"), followed by typeTurn, after the date. The same wrapper
        // rules apply: only the first response list is returned, and an empty data list ends as
        // TimeOutException.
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
        // Gets the hours of a service on a date. Unlike the two methods above, data here is the
        // list of ClubResHour itself, with no wrapper, so the whole list is returned. Null data
        // throws ServerDataException, and an empty list is returned as is.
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
        // Gets the elements free at one hour of a date for a service; hour is sent as given, after
        // the date. Only the first ClubResElementResponse wrapper's response list is returned, and
        // an empty data list becomes TimeOutException.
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
        // Gets the tee elements of a golf course on a date; idCourseGolf follows the date in the
        // call. Returns the response list of the first ClubResGolfElementResponse wrapper, with
        // the same null and empty-list outcomes as getElementsHourService.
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
        // Searches the current club's members that match filter, sending idUser alongside it. Null
        // data throws ServerDataException, so a returned list is never null. Null comes only from
        // a null context, an empty body or malformed JSON.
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
        // Asks whether idMember can be added to a group on date, with the WS user-id key. A false
        // status throws ServerDataException, so the value returned after parsing is true. False is
        // returned only for a null context, an empty body or malformed JSON; a refusal by the
        // server arrives as ServerDataException, not as false.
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
        // Posts the caller's event-payment form and returns the envelope typed with PayEventRes.
        // Context is not null-checked: a null context fails on getApplicationContext inside the
        // try and is reported as TimeOutException. A false status throws ServerDataException; an
        // empty body or malformed JSON gives null.
        try {
            String token = TokenHelper.getToken(this);

            // GET CONTEXT OF THE APPLICATION
            ClubApplication mApplication = (ClubApplication) context.getApplicationContext();
            ClubContext mContext = mApplication.getContext();
            // ADD THE COMMON PARAMETERS OF THE REQUEST
            mrvDataRequest.add("IDClub", mContext.getCurrentIdClub());
            String versionCode = "26";
            // The version value is the literal "26" under the serverAppVersion key; the other
            // calls in this class pass the same literal by position.
            mrvDataRequest.add(serverAppVersion, versionCode);
            mrvDataRequest.add(serverDevice, serverDeviceValue);
            mrvDataRequest.add(serverTypeApp, mContext.getUserType());
            mrvDataRequest.add("TokenID", token);
            // The whole map, the caller's entries plus the common fields, goes out in one request
            // through setServerPost.
            String respStr = proxy.setServerPost(mrvDataRequest);
            // DESIRIALIZE THE DATA IF YOU GET A RESPONSE
            if (!TextUtils.isEmpty(respStr) && mMapper != null) {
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
            // Any other exception, including a null context or a failed cast of the application
            // context to ClubApplication, is reported as TimeOutException.
            throw new TimeOutException();
        }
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
        // Generic post: appends the same common fields as sendPostPayEventAction to the caller's
        // map and returns the envelope with data left as an untyped Object. The null-context,
        // status and parse-failure behaviour is the same as in that method.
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
        // Lists idMember's events through the member call without the WS user-id key. Data is
        // returned after a true status and may be null.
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
        // Lists idMember's reservations. The request shape and outcomes are the same as
        // getUserEvents, with the member-reservations action.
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
        // Same request shape and outcomes as getReservations, using the in-group reservations
        // action.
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
        // Fetches one reservation by idReservation. It uses the same action as getReservations,
        // through the proxy method that adds the reservation id after the member id. The result is
        // still a list, returned as parsed.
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
     * Lists reservations associated with idReservation. The proxy receives idReservation before
     * idMember, the reverse of this method's parameter order. Returns data on a true status and
     * throws ServerDataException otherwise; a null context returns null before any request.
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

            // The body, emptiness and mapper tests are nested here rather than joined, with the
            // same effect: if any fails, the method ends at the final return null.
            if (respStr != null && !TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubMyReservation>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubMyReservation>>>() {
                            });

                    // A true status returns data as is, possibly null.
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
     * Lists PQR types; employees get the employee type list. Only club-level parameters are sent.
     */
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
     * Lists idMember's PQRs for an action the caller chooses, with the WS user-id key.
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
     * Fetches one PQR by idPQR. The reply is a list, and its first element is returned. A null or
     * empty data list fails in get(0) and is reported as TimeOutException; a JSON null first
     * element is returned as null.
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
            // idPQR follows the member id and comes before the version literal.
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

    /**
     * Lists club areas, switching to the employee list for "Empleado" users.
     */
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
     * Calls the changed-photo action for idMember; employees use the employee action. True is
     * returned on a true status, a false status throws ServerDataException, and false is returned
     * only for a null context, an empty body or malformed JSON.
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

                    // Data is parsed as a raw List and never read; only status and message matter
                    // here.
                    ClubServerResponse<List> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List>>() {
                            });

                    if (parametersResponse.status) {
                        // Returns status, which is true on this branch.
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
     * Lists assistants for a service at a date and hour, reusing the date-hour proxy call with the
     * assistants action. The first ClubReservationAssistantResponse wrapper's response list is
     * returned. Null data throws ServerDataException, and an empty list ends as TimeOutException.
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
                        // Within the true-status branch, null data also counts as an error.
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
     * Lists the reservation modes of one element, identified by idElement and the club.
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
     * Fetches the access parameters; employees use the employee action. The first element of data
     * is returned. Null data throws ServerDataException with serverErrorData alone, and an empty
     * list ends as TimeOutException. Null is returned for a null context, an empty body or
     * malformed JSON.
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

            if (!TextUtils.isEmpty(respStr)) {
                if (mMapper != null) {

                    ClubServerResponse<List<ClubAccessParameters>> parametersResponse =
                            mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubAccessParameters>>>() {
                            });

                    if (parametersResponse.status) {
                        if (parametersResponse.data == null) {
                            throw new ServerDataException(serverErrorData);
                        }
                        // Only the first parameter set is kept; the result is assigned here and
                        // returned after the try.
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
     * Lists idMember's guest access entries for an action the caller chooses, with tag sent as the
     * query text in the slot before the member id.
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
     * Same request as getGuestAccessForMember, parsed into ClubAccessContractor objects instead.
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
     * Fetches idMember's beneficiaries for the module named by moduleCall. Data is a single
     * ClubReservationMemberBeneficiary, not a list, and is returned on a true status.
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
            // moduleCall is the second argument, between the action and the club id.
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

    /**
     * Fetches idMember's billings between dateFrom and dateTo, both sent as given. The first
     * ClubBillingResponse in data is returned. A JSON null first element throws
     * ServerDataException, an empty list ends as TimeOutException, and null data falls through to
     * return null without an exception.
     */
    public ClubBillingResponse getUserBillings(Activity context, String idMember, String dateFrom, String dateTo) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = this.proxy.getDateInitEndMemberAction(serverActionBillings, mContext.getCurrentIdClub(), idMember, dateFrom, dateTo, "26", serverDeviceValue, mContext.getUserType(), token);

                if (respStr != null && !TextUtils.isEmpty(respStr)) {
                    if(mMapper != null){
                        ClubServerResponse<List<ClubBillingResponse>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<ClubBillingResponse>>>() {
                        });
                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        } else if(parametersResponse.data != null) {

                            // get(0) on an empty list throws IndexOutOfBoundsException, which
                            // becomes TimeOutException; only a JSON null element reaches the check
                            // below.
                            ClubBillingResponse response = parametersResponse.data.get(0);

                            if(response == null)
                                throw new ServerDataException(serverErrorResponse +  " "+ parametersResponse.message);
                            return response;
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
     * Fetches one billing by idBilling and numberBilling for idMember. Returns the first element
     * when data is non-null; null data gives null, and an empty list ends as TimeOutException.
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
     * Looks up users by code through the user-by-code call. Returns data when the status is true
     * and data is non-null; null data falls through to null.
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
     * Same as getHandicapUserCode, but searches by name through the user-by-name call.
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
     * Lists clubs from the club-level call with the club action; null data falls through to null.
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
     * Lists the fields of the club identified by idClubFedeGolf, which is sent in addition to the
     * current club id.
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
     * Lists brands for a club and a field. idClub is a separate argument sent after the current
     * club id, so two club ids go out in one request.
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
     * Gets a number the server computes from curve and index, parsed as Integer and unboxed to int
     * on return. Returns 0 for a null context, an empty body, malformed JSON or null data, so
     * these cases cannot be told apart from a server value of 0.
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

                        ClubServerResponse<Integer> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<Integer>>() {
                        });

                        if(!parametersResponse.status){
                            throw new ServerDataException(serverErrorResponse + " " + parametersResponse.message);
                        } else if(parametersResponse.data != null) {
                            // data was checked for null just above, so unboxing here cannot throw.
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
     * Fetches a card for id through the member call and returns the first element of data. Null
     * data gives null; an empty list ends as TimeOutException.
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
     * Lists games for idMember and code. A false status and null data both throw
     * ServerDataException, so a returned list is never null.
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
     * Fetches details for idMember, codeUser and score, and returns the first element of data.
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

                            // The size check guards get(0), so an empty list returns null instead
                            // of ending as TimeOutException.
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
     * Lists product categories using the category-products action. Returns data after a true
     * status without a null check.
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
     * Lists idMember's orders from the purchases action, through the member call without the WS
     * user-id key.
     */
    public List<OrderUser> getUserOrders(Activity context, String idMember) throws IOException, TimeOutException, ServerDataException{
        if (context != null) {
            ClubApplication mApplication = (ClubApplication)context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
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


    /**
     * Lists delivery dates for the current club through the club-level call; data is returned
     * after a true status.
     */
    public List<DelDate> getDeliveryDates (Activity context) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.getServerAction(serverActionDeliveryDates, mContext.getCurrentIdClub(), "26",serverDeviceValue, mContext.getUserType(), token);

                if (respStr!=null && !TextUtils.isEmpty(respStr) && mMapper!=null) {
                    ClubServerResponse<List<DelDate>> parametersResponse = mMapper.readValue(respStr, new TypeReference<ClubServerResponse<List<DelDate>>>() {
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
     * Lists delivery hours for date; the date is the second argument, ahead of the club id.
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
     * Fetches the club's ads. Returns the first ClubAdResponse when data has at least one entry.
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
                        // The null and size checks mean an empty or null data list returns null
                        // rather than failing.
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
     * Lists ClubExchange entries from the club-exchange action through the club-level call.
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
     * Lists ClubExchangeStory entries for idMember through the member call.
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
     * Lists idMember's students. Data is one SchoolStudentResponse, and its students list is
     * returned.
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
                        // .students is read without a null check; null data raises
                        // NullPointerException here, which ends as TimeOutException.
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
     * Sends pwd and idMember through schoolValidatePwd, with idMember first. The whole raw
     * envelope is returned on a true status; a false status throws ServerDataException.
     */
    public ClubServerResponse validatePwd (Activity context, String pwd, String idMember) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
                String respStr = proxy.schoolValidatePwd(serverActionSchoolValidate, idMember, pwd, mContext.getCurrentIdClub(), "26",serverDeviceValue, mContext.getUserType(), token);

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
     * Lists idMember's school authorizations; data is returned after a true status.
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
     * Cancels authorization idAuth of idMember through schoolDeletePwd, with idMember before
     * idAuth. Returns the raw envelope on a true status.
     */
    public ClubServerResponse deleteAuth(Activity context, String idAuth, String idMember) throws IOException, TimeOutException, ServerDataException {
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String token = TokenHelper.getToken(this);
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
     * Fetches the delivery configuration for idMember and returns the first DelConfig.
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
                        // The null and size checks mean an empty or null data list returns null
                        // rather than failing.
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
     * Deletes delivery idDelivery of idMember, with the member id first. Returns the raw envelope
     * on a true status.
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
     * Checks hotel rooms for idMember from fromDate to toDate through the date-range call that
     * getUserBillings also uses. The first-element rules are the same: a JSON null first element
     * throws ServerDataException, an empty list ends as TimeOutException, and null data returns
     * null.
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
                        if (parametersResponse.data != null) {
                            ClubHotelResponse response = parametersResponse.data.get(0);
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
     * Lists idMember's hotel guests; data is returned after a true status.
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
     * Hotel module
     */
    public ClubServerResponse sendPostHotelResAction(Context context, MultiValueMap entity) throws IOException, JsonProcessingException, TimeOutException, ServerDataException
    {
        // Posts a hotel reservation form. The same five common fields as in sendPostAction are
        // appended to the caller's map, and the reply is typed as a list of ClubHotelReservation.
        // A null context fails inside the try and is reported as TimeOutException.
        try
        {
            String token = TokenHelper.getToken(this);
            ClubApplication mAplication = (ClubApplication) context.getApplicationContext();
            final ClubContext mContext = mAplication.getContext();

            // The caller's map is changed; reusing it for another send appends a second value
            // under each of these keys.
            entity.add("IDClub", mContext.getCurrentIdClub());
            entity.add(serverAppVersion, "26");
            entity.add(serverDevice, serverDeviceValue);
            entity.add(serverTypeApp, mContext.getUserType());
            entity.add("TokenID", token);

            String respStr = proxy.setServerPost(entity);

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
     * Lists idUser's hotel reservations, sending idObject in the reservation-id slot of the same
     * proxy method that getReservationById uses.
     */
    public List<ClubHotelMemReservation> getHotelMemberReservations(Activity context, String idUser, String idObject) throws IOException, TimeOutException, ServerDataException
    {
        if (context != null)
        {
            ClubApplication mAplication = (ClubApplication) context.getApplication();
            final ClubContext mContext = mAplication.getContext();

            try
            {
                String token = TokenHelper.getToken(this);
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
     * Lists idUser's notifications through the member call without the WS user-id key.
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
     * Posts a payment form the same way as sendPostAction, typing the reply's data as
     * PayReservationRes. A false status throws ServerDataException.
     */
    public ClubServerResponse sendPostPayAction(Context context, MultiValueMap entity) throws IOException, JsonProcessingException, TimeOutException, ServerDataException
    {
        try
        {
            String token = TokenHelper.getToken(this);
            ClubApplication mAplication = (ClubApplication) context.getApplicationContext();
            final ClubContext mContext = mAplication.getContext();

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
        // Lists classified categories. A false status and null data both throw
        // ServerDataException, so a returned list is never null.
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
     * Lists classifieds filtered by idCategory, idClassified, strFilter and idUser. Null data
     * throws ServerDataException.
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
                // The proxy receives idCategory before idClassified, the reverse of this method's
                // parameter order.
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
     * Closes idUser's session on the server through the member-user call. Returns the raw envelope
     * on a true status; ClubContext is not changed here.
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
     * Asks the server to validate payment of reservation idObject for idUser. The status is not
     * checked and ServerDataException is not declared, so the parsed envelope comes back whether
     * the status is true or false, and the caller has to read the status. Returns null for a null
     * context, an empty body or malformed JSON.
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
                // idObject is the first argument, ahead of the action.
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


                    // The envelope is returned even when its status is false; its message then
                    // carries the server's text.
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
     * Same flow as validatePayReservation for event idEvent: the envelope is returned without a
     * status check, and idEvent goes first in the call.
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
        // Lists the comments on contact idContact; idContact goes first, ahead of the action.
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
     * Reuses the contact-comments proxy call with the member-comments action, putting idUser in
     * the slot where getContactComments puts the contact id.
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
        // Lists the submodules of idModule; the module id comes before the action in the call.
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
     * Fetches web-view data for module idModule and user idUser. The status is not checked and
     * ServerDataException is not declared.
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

                    // A reply with a false status but non-empty data still yields its first
                    // element; empty or null data gives null.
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
     * Fetches the history of guest idGuest for idUser. A false status or null data throws
     * ServerDataException, so a returned list is never null.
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

    ////////////////////////////////////////////////////////////////////
    ///////// getHistoryGuestV2: Invite Guest V2 history Data /////////////
    ////////////////////////////////////////////////////////////////////
    public List<ClubHistoryGuest> getHistoryGuestV2(Activity context, String idMember, String idGuest) throws IOException, TimeOutException, ServerDataException {
        // Works like getHistoryGuestV1, through getHistoryGuestv2 and serverActionHistoryGuestV2
        // with the same argument order. The nested checks give the same outcomes: data on success,
        // ServerDataException for a false status or null data.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubHistoryGuest>> parametersResponse;
                String token = TokenHelper.getToken(this);
                serverResponseS = proxy.getHistoryGuestv2(idGuest, serverActionHistoryGuestV2, idMember,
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
                // The multi-catch rethrows I/O and server errors unchanged.
                // JsonProcessingException is an IOException, so it is caught and swallowed by the
                // clause above before this one is tried.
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
        // Fetches the history for authorization idAuth of idMember with the contractor-history
        // action. The reply is parsed into the same ClubHistoryGuest type as the guest histories,
        // and null data throws ServerDataException.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubHistoryGuest>> parametersResponse;
                String token = TokenHelper.getToken(this);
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
        // Sends sDocument with the verify-document action. On a true status the single
        // ClubAccessResponse is returned, possibly null; a false status throws
        // ServerDataException.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<ClubAccessResponse> parametersResponse;
                String token = TokenHelper.getToken(this);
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
        // Searches all of the club's members with filter only, sending no user id, unlike
        // getClubMembersFilter. Null data throws ServerDataException.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubMember>> parametersResponse;
                String token = TokenHelper.getToken(this);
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
        // Lists PQR states through the club-level call; data is returned after a true status.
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
        // Fetches idMember's schedule for date. It reuses the date-member call of
        // isUserValidableForAdd, with the WS user-id key.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubSchedule>> parametersResponse;
                String token = TokenHelper.getToken(this);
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
        // Like getReservationById, but through the employee variant of the proxy method, which
        // takes idUser after the device value.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubMyReservation>> parametersResponse;
                String token = TokenHelper.getToken(this);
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
        // Fetches the user's mail. Only the first ClubMailResponse is returned; null or empty data
        // throws ServerDataException, unlike getAdsClub, which returns null in that case.
        if (context != null) {
            ClubApplication mApplication = (ClubApplication) context.getApplication();
            ClubContext mContext = mApplication.getContext();
            try {
                String serverResponseS;
                ClubServerResponse<List<ClubMailResponse>> parametersResponse;
                String token = TokenHelper.getToken(this);
                // A non-empty tag selects a query call by tag that does not send idMember; an
                // empty or null tag selects the member call with the WS user-id key.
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
        // Lists mail types through the club-level call; data is returned after a true status.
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
        // Lists idMember's polls with the WS user-id key; data is returned after a true status.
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
        // Requests an access token with credentials taken from string resources. Unlike the other
        // methods, it takes ClubContext directly and builds its own form. Success needs a true
        // status, non-null data and a non-null first element; otherwise it throws
        // ServerDataException. An empty data list ends as TimeOutException, and malformed JSON or
        // an empty body returns null.
        try {
            ClubServerResponse<List<ClubToken>> serverContactResponse;
            // LinkedMultiValueMap keeps insertion order, so the fields go out in the order they
            // are added.
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("Usuario", userToken);
            params.add("Clave", pwdToken);
            params.add("action", actionGetToken);
            params.add("IDClub", mContext.getCurrentIdClub());
            params.add(serverAppVersion, "26");
            params.add(serverDevice, serverDeviceValue);
            params.add(serverTypeApp, mContext.getUserType());
            // No TokenID is added to this request; the other methods get theirs through
            // TokenHelper.
            String serverResponseS = proxy.setServerPost(params);
            if ((!TextUtils.isEmpty(serverResponseS)) && (mMapper != null)) {
                serverContactResponse = mMapper.readValue(serverResponseS, new TypeReference<ClubServerResponse<List<ClubToken>>>() {
                });
                // The && chain is evaluated left to right, so data.get(0) is reached only after
                // data is known to be non-null; it still throws for an empty list.
                if ((serverContactResponse.status) && (serverContactResponse.data != null) && (serverContactResponse.data.get(0) != null)) {
                    return serverContactResponse.data.get(0);
                } else {
                    // The literal message "Unathorized" is used as is, without
                    // serverErrorResponse, whichever of the three conditions failed.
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
            // Any other exception, including an empty data list or a null ClubContext, ends as
            // TimeOutException.
            throw new TimeOutException();
        }
        return null;
    }


    ////////////////////////////////////////////////////////////////////
    ///////// getMailConfig: Return mail configuration from server  /////////////
    ////////////////////////////////////////////////////////////////////
    public ClubMailConfig getMailConfig(Activity context) throws IOException, TimeOutException, ServerDataException {
        // Fetches the mail configuration and returns the first ClubMailConfig; null or empty data
        // throws ServerDataException.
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
        // Fetches idMember's news configuration with the WS user-id key and returns the first
        // ClubNewsConfig; null or empty data throws ServerDataException.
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
}
