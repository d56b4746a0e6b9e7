package ch.elrazo.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Window;


import ch.elrazo.activity.Home;
import ch.elrazo.activity.Splash;
import ch.elrazo.backend.StubBackend;
import ch.elrazo.news.NewsLoader;
import ch.elrazo.settings.SettingsLoader;
import ch.elrazo.settings.tabs.TabsLoader;
import ch.elrazo.stores.GeoService;
import ch.elrazo.stores.StoresLoader;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the app's tests: the stub backend runs, AsyncTasks run their background part at once
 * (results arrive with idle()), and the loaders' in-memory data of earlier tests is gone.
 */
@RunWith(ElrazoTestRunner.class)
public abstract class AppTest {

	protected StubBackend backend;

	@Before
	public void setUpApp() throws Exception {
		backend = StubBackend.running();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		clearStatic(SettingsLoader.class, "settings");
		clearStatic(StoresLoader.class, "data");
		TabsLoader.clear();
		NewsLoader.clear();
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs what is posted to the main thread, AsyncTask results included. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The app's start: Splash loads settings and texts and opens Home. */
	protected static Home startHome() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		idle();
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(Home.class.getName(), intent.getComponent().getClassName());
		Home home = Robolectric.buildActivity(Home.class, intent).setup().get();
		idle();
		return home;
	}

	/** Opens Home's options menu as the platform does and clicks the entry with that title. */
	protected static void clickMenuEntry(Home home, String title) {
		RoboMenu menu = new RoboMenu(home);
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		menu.findMenuItem(title).click();
		idle();
	}

	/** The activity that activity started last, created and resumed. */
	protected static <T extends Activity> T next(Activity activity, Class<T> type) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T started = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return started;
	}

	/**
	 * The device's part of the location: Android binds GeoService itself and the GPS provider has
	 * a last known location.
	 */
	protected static void deviceAt(double latitude, double longitude) {
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		GeoService service = Robolectric.setupService(GeoService.class);
		shadowOf((android.app.Application) context()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(context(), GeoService.class), new ComponentName(context(), GeoService.class), service.onBind(null));
	}
}
