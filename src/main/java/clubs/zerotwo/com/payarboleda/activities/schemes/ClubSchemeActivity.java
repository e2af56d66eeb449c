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

    /**
     * Entry point for scheme links. Logged-in users are forwarded to main navigation with the
     * module, section, detail and submodule from the link. Anyone else goes to the splash screen,
     * and the link parameters are dropped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intentg = getIntent();
        // uri is assumed non-null here. A launch with no data throws on getQueryParameter in the
        // logged-in branch.
        Uri uri = intentg.getData();
        if(mContext.isLoginUser(getApplicationContext())) {

            // Missing query parameters come back as null and are passed on as null extras.
            String sSubmodule =  uri.getQueryParameter("submodule");
            String sIdSection = uri.getQueryParameter("section");
            String sIdElement = uri.getQueryParameter("detail");
            // The module name is turned into a numeric id and passed as a String. An unknown or
            // missing module yields "0".
            String sIdModule = "" + getIndexModule(uri.getQueryParameter("module"));

            Intent intent = new Intent(this, ClubMainNavigationActivity.class);
            intent.putExtra(ClubMainNavigationActivity.ID_APP_MODULE,sIdModule);
            intent.putExtra(ClubMainNavigationActivity.ID_ELEMENT,sIdElement);
            intent.putExtra(ClubMainNavigationActivity.ID_SECTION,sIdSection);
            intent.putExtra(ClubMainNavigationActivity.ID_SUBMODULE,sSubmodule);
            // The launch is always tagged NOTIFICATION_QR_ACTIVITY, whatever module the link
            // names.
            intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.NOTIFICATION_QR_ACTIVITY);
            // NEW_TASK with CLEAR_TOP reuses an existing navigation activity and removes the ones
            // above it, instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else {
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
        // 0 is what an empty, null or unrecognised name maps to.
        int iNumberModule=0;
        if(!TextUtils.isEmpty(nameModuleSchema)) {
            // Names match case-insensitively, so "News" and "NEWS" both give 3. The ids are not
            // contiguous, and they have to match the ids used by the main navigation.
            if (nameModuleSchema.equalsIgnoreCase("news")){
                iNumberModule = 3;
            }else if (nameModuleSchema.equalsIgnoreCase("card_id")){
                iNumberModule = 12;
            }else if (nameModuleSchema.equalsIgnoreCase("home")){
                iNumberModule = 11;
            }else if (nameModuleSchema.equalsIgnoreCase("events")){
                iNumberModule = 4;
            }else if (nameModuleSchema.equalsIgnoreCase("restaurants")){
                iNumberModule = 7;
            }else if (nameModuleSchema.equalsIgnoreCase("reservations")){
                iNumberModule = 2;
            }else if (nameModuleSchema.equalsIgnoreCase("gallery")){
                iNumberModule = 5;
            }else if (nameModuleSchema.equalsIgnoreCase("club")){
                iNumberModule = 6;
            }else if (nameModuleSchema.equalsIgnoreCase("directory")){
                iNumberModule = 8;
            }else if (nameModuleSchema.equalsIgnoreCase("guests")){
                iNumberModule = 1;
            }else if (nameModuleSchema.equalsIgnoreCase("config")){
                iNumberModule = 9;
            }else if (nameModuleSchema.equalsIgnoreCase("emergency")){
                iNumberModule = 10;
            }else if (nameModuleSchema.equalsIgnoreCase("change_pass")){
                iNumberModule = 13;
            }else if (nameModuleSchema.equalsIgnoreCase("pqr")){
                iNumberModule =15;
            }else if (nameModuleSchema.equalsIgnoreCase("auth_guests")){
                iNumberModule =25;
            }else if (nameModuleSchema.equalsIgnoreCase("auth_contractors")){
                iNumberModule =26;
            }else if (nameModuleSchema.equalsIgnoreCase("billing")){
                iNumberModule =27;
            }else if (nameModuleSchema.equalsIgnoreCase("fedegolf")){
                iNumberModule =30;
            }else if (nameModuleSchema.equalsIgnoreCase("fedegolf_card")){
                iNumberModule =31;
            }else if (nameModuleSchema.equalsIgnoreCase("food_delivery")){
                iNumberModule =33;
            }else if (nameModuleSchema.equalsIgnoreCase("exchage_requests")){
                iNumberModule =34;
            }else if (nameModuleSchema.equalsIgnoreCase("permissions")){
                iNumberModule =35;
            }else if (nameModuleSchema.equalsIgnoreCase("hotel")){
                iNumberModule =43;
            }else if (nameModuleSchema.equalsIgnoreCase("qr_code_reader")){
                iNumberModule =45;
            }else if (nameModuleSchema.equalsIgnoreCase("notifications")){
                iNumberModule =44;
            }else if (nameModuleSchema.equalsIgnoreCase("web_view_module_1")){
                iNumberModule =55;
            }else if (nameModuleSchema.equalsIgnoreCase("web_view_module_2")){
                iNumberModule =56;
            }else if (nameModuleSchema.equalsIgnoreCase("schedule")){
              iNumberModule =29;
            }else if (nameModuleSchema.equalsIgnoreCase("mailing")){
                iNumberModule =59;
            }else if (nameModuleSchema.equalsIgnoreCase("polls")){
                iNumberModule =58;
            }

        }
        return iNumberModule;
    }

}
