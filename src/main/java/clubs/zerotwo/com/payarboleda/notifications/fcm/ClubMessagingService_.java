package clubs.zerotwo.com.payarboleda.notifications.fcm;

import android.content.Context;

import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Subclass that injects the service client before the base onCreate runs and moves setToken onto a
 * background executor.
 */
public final class ClubMessagingService_ extends ClubMessagingService {


	@Override
	public void onCreate() {
		// Must run before super.onCreate so service is set before anything in the base class can
		// use it.
		init_();
		super.onCreate();
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	private void init_() {
		service = ClubServiceClient_.getInstance_(this);
	}

	@Override
	public void setToken(final String token) {
		// Tasks share the id "setToken" with no delay and an empty serial key.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("setToken", 0L, "") {
			@Override
			public void execute() {
				try {
					ClubMessagingService_.super.setToken(token);
				} catch (Throwable e) {
					// Exceptions from the background task go to the default uncaught exception
					// handler rather than being swallowed.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class IntentBuilder_
			extends ServiceIntentBuilder<IntentBuilder_> {

		public IntentBuilder_(Context context) {
			super(context, ClubMessagingService_.class);
		}

	}

}
