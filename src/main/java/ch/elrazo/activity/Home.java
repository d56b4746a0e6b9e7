/*
 * Hosts the main tabbed screen and switches its content between fragments and activities, using a
 * tab list and translations that load in the background. onCreate applies the saved language and
 * starts TabsLoader only when Settings is loaded; otherwise onStart skips its work and onResume
 * opens Splash. Each load runs in a fixed chain: onConfigAvailable stores and sorts the tabs and
 * starts TranslationLoader, then onTranslationAvailable builds the layout. The first four tabs
 * become action bar tabs and any further tabs become menu entries, all opened through openTabItem.
 * onStart also registers a pending push registration id with the server in a background task.
 */
package ch.elrazo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ch.elrazo.ExitDialog;
import ch.elrazo.MyAlertDialog;
import ch.elrazo.R;
import ch.elrazo.ServerUtilities;
import ch.elrazo.Utils;
import ch.elrazo.fragment.AboutFragment;
import ch.elrazo.fragment.AdviceFragment;
import ch.elrazo.fragment.CatalogueFragment;
import ch.elrazo.fragment.ContactFragment;
import ch.elrazo.fragment.FavoritesFragment;
import ch.elrazo.fragment.HomeFragment;
import ch.elrazo.fragment.KontoFragment;
import ch.elrazo.fragment.ProductsFragment;
import ch.elrazo.fragment.ServiceFragment;
import ch.elrazo.fragment.StoreFragment;
import ch.elrazo.fragment.WebviewFragment;
import ch.elrazo.news.NewsFragment;
import ch.elrazo.newsletter.Newsletter;
import ch.elrazo.newsletter.NewsletterFragment;
import ch.elrazo.preferences.Preferences;
import ch.elrazo.settings.Settings;
import ch.elrazo.settings.tabs.TabsEntry;
import ch.elrazo.settings.tabs.TabsLoader;
import ch.elrazo.settings.translation.TranslationEntry;
import ch.elrazo.settings.translation.TranslationLoader;
import ch.elrazo.stores.StoresListFragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.view.Window;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.beldabex.android.Util;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Home extends SherlockFragmentActivity implements ActionBar.TabListener, TabsLoader.ConfigListener, TranslationLoader.TranslationListener {



	/**
	 * Bundle key for selectedTabIndex: onSaveInstanceState writes it, and onCreate and
	 * onRestoreInstanceState read it back.
	 */
	private static final String KEY_SELECTED_TAB = "selectedTab";
	/**
	 * Non-null only while a registration task runs, so onStart never starts a second one.
	 * onPostExecute clears it and onDestroy cancels it.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;
	private SharedPreferences prefs;
	/**
	 * Stays null until onConfigAvailable runs. onCreateOptionsMenu skips building while it is
	 * null, but onBackPressed and onTabSelected dereference it directly.
	 */
	private TabsEntry config;
	/**
	 * Position of the selected action bar tab. setPortraitLayout clamps it to the range of tabs
	 * that are actually shown.
	 */
	private int selectedTabIndex;
	private TranslationLoader translationLoader;
	private TabsLoader tabsLoader;
	/** Whether MyAlertDialog appears on a screen or not */
	private boolean isShownAlertDialog = false;
	/** Whether Home activity is restarted or not */
	private boolean shouldRestart = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		// The stored language code becomes the default locale and the resource configuration. For
		// example, "de" yields new Locale("de"), so resources loaded after this step resolve in
		// that language.
		String lang = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.key_language), getString(R.string.key_language_default_value));
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		if (savedInstanceState != null) {
			selectedTabIndex = savedInstanceState.getInt(KEY_SELECTED_TAB);
		}
		
		 // The loader is created in every case so onStart and onStop can always use it. It only
		 // runs when Settings is loaded; otherwise shouldRestart makes onResume open Splash.
		 tabsLoader = new TabsLoader(this, this);
		 if(Settings.isLoaded()){
			 tabsLoader.execute();	
			 shouldRestart = false;	
		 }else{			
			 shouldRestart = true;
		 }		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// While a restart through Splash is pending, the activity starts no registration, no tab
		// loading and no analytics session.
		if(!shouldRestart){
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String store = prefs.getString("elrazo_notifications", "...");
			// A registration id that the server does not know yet (a store was chosen for push)
			// is registered there for the chosen store.
			String regId = GCMRegistrar.getRegistrationId(this);
			// A task starts only when the id is non-empty, the server has not yet confirmed it,
			// and no earlier task is still running.
			if (!regId.equals("") && !GCMRegistrar.isRegisteredOnServer(this) && mRegisterTask == null) {
				mRegisterTask = new StoreRegistrationTask(regId, store);
				mRegisterTask.execute();
			}
			// A loader that onStop cancelled before the tabs arrived starts again.
			if (tabsLoader.isCancelled() && config == null) {
				tabsLoader = new TabsLoader(this, this);
				tabsLoader.execute();
			}
			// The analytics session opened here is closed in onStop.
			FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Splash opens in a new task whenever settings are missing or a restart is pending. Home
		// itself is not finished here.
		if(!Settings.isLoaded() || shouldRestart){
			Intent intent = new Intent(this, Splash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		// tabsLoader is always set in onCreate. Cancelling it on stop keeps a late config callback
		// from reaching a stopped activity; onStart starts a new one if no config had arrived.
		if(!tabsLoader.isCancelled()){
			tabsLoader.cancel(true);
		}		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops a registration that is still running when the activity goes away.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_SELECTED_TAB, selectedTabIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			selectedTabIndex = savedInstanceState.getInt(KEY_SELECTED_TAB);
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment currently shown in the content container decides how Back is handled.
		Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (f instanceof WebviewFragment) {
			// When backPressed() returns true and the page URL contains the catalogue id, the
			// catalogue tab URL is reloaded with %language% replaced, and the back press is
			// consumed.
			if (((WebviewFragment) f).backPressed()) {
				String url = ((WebviewFragment) f).getWebview().getUrl();
				if (url.contains(Settings.getCatalogueUrlId())) {
					String katalogUri = config.getCatalogueTab().getUrl();
					((WebviewFragment) f).getWebview().loadUrl(katalogUri.replace("%language%", Utils.getLanguage()));
					return;
				}
			}
			// Back stack entries come from the Products, Filialen and News screens opened from the
			// menu. These are popped first; at the root, an exit dialog appears unless the
			// fragment is a StoreFragment.
			if(getSupportFragmentManager().getBackStackEntryCount() > 0){
				getSupportFragmentManager().popBackStack();
			}else{
				if(!(f instanceof StoreFragment)){
					showOnExitDialog();
				}else{
					super.onBackPressed();					
				}
			}			
		} else {
			// Every fragment that is not a WebviewFragment answers Back with the exit dialog.
			showOnExitDialog();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is rebuilt on each call. setupLayout calls supportInvalidateOptionsMenu once
		// the tabs are ready, which triggers a rebuild.
		super.onCreateOptionsMenu(menu);
		if (config != null) {
			menu.clear();
			// Devices at API 10 or lower collect the overflow entries under a "More" submenu.
			boolean putInSubmenu = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1;
			SubMenu submenu = null;
			final List<TabsEntry.TabItem> tabs = config.getTabs();
			// Tabs from index 4 on are menu entries. With 12 tabs on API 10, indices 4 to 8 stay
			// top-level and 9 to 11 go under "More".
			for (int i = 4; i < tabs.size(); i++) {
				final TabsEntry.TabItem tabItem = tabs.get(i);
				// The submenu is created exactly once, at index 9. After that, every later entry
				// goes into it.
				if (i == 9 && tabs.size() > 9 && putInSubmenu) {
					submenu = menu.addSubMenu(0, 0, 0, TranslationEntry.getMore());
				}
				if (putInSubmenu && submenu != null) {
					submenu.add(tabItem.getTitle()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {						
						public boolean onMenuItemClick(MenuItem item) {
							openTabItem(tabItem);
							return true;
						}
					});
				} else {
					menu.add(tabItem.getTitle()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {						
						public boolean onMenuItemClick(MenuItem item) {
							openTabItem(tabItem);
							return true;
						}
					});
				}
			}
		}
		// Returning true keeps the menu displayed, even when it holds no items because config is
		// still null.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			// Up returns from standard navigation to tabs mode and selects tab 0, which opens the
			// first tab through onTabSelected. When tabs mode is already active, the press goes to
			// the WebviewFragment instead. Any exception is only printed.
			case android.R.id.home:
				try {
					getSupportActionBar().setDisplayHomeAsUpEnabled(false);
					if(getSupportActionBar().getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS){
						getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
						getSupportActionBar().setSelectedNavigationItem(0);
					}else{
						Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
						if (f instanceof WebviewFragment) {
							((WebviewFragment) f).homePressed();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default: 
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}


	@Override
	public void onConfigAvailable(TabsEntry entry) {
		config = entry;
		// The sorted order decides which tabs land in the action bar (the first four) and which go
		// to the menu (the rest).
		Collections.sort(config.getTabs());
		
		/*
		 * After the tabs are loaded, the translations are loaded.
		 */
		translationLoader = new TranslationLoader(this, this);
		translationLoader.execute();		
	}
	
	private void setupLayout(TabsEntry data) {
		if (data != null) {
			List<TabsEntry.TabItem> tabs = data.getTabs();
			// This upper bound is tabs.size(); the tighter clamp happens in setPortraitLayout. For
			// example, 7 with 6 tabs becomes 6 here and 3 there.
			selectedTabIndex = Math.max(0, Math.min(selectedTabIndex, tabs.size()));
			setPortraitLayout(data);
			supportInvalidateOptionsMenu();
		}
	}
	
	private void setPortraitLayout(TabsEntry data) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// A reload keeps the selected tab; a recreated screen has no tabs yet and keeps the
			// restored index.
			if (actionBar.getTabCount() > 0) {
				selectedTabIndex = actionBar.getSelectedNavigationIndex();
			}
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			actionBar.removeAllTabs();
			List<TabsEntry.TabItem> tabs = data.getTabs();
			// Clamps the index to the tabs that are actually added. With 2 tabs and a saved 3,
			// min(3, 1) gives 1. With no tabs, min(4, 0) - 1 is -1, max turns it into 0, and the
			// loop adds nothing.
			selectedTabIndex = Math.max(0, Math.min(selectedTabIndex, Math.min(4, tabs.size()) - 1));
			// At most four action bar tabs. Adding the tab at selectedTabIndex selects it, which
			// opens that tab through onTabSelected.
			for (int i = 0; i < Math.min(4, tabs.size()); i++) {
				TabsEntry.TabItem tab = tabs.get(i);
				actionBar.addTab(actionBar.newTab().setText(tab.getTitle()).setTabListener(this), i, i == selectedTabIndex);
			}
		}
	}
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Positions 0 to 3 match list indices because setPortraitLayout adds the first four tabs
		// in list order.
		selectedTabIndex = tab.getPosition();
		TabsEntry.TabItem tabItem = config.getTabs().get(tab.getPosition());
		openTabItem(tabItem, ft);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	
	private void openTabItem(TabsEntry.TabItem tab) {
		openTabItem(tab, null);
	}
	
	/**
	 * ft is non-null when the call comes from onTabSelected, where the action bar transaction is
	 * used as is. With ft null, the call comes from the menu, which commits its own transaction
	 * and usually switches to standard navigation with Up enabled.
	 */
	private void openTabItem(TabsEntry.TabItem tab, FragmentTransaction ft) {
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack only enqueues the pop, so the count stays fixed during this loop and one
		// pop is queued for each entry.
		for (int i=0; i<fm.getBackStackEntryCount(); i++) {
		    fm.popBackStack();
		}

		// Inspiration shows the offline alert only once, until another tab clears
		// isShownAlertDialog. It replaces the content without a back stack entry and leaves the
		// navigation mode unchanged.
		if ("Inspiration".equalsIgnoreCase(tab.getId())) {	
			/** 
			 * A warning shall appear in case of an offline
			 * device. The MyAlertDialog class and
			 * showAlertDialog() method is called.
			 */
			if(!Util.isDeviceConnected(this)&&!isShownAlertDialog){
				showAlertDialog();
				isShownAlertDialog = true;
			}
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, HomeFragment.class.getName(), b);
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
			} else {
				ft.replace(android.R.id.content, f);
			}
		}else if("Products".equalsIgnoreCase(tab.getId())){
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, ProductsFragment.class.getName(), b);
			
			if (ft == null) {
				// The menu path adds a back stack entry, so Back returns to the previous content.
				getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}else{
				ft.replace(android.R.id.content, f);
			}
		}else if("Filialen".equalsIgnoreCase(tab.getId())){
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, StoresListFragment.class.getName(), b);
			
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
			}else{
				ft.replace(android.R.id.content, f);
			}
			
		}else if("News".equalsIgnoreCase(tab.getId())){
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			// News receives only the tab's script string, not the tab object. Each opening is
			// logged as an analytics event.
			b.putString("extra_script", tab.getScript());
			Fragment f = SherlockFragment.instantiate(this, NewsFragment.class.getName(), b);
			
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}else{
				ft.replace(android.R.id.content, f);
			}
			FlurryAgent.onEvent("NEWS");
			
		}else if("Newsletter".equalsIgnoreCase(tab.getId())){
			// From the menu, a separate Newsletter activity opens; from a tab, the fragment is
			// placed in the content area.
			if (ft == null) {
				startActivity(new Intent(this, Newsletter.class));
			}else{
				Fragment f = SherlockFragment.instantiate(this, NewsletterFragment.class.getName());
				ft.replace(android.R.id.content, f);
			}
		}else if("Contact".equals(tab.getId())){
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, ContactFragment.class.getName(), b);
			
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}else{
				ft.replace(android.R.id.content, f);
			}
		}else if("Settings".equalsIgnoreCase(tab.getId())){
			// Both paths start the Preferences activity. The tab path also replaces the content
			// with a WebviewFragment that gets no arguments.
			if (ft == null) {
				startActivity(new Intent(this, Preferences.class));
			}else{
				startActivity(new Intent(this, Preferences.class));
				Fragment f = SherlockFragment.instantiate(this, WebviewFragment.class.getName());
				ft.replace(android.R.id.content, f);
			}
		}else if("Login".equalsIgnoreCase(tab.getId())){
			// Login shows KontoFragment without adding a back stack entry.
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, KontoFragment.class.getName(), b);
			
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}else{
				ft.replace(android.R.id.content, f);
			}
		}else if("Favorites".equalsIgnoreCase(tab.getId())){
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, FavoritesFragment.class.getName(), b);
			
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}else{
				ft.replace(android.R.id.content, f);
			}
		}else if("About".equalsIgnoreCase(tab.getId())){
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, AboutFragment.class.getName(), b);
			
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}else{
				ft.replace(android.R.id.content, f);
			}
		}else if("Catalogue".equalsIgnoreCase(tab.getId())){
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, CatalogueFragment.class.getName(), b);
			
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}else{
				ft.replace(android.R.id.content, f);
			}
		}else if("Advice".equalsIgnoreCase(tab.getId())){
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, AdviceFragment.class.getName(), b);
			
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}else{
				ft.replace(android.R.id.content, f);
			}
		}else if("Service".equalsIgnoreCase(tab.getId())){
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, ServiceFragment.class.getName(), b);
			
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}else{
				ft.replace(android.R.id.content, f);
			}
		}else {
			isShownAlertDialog = false;
			
			/** A warning shall appear in case of an offline device. */
			if(!Util.isDeviceConnected(this))showAlertDialog();
			
			Bundle b = new Bundle();
			b.putSerializable("extra_tab", tab);
			Fragment f = SherlockFragment.instantiate(this, WebviewFragment.class.getName(), b);
			if (ft == null) {
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			} else {
				ft.replace(android.R.id.content, f);
			}
		}
	}
	
	private void showAlertDialog(){
		// Each call creates and shows a new alert dialog.
		MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.show();
	}
	
	private void showOnExitDialog(){
		ExitDialog exitDialog = new ExitDialog(this);
		exitDialog.show();
	}

	@Override
	public void onTranslationAvailable() {
		// The layout is built only after the translations arrive, using the config stored in
		// onConfigAvailable.
		setupLayout(config);
	}

	/**
	 * Registers the device for a store on the server and
	 * unregisters it from GCM if that fails.
	 */
	private class StoreRegistrationTask extends AsyncTask<Void, Void, Void> {
		final String regId;
		final String store;
		
		StoreRegistrationTask(String regId, String store) {
			this.regId = regId;
			this.store = store;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread. If the server rejects the store registration, the
			// device is also unregistered from GCM.
			boolean registered =
					ServerUtilities.registerStore(getApplicationContext(), regId, store);
			if (!registered) {
				GCMRegistrar.unregister(getApplicationContext());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Clearing the field lets a later onStart start a new registration if one is still
			// needed.
			mRegisterTask = null;
		}
	}
}
