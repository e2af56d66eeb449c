/*
 * Receives a scheme link and opens the app at the module it names. A logged-in user is forwarded
 * to ClubMainNavigationActivity with the link's module, submodule, section and detail values as
 * extras. Anyone else is sent to the splash activity and the link's parameters are dropped. Both
 * branches call finish, so this activity does not stay on the back stack. getIndexModule turns the
 * module name into a ClubMainNavigationActivity module constant, which is then passed on as a
 * string.
 */
package clubs.zerotwo.com.payarboleda.activities.schemes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubSplashActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;

/**
 * Activity que recibe los enlaces de esquema y abre el m\u00f3dulo indicado.
 */
public class ClubSchemeActivity extends ClubesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intentg = getIntent();
        Uri uri = intentg.getData();
        // The login check comes before any parameter is read, so a user who is not logged in never
        // reaches a module from a link.
        if(mContext.isLoginUser(getApplicationContext())) {

            // Parameters missing from the URI come back as null and are still put into the intent
            // as null extras.
            String sSubmodule =  uri.getQueryParameter("submodule");
            String sIdSection = uri.getQueryParameter("section");
            String sIdElement = uri.getQueryParameter("detail");
            // The index is turned into text by concatenation; for example, a link with an unknown
            // or missing module yields "0".
            String sIdModule = "" + getIndexModule(uri.getQueryParameter("module"));

            Intent intent = new Intent(this, ClubMainNavigationActivity.class);
            intent.putExtra(ClubMainNavigationActivity.ID_APP_MODULE,sIdModule);
            intent.putExtra(ClubMainNavigationActivity.ID_ELEMENT,sIdElement);
            intent.putExtra(ClubMainNavigationActivity.ID_SECTION,sIdSection);
            intent.putExtra(ClubMainNavigationActivity.ID_SUBMODULE,sSubmodule);
            // Marks the launch with NOTIFICATION_QR_ACTIVITY so the navigation activity can tell
            // how it was started.
            intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.NOTIFICATION_QR_ACTIVITY);
            // NEW_TASK allows the start from a link, and CLEAR_TOP removes activities stacked
            // above an existing navigation instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else {
            // Not logged in: none of the link's query parameters are passed to the splash screen.
            Intent intent = new Intent(this, ClubSplashActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    /**
     * m\'etodo que se encarga de obtener el numero de la opci\'on a cargar seg\'un el nombre enviado por parametro
     */
    private int getIndexModule(String nameModuleSchema){
        // The default 0 is returned for a null or empty name and for any name that matches no
        // branch.
        int iNumberModule=0;
        if(!TextUtils.isEmpty(nameModuleSchema)) {
            // Names are compared without regard to case, so module=News and module=NEWS both
            // select MODULE_NEWS.
            if (nameModuleSchema.equalsIgnoreCase("news")){
                iNumberModule = ClubMainNavigationActivity.MODULE_NEWS;
            }else if (nameModuleSchema.equalsIgnoreCase("card_id")){
                iNumberModule = ClubMainNavigationActivity.MODULE_CARD;
            }else if (nameModuleSchema.equalsIgnoreCase("home")){
                iNumberModule = ClubMainNavigationActivity.MODULE_HOME;
            }else if (nameModuleSchema.equalsIgnoreCase("events")){
                iNumberModule = ClubMainNavigationActivity.MODULE_EVENTS;
            }else if (nameModuleSchema.equalsIgnoreCase("restaurants")){
                iNumberModule = ClubMainNavigationActivity.MODULE_RESTAURANTS;
            }else if (nameModuleSchema.equalsIgnoreCase("reservations")){
                iNumberModule = ClubMainNavigationActivity.MODULE_RESERVATIONS;
            }else if (nameModuleSchema.equalsIgnoreCase("gallery")){
                iNumberModule = ClubMainNavigationActivity.MODULE_GALLERY;
            }else if (nameModuleSchema.equalsIgnoreCase("club")){
                iNumberModule = ClubMainNavigationActivity.MODULE_CLUB;
            }else if (nameModuleSchema.equalsIgnoreCase("directory")){
                iNumberModule = ClubMainNavigationActivity.MODULE_DIRECTORY;
            }else if (nameModuleSchema.equalsIgnoreCase("guests")){
                iNumberModule = ClubMainNavigationActivity.MODULE_GUESTS;
            }else if (nameModuleSchema.equalsIgnoreCase("config")){
                iNumberModule = ClubMainNavigationActivity.MODULE_CONFIG;
            }else if (nameModuleSchema.equalsIgnoreCase("emergency")){
                iNumberModule = ClubMainNavigationActivity.MODULE_EMERGENCY;
            }else if (nameModuleSchema.equalsIgnoreCase("change_pass")){
                iNumberModule = ClubMainNavigationActivity.MODULE_CHANGE_PASSWORD;
            }else if (nameModuleSchema.equalsIgnoreCase("pqr")){
                iNumberModule =ClubMainNavigationActivity.MODULE_PQR;
            }else if (nameModuleSchema.equalsIgnoreCase("auth_guests")){
                iNumberModule =ClubMainNavigationActivity.MODULE_AUTH_GUESTS;
            }else if (nameModuleSchema.equalsIgnoreCase("auth_contractors")){
                iNumberModule =ClubMainNavigationActivity.MODULE_AUTH_CONTRACTORS;
            }else if (nameModuleSchema.equalsIgnoreCase("billing")){
                iNumberModule =ClubMainNavigationActivity.MODULE_BILLING;
            }else if (nameModuleSchema.equalsIgnoreCase("fedegolf")){
                iNumberModule =ClubMainNavigationActivity.MODULE_FEDEGOLF;
            }else if (nameModuleSchema.equalsIgnoreCase("fedegolf_card")){
                iNumberModule =ClubMainNavigationActivity.MODULE_FEDEGOLF_CARD;
            }else if (nameModuleSchema.equalsIgnoreCase("food_delivery")){
                iNumberModule =ClubMainNavigationActivity.MODULE_FOOD_DELIVERY;
            }else if (nameModuleSchema.equalsIgnoreCase("exchage_requests")){
                iNumberModule =ClubMainNavigationActivity.MODULE_EXCHANGES;
            }else if (nameModuleSchema.equalsIgnoreCase("permissions")){
                iNumberModule =ClubMainNavigationActivity.MODULE_PERMISSIONS;
            }else if (nameModuleSchema.equalsIgnoreCase("hotel")){
                iNumberModule =ClubMainNavigationActivity.MODULE_HOTEL;
            }else if (nameModuleSchema.equalsIgnoreCase("qr_code_reader")){
                iNumberModule =ClubMainNavigationActivity.MODULE_QR;
            }else if (nameModuleSchema.equalsIgnoreCase("notifications")){
                iNumberModule =ClubMainNavigationActivity.MODULE_NOTIFICATIONS;
            }else if (nameModuleSchema.equalsIgnoreCase("web_view_module_1")){
                iNumberModule =ClubMainNavigationActivity.MODULE_WEB_VIEW_1;
            }else if (nameModuleSchema.equalsIgnoreCase("web_view_module_2")){
                iNumberModule =ClubMainNavigationActivity.MODULE_WEB_VIEW_2;
            }else if (nameModuleSchema.equalsIgnoreCase("schedule")){
              iNumberModule =ClubMainNavigationActivity.MODULE_SCHEDULE;
            }else if (nameModuleSchema.equalsIgnoreCase("mailing")){
                iNumberModule =ClubMainNavigationActivity.MODULE_MAILING;
            }else if (nameModuleSchema.equalsIgnoreCase("polls")){
                iNumberModule =ClubMainNavigationActivity.MODULE_POLLS;
            }

        }
        // Only the first matching branch assigns a value, because each name appears once in the
        // chain.
        return iNumberModule;
    }

}
