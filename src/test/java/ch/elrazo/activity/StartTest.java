/*
 * Checks Home's start: after startHome the action bar shows four tabs in sorted order and the
 * first tab's HomeFragment; a Home built without that start hands over to Splash, which starts a
 * fresh Home and finishes.
 */
package ch.elrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import ch.elrazo.fragment.HomeFragment;
import ch.elrazo.testing.AppTest;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	@Test
	public void splashOpensHomeWithSortedTabsAndFirstTab() {
		Home home = startHome();

		ActionBar ab = home.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, ab.getNavigationMode());
		assertEquals(4, ab.getTabCount());
		assertEquals("Inspiration", ab.getTabAt(0).getText());
		assertEquals("Produkte", ab.getTabAt(1).getText());
		assertEquals("Filialen", ab.getTabAt(2).getText());
		assertEquals("News", ab.getTabAt(3).getText());
		Fragment f = home.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(f instanceof HomeFragment);
	}

	@Test
	public void homeWithoutSettingsGoesThroughSplashToAFreshHome() {
		// Built without startHome, so the app's settings are not loaded and this Home passes
		// control to Splash.
		Home stale = Robolectric.buildActivity(Home.class).setup().get();
		Splash splash = next(stale, Splash.class);
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(Home.class.getName(), intent.getComponent().getClassName());
		// CLEAR_TOP removes the stale Home below instead of stacking a second one on it.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(splash.isFinishing());
	}
}
