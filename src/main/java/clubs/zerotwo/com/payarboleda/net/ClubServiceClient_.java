/*
 * Builds a ClubServiceClient whose base URL, app and device identifiers, action names, error
 * messages and token strings all come from the string resources of a supplied Context. Callers get
 * an instance through getInstance_, and each call constructs a new object. The constructor stores
 * the context and runs init_. init_ fills the inherited fields, stores the context in gContext,
 * creates a ClubServiceRestPort_ proxy and then calls the inherited init(). rebind swaps the
 * context and repeats that sequence, replacing every field and the proxy with values from the new
 * context.
 */
package clubs.zerotwo.com.payarboleda.net;

import android.content.Context;
import android.content.res.Resources;

import clubs.zerotwo.com.payarboleda.R;

public final class ClubServiceClient_
    extends ClubServiceClient
{

    /**
     * Context used by init_ to read resources. It is replaced by rebind, so after a rebind it
     * refers to the newest context passed in.
     */
    private Context context_;

    /**
     * The constructor is private, so instances come only from the getInstance_ factories. A null
     * context fails with a NullPointerException inside init_ when getResources is called on it.
     */
    private ClubServiceClient_(Context context) {
        this.context_ = context;
        init_();
    }

    /**
     * Returns a fresh object on every call, with no shared or cached instance. Two calls with the
     * same context give two clients, each with its own ClubServiceRestPort_ proxy.
     */
    public static ClubServiceClient_ getInstance_(Context context) {
        return new ClubServiceClient_(context);
    }

    /**
     * The rootFragment argument is ignored, so this overload behaves exactly like
     * getInstance_(context).
     */
    public static ClubServiceClient_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    /**
     * Field assignment comes first, then gContext, then the proxy, and init() is called last. This
     * order means init() runs only after every resource-backed field, gContext and proxy are set.
     * If any resource id is missing from the context's resources, getString throws
     * Resources.NotFoundException, and the later fields, proxy and init() are never reached.
     */
    private void init_() {
        // Resources are resolved through this context, so the strings follow whatever
        // configuration it carries, such as locale or resource qualifiers. Rebinding with a
        // context in a different configuration can therefore give different values.
        Resources resources_ = context_.getResources();
        // Base URL for requests; the action-name fields below are separate strings read from
        // resources alongside it.
        baseUrl = resources_.getString(R.string.root_url);
        serverAppVersion = resources_.getString(R.string.server_app_version);
        serverDevice = resources_.getString(R.string.server_app_device);
        serverTypeApp = resources_.getString(R.string.server_app_type_app);
        serverDeviceValue = resources_.getString(R.string.server_app_device_value);
        serverActionSplash = resources_.getString(R.string.action_splash);
        serverActionLogin = resources_.getString(R.string.action_login);
        serverActionRecoverPassword = resources_.getString(R.string.action_recover_password);
        serverActionRecoverEmployeePassword = resources_.getString(R.string.action_recover_employee_password);
        serverActionNews = resources_.getString(R.string.action_news);
        serverActionEmployeeNews = resources_.getString(R.string.action_news_employee);
        serverActionRestaurants = resources_.getString(R.string.action_restaurant);
        serverActionEvents = resources_.getString(R.string.action_events);
        serverActionEmployeeEvents = resources_.getString(R.string.action_events_employee);
        serverActionGalleries = resources_.getString(R.string.action_galleries);
        serverActionEmployeeGalleries = resources_.getString(R.string.action_galleries_employee);
        serverActionServices = resources_.getString(R.string.action_services);
        serverActionTypeDocuments = resources_.getString(R.string.action_type_documents);
        serverActionEmployeeTypeDocuments = resources_.getString(R.string.action_type_documents_employee);
        serverActionElementsService = resources_.getString(R.string.action_elements_service);
        serverActionDatesService = resources_.getString(R.string.action_dates_service);
        serverActionElementsDateService = resources_.getString(R.string.action_date_elements_service);
        serverActionGolfCourses = resources_.getString(R.string.action_golf_courses_service);
        serverActionHoursService = resources_.getString(R.string.action_hours_service);
        serverActionHoursElementService = resources_.getString(R.string.action_elements_hour_service);
        serverActionHoursWithoutElementService = resources_.getString(R.string.action_hours_without_element_service);
        serverActionElementsHourService = resources_.getString(R.string.action_hours_elements_service);
        serverActionMembers = resources_.getString(R.string.action_members);
        // Error texts are read from resources like the action names, so they are in the context's
        // configuration at bind time. Rebinding refreshes them as well.
        serverErrorResponse = resources_.getString(R.string.server_error);
        serverActionGolfTeeService = resources_.getString(R.string.action_golf_elements_tee);
        serverErrorData = resources_.getString(R.string.server_error_response);
        serverErrorLoginData = resources_.getString(R.string.conection_error_login);
        serverActionMemberReservations = resources_.getString(R.string.action_member_reservations);
        serverActionInGroupMemberReservations = resources_.getString(R.string.action_member_in_group_reservations);
        serverActionGuestMember = resources_.getString(R.string.action_get_guests_member);
        serverActionMemberPQRS = resources_.getString(R.string.action_member_pqrs);
        serverActionClubAreas = resources_.getString(R.string.action_club_areas);
        serverActionClubEmployeeAreas = resources_.getString(R.string.action_club_areas_employee);
        serverActionGetPQRTypes = resources_.getString(R.string.action_pqr_type);
        serverActionGetPQREmployeeTypes = resources_.getString(R.string.action_pqr_type_employee);
        serverActionIsUserChangedPhoto = resources_.getString(R.string.action_is_photo_user_changed);
        serverActionIsEmployeeChangedPhoto = resources_.getString(R.string.action_is_photo_employee_changed);
        serverActionCanUserBeAdded = resources_.getString(R.string.action_can_be_user_added_in_group);
        serverActionAssistants = resources_.getString(R.string.action_get_assistants);
        serverActionModes = resources_.getString(R.string.action_get_modes);
        serverActionAssociatedReservations = resources_.getString(R.string.action_associated_reservations);
        serverActionPreviousGuestMember = resources_.getString(R.string.action_previous_guest_member);
        serverActionAccessParameters = resources_.getString(R.string.action_access_parameters);
        serverActionAccessEmployeeParameters = resources_.getString(R.string.action_access_employee_parameters);
        serverActionBeneficiaries = resources_.getString(R.string.action_beneficiaries);
        serverActionBillings = resources_.getString(R.string.action_get_billings);
        serverActionBillingDetail = resources_.getString(R.string.action_get_billing_detail);
        serverActionHandicapUserCode = resources_.getString(R.string.action_get_user_fedegolf_code);
        serverActionHandicapUserName = resources_.getString(R.string.action_get_user_fedegolf_name);
        serverActionFedeClub = resources_.getString(R.string.action_get_club_fedegolf);
        serverActionFedeField = resources_.getString(R.string.action_get_field_fedegolf);
        serverActionFedeBrand = resources_.getString(R.string.action_get_brand_fedegolf);
        serverActionFedegolfCardUser = resources_.getString(R.string.action_get_fedegolf_carduser);
        serverActionFedeHandicap = resources_.getString(R.string.action_get_handicap_fedegolf);
        serverActionFedeGamesHandicap = resources_.getString(R.string.action_get_games_handicap);
        serverActionFedeDetailHandicap = resources_.getString(R.string.action_get_detail_handicap);
        serverActionPurchaseMember = resources_.getString(R.string.action_get_user_purchases);
        serverActionProducts = resources_.getString(R.string.action_get_products);
        serverActionCategoryProducts = resources_.getString(R.string.action_get_category_products);
        serverActionDeliveryDates = resources_.getString(R.string.action_get_delivery_dates);
        serverActionDeliveryHours = resources_.getString(R.string.action_get_delivery_hours);
        serverActionDeliveryConfig = resources_.getString(R.string.action_get_delivery_config);
        serverActionDeleteDelivery = resources_.getString(R.string.action_delete_user_purchase);
        serverActionAds = resources_.getString(R.string.action_get_ads);
        serverActionClubExchange = resources_.getString(R.string.action_exchanges_clubes);
        serverActionExchangeMember = resources_.getString(R.string.action_exchanges_member);
        serverActionSchoolStudents = resources_.getString(R.string.action_students_member);
        serverActionSchoolValidate = resources_.getString(R.string.action_school_validate);
        serverActionAuthsMember = resources_.getString(R.string.action_get_auth);
        serverActionSchoolDelete = resources_.getString(R.string.action_cancel_school_auth);
        serverActionRoomsHotel = resources_.getString(R.string.action_get_dates_validation);
        serverActionGuestHotel = resources_.getString(R.string.action_get_hotel_guest);
        serverActionHotelResMember = resources_.getString(R.string.action_get_hotel_reservation);
        serverActionMemberNotification = resources_.getString(R.string.action_get_notifications);
        serverActionCategoryClassifieds = resources_.getString(R.string.action_get_classifieds_categories);
        serverActionClassifieds = resources_.getString(R.string.action_get_classifieds);
        serverActionMemberEvents = resources_.getString(R.string.action_get_my_events);
        serverActionCloseSession = resources_.getString(R.string.action_close_session);
        serverActionValidatePayRes = resources_.getString(R.string.action_validate_pay_reservation);
        serverActionValidatePayEvent = resources_.getString(R.string.action_validate_pay_event);
        serverContactComments = resources_.getString(R.string.action_contact_comments);
        serverContactMemberComments = resources_.getString(R.string.action_contact_member_comments);
        serverGetSubmodules = resources_.getString(R.string.action_get_submodules);
        serverActionWebModule = resources_.getString(R.string.action_web_module);
        serverActionHistoryGuestV1 = resources_.getString(R.string.action_get_guest_v1_history);
        serverActionHistoryGuestV2 = resources_.getString(R.string.action_get_guest_v2_history);
        serverActionHistoryContractors = resources_.getString(R.string.action_get_contractor_history);
        serverActionVerifyDocument = resources_.getString(R.string.action_verify_document_guest);
        serverActionGetPQRStates = resources_.getString(R.string.action_get_pqr_states);
        serverActionSchedule = resources_.getString(R.string.action_schedule);
        serverGetMail = resources_.getString(R.string.action_get_user_mails);
        serverGetMailTypes = resources_.getString(R.string.action_get_user_mails_types);
        serverGetPolls = resources_.getString(R.string.action_get_user_polls);
        // The user and password token strings, and the name of the action that fetches a token,
        // are plain resource strings. They are set before the proxy is created and before init()
        // runs.
        userToken = resources_.getString(R.string.user_token);
        pwdToken = resources_.getString(R.string.pwd_token);
        actionGetToken = resources_.getString(R.string.get_token);
        serverGetMailConfig = resources_.getString(R.string.get_mail_config);
        serverActionGetNewsConfig = resources_.getString(R.string.get_news_config);
        // Shares the same context with the superclass, so it stays in step with context_ after
        // each rebind.
        gContext = context_;
        // A new proxy is created from the current context each time init_ runs. After rebind the
        // previous proxy is no longer referenced by this field.
        proxy = new ClubServiceRestPort_(context_);
        // The inherited init() is called last, so it sees every field set above, including proxy
        // and gContext.
        init();
    }

    /**
     * Re-points the client at another context without creating a new instance. Every resource
     * field, gContext and proxy are reassigned, and init() runs again, so whatever init() sets up
     * is repeated on each rebind.
     */
    public void rebind(Context context) {
        // The context must be replaced before init_ runs, because init_ reads resources through
        // context_. Reversing these two lines would reload values from the old context.
        context_ = context;
        init_();
    }

}
