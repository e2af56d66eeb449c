package clubs.zerotwo.com.payarboleda.notifications.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubContext;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

/**
 * Receives Firebase Cloud Messaging data messages and turns them into a system notification that
 * opens the main navigation activity. It also sends new registration tokens to the club server.
 */
@EService
public class ClubMessagingService extends FirebaseMessagingService {

    private static final String TAG = "CLUB_TAG";
    ClubContext mContext;

    @Bean
    ClubServiceClient service;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assumes the application object is a ClubApplication; any other type throws
        // ClassCastException here.
        ClubApplication appApplication = (ClubApplication) getApplication();
        mContext = appApplication.getContext();
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> datamessage = remoteMessage.getData();
            if (null != datamessage) {
                // The first data entry holds the JSON payload
                Map.Entry<String, String> entry = datamessage.entrySet().iterator().next();
                String messageRoot = entry.getValue();
                ObjectMapper mMapper = new ObjectMapper();
                if (!TextUtils.isEmpty(messageRoot) && null != mMapper) {
                    try {
                        JsonNode rootNode = mMapper.readTree(messageRoot);
                        if (null != rootNode) {
                            // "message" and "titulo" are required; if either is missing get()
                            // returns null, the NullPointerException is caught below and nothing
                            // is shown.
                            String message = rootNode.get("message").asText();
                            String title = rootNode.get("titulo").asText();
                            JsonNode module = rootNode.get("idmodulo");
                            JsonNode submodule = rootNode.get("idsubmodulo");
                            JsonNode section = rootNode.get("idseccion");
                            JsonNode type = rootNode.get("tipo");
                            JsonNode element = rootNode.get("iddetalle");
                            String idAppModule = "";
                            String idSection = "";
                            String typeSection = "";
                            String idElement = "";
                            String idAppSubModule = "";
                            if (null != module) {
                                idAppModule = module.asText();
                            }
                            // These optional fields are read one level deeper, as an object
                            // holding a key of the same name, while idmodulo is read directly. A
                            // field with no such inner key stays an empty string.
                            if (null != section && null != section.get("idseccion")) {
                                idSection = section.get("idseccion").asText();
                            }
                            if (null != type && null != type.get("tipo")) {
                                typeSection = type.get("tipo").asText();
                            }
                            if (null != element && null != element.get("iddetalle")) {
                                idElement = element.get("iddetalle").asText();
                            }
                            if (null != submodule && null != submodule.get("idsubmodulo")) {
                                idAppSubModule = submodule.get("idsubmodulo").asText();
                            }

                            sendNotification(message, title, idAppModule, idAppSubModule, idSection, typeSection, idElement);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Runs on the messaging thread; the server call is passed to setToken so it runs in the
     * background.
     */
    @Override
    public void onNewToken(String token) {
        setToken(token);
    }

    @Background(id = "setToken")
    public void setToken(String token) {
        FCMNotificationManager.getInstance().setToken(mContext, getApplicationContext(), token, service);
    }

    private void sendNotification(String message, String title, String idAppModule, String idAppSubModule, String idSection, String typeSection, String idElement) {
        // A notification missing its title or text is dropped silently.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(title)) {
            return;
        }
        Intent intent = new Intent(this, ClubMainNavigationActivity.class);
        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.NOTIFICATION_QR_ACTIVITY);
        intent.putExtra(ClubMainNavigationActivity.ID_APP_MODULE, idAppModule);
        intent.putExtra(ClubMainNavigationActivity.ID_SUBMODULE, idAppSubModule);
        intent.putExtra(ClubMainNavigationActivity.ID_ELEMENT, idElement);
        intent.putExtra(ClubMainNavigationActivity.ID_SECTION, idSection);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT with the fixed request code 0 means the intent can fire once; with
        // FLAG_UPDATE_CURRENT any later notification's intent replaces the extras under the same
        // key. FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        try {
            NotificationManager mNotificationManager = (NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id comes from the app scheme, so each build flavour gets its own
            // channel.
            String NOTIFICATION_CHANNEL_ID = "default_channel_" + getString(R.string.scheme_app);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
                // The channel is created only once, and its name is the title of the first
                // notification that created it. Later titles do not rename it.
                if (mChannel == null) {
                    mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(
                            new long[]{100, 200, 300, 400, 500, 400, 300, 200,
                                    400});
                    mNotificationManager.createNotificationChannel(mChannel);
                }
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            b.setContentTitle(title)
                    .setSmallIcon(R.drawable.news_icon)
                    .setContentText(message)
                    .setTicker(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


            android.app.Notification notification = b.build();
            // Always id 0, so each new notification replaces the one already shown rather than
            // stacking.
            mNotificationManager.notify(0, notification);

        } catch (Exception e) {
            Log.d(TAG, "Notification error: " + e.toString());
        }
    }
}
