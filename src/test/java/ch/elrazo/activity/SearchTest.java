/*
 * Checks that Search, started with ACTION_SEARCH and a query, loads the search URL built from that
 * query into its WebviewFragment, while a Search started with a plain intent leaves its web view
 * without any load.
 */
package ch.elrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;

import ch.elrazo.fragment.WebviewFragment;
import ch.elrazo.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchTest extends AppTest {

	@Test
	public void searchIntentLoadsTheSearchUrlOtherIntentsNothing() {
		startHome();
		Intent intent = new Intent(context(), Search.class).setAction(Intent.ACTION_SEARCH)
				.putExtra(SearchManager.QUERY, "mantel & schal #2");
		ActivityController<Search> controller = Robolectric.buildActivity(Search.class, intent).setup();
		idle();
		WebviewFragment f = (WebviewFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertEquals("http://127.0.0.1:18080/web/page.html?search=mantel%20%26%20schal%20%232&lang=de", shadowOf(f.getWebview()).getLastLoadedUrl());

		Search other = Robolectric.buildActivity(Search.class, new Intent(context(), Search.class)).setup().get();
		idle();
		f = (WebviewFragment) other.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// Without ACTION_SEARCH nothing is loaded, so the last loaded URL stays null.
		assertNull(shadowOf(f.getWebview()).getLastLoadedUrl());
	}
}
