/*
 * Shows search results in a WebviewFragment whose script hides the site's navigation bar and
 * footer. ACTION_SEARCH intents, both the one that creates the activity and later ones passed to
 * onNewIntent, are turned into a search URL that the fragment loads. Up closes the activity.
 */
package ch.elrazo.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ch.elrazo.Utils;
import ch.elrazo.fragment.WebviewFragment;
import ch.elrazo.settings.Settings;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class Search extends SherlockFragmentActivity {

	private WebviewFragment f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			Bundle b = new Bundle();
			// The script hides the first element with the class navbar and the first with the
			// class footer-main.
			b.putString("extra_script", "document.getElementsByClassName('navbar')[0].style.display ='none';\n"+
					"document.getElementsByClassName('footer-main')[0].style.display ='none';");
			f = (WebviewFragment) SherlockFragment.instantiate(this, WebviewFragment.class.getName());
			// Arguments are attached before the fragment is added to the activity.
			f.setArguments(b);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		} else {
			// The restored fragment is reused after a configuration change
			f = (WebviewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
		// The intent that created the activity is handled here; later intents are handled in
		// onNewIntent.
		searchIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		searchIntent(intent);
	}
	
	private void searchIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// For example, the query "red chair" is inserted as "red%20chair".
			String query = intent.getStringExtra(SearchManager.QUERY);
			String searchUrl = Settings.getSearchUrl();
			// Both the %language% and %KEYWORD% placeholders are replaced. The query text is
			// inserted URL-encoded.
			searchUrl = searchUrl.replace("%language%", Utils.getLanguage()).replace("%KEYWORD%", Uri.encode(query));
			f.loadUrl(searchUrl);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up simply finishes this activity and returns to the one below it.
				finish();
				break;

			default: 
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

}
