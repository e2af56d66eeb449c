package clubs.zerotwo.com.payarboleda.notifications;

import android.app.Activity;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.notifications.ClubNotification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Holds the cached notification list for the process and fans out load and read results to
 * registered listeners. One shared instance comes from getInstance().
 */
public class BadgeNotificationManager {

    private static BadgeNotificationManager instance = null;
    List<ClubNotification> notifications;
    List<OnNotificationInteractionListener> mListeners;

    protected BadgeNotificationManager() {

    }

    /**
     * Lazy singleton without synchronization, so two threads calling this at once could each
     * create an instance.
     */
    public static BadgeNotificationManager getInstance() {
        if (instance == null) {
            instance = new BadgeNotificationManager();
        }
        return instance;
    }

    /**
     * Without forceRequest the server is queried only while no list is cached, so later calls
     * reuse the cached list. Listeners are still notified on every call with the count of unread
     * entries. A null list reports zero.
     */
    public synchronized void loadNotifications(Activity context, ClubServiceClient service, String idMember, boolean forceRequest) throws ClubServiceClient.TimeOutException, IOException, ClubServiceClient.ServerDataException {
        int notificationsNoReaded = 0;
        if (forceRequest) {
            notifications = service.getNotificationsUser(context, idMember);
        } else {
            if (null == notifications) {
                notifications = service.getNotificationsUser(context, idMember);
            }
        }
        if (notifications != null) {
            for (ClubNotification notification : notifications) {
                if (!notification.hasReaded()) {
                    notificationsNoReaded++;
                }
            }
        }
        if (null != mListeners) {
            for (OnNotificationInteractionListener listener :
                    mListeners) {
                if (null != listener) {
                    listener.onFinishedLoadNotifications(notificationsNoReaded);
                }
            }
        }
    }

    /**
     * Marks every given notification as read in one request by joining their ids with commas, e.g.
     * ids 4, 9 and 12 become "4,9,12". A null list sends nothing and notifies no one.
     */
    public void setNotificationRead(Activity context, ClubServiceClient service, String idMember, List<ClubNotification> notification) throws ClubServiceClient.TimeOutException, IOException, ClubServiceClient.ServerDataException {
        if (null != notification) {
            String value = "";
            ClubNotification tempNotification;
            for (int i = 0; i < notification.size(); i++) {
                tempNotification = notification.get(i);
                // A comma goes in only once value holds text, so the joined string never starts
                // with one.
                if (!TextUtils.isEmpty(value)) {
                    value += ",";
                }
                value += tempNotification.id;
            }
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("IDSocio", idMember);
            params.add("action", context.getString(R.string.action_set_read_notification));
            params.add("IDLogNotificacion", value);
            ClubServerResponse resobj = service.sendPostAction(context, params);
            if (null != resobj) {
                String message = resobj.message;
                // Listeners hear about the read request whenever the server answered, even if
                // status is false.
                if (mListeners != null) {
                    for (OnNotificationInteractionListener listener :
                            mListeners) {
                        if (null != listener) {
                            listener.onFinishedNotificationReads();
                        }
                    }
                }
                // Reloads with forceRequest so the cached list and the unread count match the
                // server after the update.
                if (resobj.status) {
                    loadNotifications(context, service, idMember, true);
                }
            }
        }
    }

    public void addListener(OnNotificationInteractionListener listener) {
        if (null == mListeners) {
            mListeners = new ArrayList<>();
        }
        // Duplicates are not checked; adding the same listener twice makes it notified twice.
        mListeners.add(listener);
    }

    public void removeListener(OnNotificationInteractionListener listener) {
        if (null != mListeners) {
            mListeners.remove(listener);
        }
    }

    public interface OnNotificationInteractionListener {
        void onFinishedLoadNotifications(int notificationsNoReaded);

        void onFinishedNotificationReads();
    }
}
