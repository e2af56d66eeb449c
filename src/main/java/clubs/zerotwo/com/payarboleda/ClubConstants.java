/*
 * Holds app-wide constants: one shared style instance, fixed identifiers and font asset names, and
 * many string keys grouped by feature (preferences, version update, login, labels, events,
 * handicap, geolocation). Other classes read these static fields directly. For example,
 * ClubAccessActivity compares the user type against USER_EMPLOYEE_TYPE. Most keys use their own
 * constant name as their value, but a few do not. Code that matches on stored text must therefore
 * use the value, not the name.
 */
package clubs.zerotwo.com.payarboleda;

import clubs.zerotwo.com.payarboleda.fontedViews.style.ClubStyle;
import clubs.zerotwo.com.payarboleda.fontedViews.style.ClubStyleWhite;

/**
 * Only static fields. STYLE_APP is the one value built by running code; every other field is a
 * literal.
 */
public class ClubConstants {

    /**
     * Created once when the class is initialized and shared by every reader. Because it is
     * declared as ClubStyle, callers depend only on that type, and changing the concrete class
     * here changes the style everywhere.
     */
    public static final ClubStyle STYLE_APP = new ClubStyleWhite();

    public static final String ID_CLUB = "57";

    /**
     * ------------------------------------------
     * Tags
     * ------------------------------------------
     */
    public static final String TAG_LOG = "CLUB_TAG";
    public static final String DEVICE_TYPE = "Android";
    /**
     * These are plain int constants, unlike the keys around them. VERSION_CODE is a number, while
     * VERSION_CODE_KEY below is only the name of an entry.
     */
    public static final int VERSION_CODE = 26;
    public static final int VERSION_DB_APP = 4;

    /**
     * File names include the .ttf extension. Each must match the name of a shipped font asset
     * exactly, including case, or the lookup fails.
     */
    public static final String FONT_THIN = "SFUIDisplay-Thin.ttf";
    public static final String FONT_LIGTH = "SFUIDisplay-Light.ttf";
    public static final String FONT_REGULAR = "SFUIDisplay-Regular.ttf";
    public static final String FONT_BOLD = "SFUIDisplay-Bold.ttf";

    /**
     * ------------------------------------------
     * Referencia para las preferencias del celular
     * ------------------------------------------
     */
    public static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";
    /**
     * From here on, most keys use their own constant name as their value, so they stay unique as
     * long as the names do. SENT_TOKEN_TO_SERVER and REGISTRATION_COMPLETE are the exceptions in
     * this group, using camel-case values.
     */
    public static final String USER_PREFERENCES_KEY = "USER_PREFERENCES_KEY";
    public static final String EMAIL_PREFERENCES_KEY = "EMAIL_PREFERENCES_KEY";
    public static final String PWD_PREFERENCES_KEY = "PWD_PREFERENCES_KEY";
    public static final String SPLASH_PREFERENCES_KEY = "SPLASH_PREFERENCES_KEY";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String CURRENT_SPLASH_KEY = "CURRENT_SPLASH_KEY";
    public static final String ID_CURRENT_USER = "ID_CURRENT_USER";
    public static final String TYPE_CURRENT_USER = "TYPE_CURRENT_USER";
    public static final String COLOR_APP_KEY = "COLOR_APP_KEY";
    public static final String LOGO_APP_KEY = "LOGO_APP_KEY";
    public static final String SPLASH_TIME = "SPLASH_TIME";
    public static final String ALLOW_SECURITY_SOCIAL_CHECK = "ALLOW_SECURITY_SOCIAL_CHECK";
    public static final String SIZE_QR_CARD_MEMBER = "SIZE_QR_CARD_MEMBER";
    public static final String PHOTO_ERROR_MESSAGE = "PHOTO_ERROR_MESSAGE";

    // preferencias version update
    public static final String USER_VERSION = "currentVersion";
    /**
     * Unlike USER_VERSION, whose value "currentVersion" differs from its name, these four keys
     * reuse their names as values.
     */
    public static final String VERSION_CODE_KEY = "VERSION_CODE_KEY";
    public static final String VERSION_NEED_UPDATE_KEY = "VERSION_NEED_UPDATE_KEY";
    public static final String VERSION_MESSAGE_KEY = "VERSION_MESSAGE_KEY";
    public static final String VERSION_URL_KEY = "VERSION_URL_KEY";

    // Claves para login API
    public static final String TOKEN_EXPIRES_IN = "TOKEN_EXPIRES_IN";
    public static final String TOKEN_ACCESS = "TOKEN_ACCESS";
    public static final String IS_CHANGED_PASSWORD = "IS_CHANGED_PASSWORD";
    public static final String IS_CHANGED_PASSWORD_EMAIL_REQ = "IS_CHANGED_PASSWORD_EMAIL_REQ";
    public static final String IS_CHANGED_SECOND_PASSWORD = "IS_CHANGED_SECOND_PASSWORD";

    // Labels
    public static final String LABEL_USER = "LABEL_USER";
    public static final String LABEL_PASSWORD = "LABEL_PASSWORD";
    public static final String LABEL_DESC_USER = "LABEL_DESC_USER";
    public static final String LABEL_DESC_PASSWORD = "LABEL_DESC_PASSWORD";
    public static final String COLOR_EVENT_LIST = "COLOR_EVENT_LIST";
    public static final String TYPE_EVENT_LIST = "TYPE_EVENT_LIST";
    public static final String EV_SHOW_MY_EVENTS = "EV_SHOW_MY_EVENTS";

    public static final String WL_MSG_RESERVATION = "WL_MSG_RESERVATION";
    public static final String WL_MSG_ACCEPT_RESERVATION = "WL_MSG_ACCEPT_RESERVATION";
    public static final String WL_MSG_HOTEL = "WL_MSG_HOTEL";
    public static final String WL_MSG_ACCEPT_HOTEL = "WL_MSG_ACCEPT_HOTEL";
    public static final String WL_ALLOW_HOTEL = "WL_ALLOW_HOTEL";

    public static final String ID_CLUB_PARENT = "ID_CLUB_PARENT";
    public static final String ID_CLUB_CHILDRENS = "ID_CLUB_CHILDRENS";
    public static final String ID_AD = "ID_AD";
    public static final String ID_AD_HEADER = "ID_AD_HEADER";
    public static final String TIME_PUBLICITY_HEADER = "TIME_PUBLICITY_HEADER";
    public static final String TYPE_HEADER = "TYPE_HEADER";

    public static final String ALLOW_HOTEL_OTHER_VALUE = "ALLOW_HOTEL_OTHER_VALUE";
    public static final String GUEST_LABEL = "GUEST_LABEL";
    public static final String SHOW_POLL_DIALOG = "SHOW_POLL_DIALOG";
    public static final String SHOW_MESSAGE_NOTIFICATION = "SHOW_MESSAGE_NOTIFICATION";


    public static final String MEMBER_CARD_TOP_BG = "MEMBER_CARD_TOP_BG";
    public static final String QR_INSTRUCTIONS = "QR_INSTRUCTIONS";


    //**********Parametros webview
    public static final String TERMS_LABEL = "TERMS_LABEL";
    public static final String TERMS_CONDITIONS = "TERMS_CONDITIONS";
    public static final String TERMS_FILE = "TERMS_FILE";
    public static final String TERMS_TYPE = "TERMS_TYPE";

    /**
     * These values are compared with the current user's type. ClubAccessActivity matches
     * USER_EMPLOYEE_TYPE ignoring case and treats any other value, including USER_MEMBER_TYPE, as
     * a member.
     */
    public static final String USER_MEMBER_TYPE = "Socio";
    public static final String USER_EMPLOYEE_TYPE = "Empleado";

    //**********Parametros eventos
    public static final String FILTER_EVENT_TYPE = "FILTER_EVENT_TYPE";
    /**
     * FILTER_EVENT_TYPE is followed by two plain words rather than upper-case key names. Any
     * comparison against them must match this exact text.
     */
    public static final String FILTER_EVENT_CALENDAR = "Calendario";
    public static final String FILTER_EVENT_SEARCHER = "Buscador";

    public static final String CELL_EVENT_TYPE = "CELL_EVENT_TYPE";
    /**
     * As with the event filter, CELL_EVENT_TYPE is followed by two plain-word values rather than
     * key names.
     */
    public static final String CELL_EVENT_WIDTH = "Ancho";
    public static final String CELL_EVENT_COMPACT = "Compacto";

    public static final String ALLOW_PRE_EXIT = "ALLOW_PRE_EXIT";

    public static final String ALLOW_COMENTS_CONTRACTS = "ALLOW_COMENTS_CONTRACTS";

    public static final String CARD_TYPE_IDENTIFICATION = "CARD_TYPE_IDENTIFICATION";
    public static final String AUTO_REGISTER = "AUTO_REGISTER";

    //**********Parametros Seguridad social
    public static final String SECURITY_CARD = "SECURITY_CARD";
    public static final String SECURITY_SOCIAL_LABEL = "SECURITY_SOCIAL_LABEL";

    //**********Parametros Carta digital
    public static final String LET_GUEST_INVITATION = "LET_GUEST_INVITATION";


    public static final String FEDEGOLF_FIELD_NAME = "FEDEGOLF_FIELD_NAME";
    public static final String FEDEGOLF_BRAND_NAME = "FEDEGOLF_BRAND_NAME";
    public static final String FEDEGOLF_CLUB_NAME = "FEDEGOLF_CLUB_NAME";
    public static final String FEDEGOLF_HANDICAP = "FEDEGOLF_HANDICAP";
    public static final String GEO_LATITUDE = "GEO_LATITUDE";
    public static final String GEO_LONGITUDE = "GEO_LONGITUDE";
    public static final String GEO_RANGE = "GEO_RANGE";
    public static final String GEO_MESSAGE = "GEO_MESSAGE";
    public static final String GEO_ISREFERENCED = "GEO_ISREFERENCED";


    //**********Parametros handicap
    public static final String LABEL_DESC_HANDICAP_NAME = "LABEL_DESC_HANDICAP_NAME";
    public static final String LABEL_DESC_HANDICAP_CODE = "LABEL_DESC_HANDICAP_CODE";
    public static final String LABEL_DESC_HANDICAP_HELP = "LABEL_DESC_HANDICAP_HELP";

    /**
     * The next key, PHONE_EMERGENCY_CLUB, has the value "PHONE_CLUB" rather than its own name. A
     * search by the constant's name will not find the stored entry.
     */
    public static final String FORGET_USER_MESSAGE = "FORGET_USER_MESSAGE";
    //**********Parametros CLUB de emergencia
    public static final String PHONE_EMERGENCY_CLUB = "PHONE_CLUB";


    public static final String WL_ALLOW_SMS = "WL_ALLOW_SMS";

    /**
     * Three distinct ints from 0 to 2. A new mode needs a value not already used here.
     */
    public static final int DEFAULT_MODULES = 0;
    public static final int DRAWER_MODULES = 1;
    public static final int CENTER_MODULES = 2;
    public static final String SECTION_USER_ID = "SECTION_USER_ID";


}
