package clubs.zerotwo.com.payarboleda;

import android.app.Application;

import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessContext;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application of the club: holds the app state (ClubContext), the access-control state of the
 * guest forms and the analytics tracker, and sets up the image loader every screen uses.
 */
public class ClubApplication extends Application {

    private ClubContext mContext;

    private ClubAccessContext mAccessContext;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = new ClubContext(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public ClubContext getContext() {
        return mContext;
    }

    public ClubAccessContext getAccessContext() {
        return mAccessContext;
    }

    public void setAccessContext(ClubAccessContext accessContext) {
        mAccessContext = accessContext;
    }

    synchronized public FirebaseAnalytics getDefaultFirebaseTracker() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }
}
