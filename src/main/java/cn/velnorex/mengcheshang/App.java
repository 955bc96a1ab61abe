package cn.velnorex.mengcheshang;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.velnorex.mobile.carservice.util.MyActivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app process: sets up the image loader that the screens of every module show web pictures
 * with (it refuses to work before it is set up), and keeps the screen in front last in
 * MyActivityManager, so that the requests a screen sends carry it.
 */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Done before anything else so that every module's screens find the image loader ready. It
		// refuses to work until it is set up.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Adding a screen on resume as well as on creation is what puts a screen that comes back
		// to the front last again. Pausing, stopping and destroying leave MyActivityManager as it
		// is.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				MyActivityManager.getInstance().addActivity(activity);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				MyActivityManager.getInstance().addActivity(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}
