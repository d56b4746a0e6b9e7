package ch.elrazo.settings;

/**
 * Process-wide app settings from the settings file: the URLs of the backend and the values the
 * screens need. Like TranslationEntry every field is static; SettingsParser fills them and
 * SettingsLoader marks them loaded.
 */
public class Settings {

	private static String tabsUrl;
	private static String translationUrl;
	private static String newsUrl;
	private static String storeUrl;
	private static String searchUrl;
	private static String mailerUrl;
	private static String registerUrl;
	private static String catalogueUrlId;
	private static String elrazoCardPrefix;

	/**
	 * True once a settings file was parsed in this process. Settings live in memory only, so a
	 * recreated process starts unloaded and the screens send the user through Splash.
	 */
	public static boolean isLoaded() {
		return SettingsLoader.getSettings() != null;
	}

	/** Base of the tab list; TabsLoader adds the language. */
	public static String getTabsUrl() {
		return tabsUrl;
	}

	static void setTabsUrl(String tabsUrl) {
		Settings.tabsUrl = tabsUrl;
	}

	/** Base of the translation files; TranslationLoader adds "de.xml", "fr.xml", ... */
	public static String getTranslationUrl() {
		return translationUrl;
	}

	static void setTranslationUrl(String translationUrl) {
		Settings.translationUrl = translationUrl;
	}

	public static String getNewsUrl() {
		return newsUrl;
	}

	static void setNewsUrl(String newsUrl) {
		Settings.newsUrl = newsUrl;
	}

	/** Base of the store files; StoresLoader adds "_de.xml", ... */
	public static String getStoreUrl() {
		return storeUrl;
	}

	static void setStoreUrl(String storeUrl) {
		Settings.storeUrl = storeUrl;
	}

	/** Holds the placeholders %language% and %KEYWORD%. */
	public static String getSearchUrl() {
		return searchUrl;
	}

	static void setSearchUrl(String searchUrl) {
		Settings.searchUrl = searchUrl;
	}

	/** Takes the newsletter form as a POST. */
	public static String getMailerUrl() {
		return mailerUrl;
	}

	static void setMailerUrl(String mailerUrl) {
		Settings.mailerUrl = mailerUrl;
	}

	/** Takes the push registrations (registration id and store) as a POST. */
	public static String getRegisterUrl() {
		return registerUrl;
	}

	static void setRegisterUrl(String registerUrl) {
		Settings.registerUrl = registerUrl;
	}

	/** Part of every catalogue page's URL. */
	public static String getCatalogueUrlId() {
		return catalogueUrlId;
	}

	static void setCatalogueUrlId(String catalogueUrlId) {
		Settings.catalogueUrlId = catalogueUrlId;
	}

	/** The first 8 characters of every customer card number. */
	public static String getElrazoCardPrefix() {
		return elrazoCardPrefix;
	}

	static void setElrazoCardPrefix(String elrazoCardPrefix) {
		Settings.elrazoCardPrefix = elrazoCardPrefix;
	}
}
