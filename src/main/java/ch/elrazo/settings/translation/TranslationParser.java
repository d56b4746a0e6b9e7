/*
 * Reads a translation XML document through SAX callbacks and hands the text of each recognised
 * element to a matching static setter on TranslationEntry. startElement opens a fresh text buffer
 * and raises the one flag whose tag constant matches the element name, characters appends the
 * element's text to that buffer, and endElement passes the buffer to the setter of every raised
 * flag and then lowers all flags. The flags and the buffer are instance state shared by the three
 * callbacks, so they must arrive in SAX order: a start, its text, then its end. Elements whose
 * names match no constant still get a buffer but write nothing.
 */
package ch.elrazo.settings.translation;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Only element names and text are used; the Attributes passed to startElement are never read, so
 * values placed in attributes are ignored. Results are not kept in this handler but pushed into
 * TranslationEntry as each element closes.
 */
public class TranslationParser extends DefaultHandler {

	// TAGs fuer die globale Navigation
	private static final String TAG_ONLINE_SHOPPING = "shoppingCart";
	private static final String TAG_MORE = "more";
	/**
	 * The alert* tags feed the NoConn* setters in endElement (alertText becomes the ok button,
	 * alertNegativeText the negative one), so a change here must be matched there.
	 */
	private static final String TAG_ALERT_MESSAGE = "alertMessage";
	private static final String TAG_ALERT_TEXT = "alertText";
	private static final String TAG_ALERT_NEGATIVE_TEXT = "alertNegativeText";

	/**
	 * The exit* tags feed the ExitAlert* setters in the same pattern: message, ok text, negative
	 * text.
	 */
	private static final String TAG_EXIT_MESSAGE = "exitMessage";
	private static final String TAG_EXIT_TEXT = "exitText";
	private static final String TAG_EXIT_NEGATIVE_TEXT = "exitNegativeText";

	// TAGs fuer News
	private static final String TAG_REFRESH = "refresh";
	private static final String TAG_SHARE = "share";
	/**
	 * Names are compared with equalsIgnoreCase, so NO_NEWS or No_News match this value, but
	 * no-news does not, because only case is ignored.
	 */
	private static final String TAG_NO_NEWS = "no_news";
	private static final String TAG_THUMBNAIL = "thumbnail";
	private static final String TAG_IMAGE = "image";

	// TAGs fuer Stores
	private static final String TAG_MAP = "map";
	/**
	 * Generic names such as map and list are matched wherever they appear in the document, with no
	 * check of the parent element, and always land in the stores setters.
	 */
	private static final String TAG_LIST = "list";
	private static final String TAG_AR = "ar";
	private static final String TAG_ROUTE_TITLE = "routeTitle";
	private static final String TAG_ROUTE_MESSAGE = "routeMessage";
	private static final String TAG_ROUTE_OK_TEXT = "routeOkText";
	/**
	 * The element must be named routeNOkText (in any case); the constant's name is not what the
	 * document has to contain.
	 */
	private static final String TAG_ROUTE_NEGATIVE_TEXT = "routeNOkText";
	private static final String TAG_MY_LOCATION = "my_location";
	private static final String TAG_DISTANCE = "distance";
	private static final String TAG_NO_STORES = "no_stores";

	// TAGs fuer Newsletter
	private static final String TAG_OK_TEXT = "ok_text";
	/**
	 * The value is cancel_text, and endElement stores its text through setNewsletterNOkText.
	 */
	private static final String TAG_NOK_TEXT = "cancel_text";
	private static final String TAG_HEADER_TITLE = "header_title";
	private static final String TAG_HEADER_TEXT = "header_text";
	private static final String TAG_PERSONAL_DAT = "personal_data";
	/**
	 * title, number, code and email are also matched regardless of the parent element and always
	 * go to the newsletter setters.
	 */
	private static final String TAG_TITLE = "title";
	private static final String TAG_FIRST_NAME = "first_name";
	private static final String TAG_LAST_NAME = "last_name";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_STREET = "street";
	private static final String TAG_NUMBER = "number";
	private static final String TAG_CITY = "city";
	private static final String TAG_CODE = "code";
	private static final String TAG_MAILBOX_NUMBER = "mailbox_number";
	private static final String TAG_BIRTHDAY = "birthday";
	private static final String TAG_ADDITION_ADDRESS = "additionAddress";
	private static final String TAG_ELRAZO_CARD_NUMBER = "elrazo_card_number";
	private static final String TAG_REQUIRED = "required";
	private static final String TAG_INVALID = "invalid";
	private static final String TAG_SEND_STATUS_OK = "send_status_ok";
	private static final String TAG_SEND_STATUS_NOK = "send_status_nok";
	private static final String TAG_INVALID_CARD_NUMBER = "invalid_card_number";
	private static final String TAG_NEWSLETTER_TITLE_ENTRY_M = "newsletter_title_entry_M";
	private static final String TAG_NEWSLETTER_TITLE_ENTRY_F = "newsletter_title_entry_F";
	/**
	 * These three values are matched only when the document spells them letter for letter as
	 * written here, ignoring case alone.
	 */
	private static final String TAG_NEWSLETTER_COUNTRY_ENTRY_DE = "newsletter_coutry_entry_De";
	private static final String TAG_NEWSLETTER_COUNTRY_ENTRY_FR = "newsletter_coutry_entry_Fr";
	private static final String TAG_NEWSLETTER_COUNTRY_ENTRY_IT = "newsletter_coutry_entry_It";

	// TAGs fuer die Einstellungen
	private static final String TAG_PUSH_NOTIFICATIONS = "push_notifications";
	private static final String TAG_MY_STORE = "my_store";
	private static final String TAG_LANGUAGE = "language";
	private static final String TAG_PUSH_ACTIVATED = "push_activated";
	private static final String TAG_PUSH_DEACTIVATED = "push_deactivated";
	private static final String TAG_PUSH_PROBLEM = "push_problem";
	private static final String TAG_CHOOSE_STORE_FOR_PUSH = "choose_store_for_push";
	/**
	 * The language_entry_* values are distinct from the newsletter country entries, so each
	 * reaches its own preferences setter.
	 */
	private static final String TAG_LANGUAGE_DE = "language_entry_De";
	private static final String TAG_LANGUAGE_FR = "language_entry_Fr";
	private static final String TAG_LANGUAGE_IT = "language_entry_It";

	/**
	 * One flag per tag constant. A single startElement raises at most one flag, but flags are
	 * lowered only in endElement, so nesting two known elements leaves two flags raised together.
	 */
	private boolean inOnlineShopping = false;
	private boolean inMore = false;
	private boolean inAlertMessage = false;
	private boolean inAlertText = false;
	private boolean inAlertNegativeText = false;
	private boolean inExitMessage = false;
	private boolean inExitText = false;
	private boolean inExitNegativeText = false;
	private boolean inRefresh = false;
	private boolean inShare = false;
	private boolean inNoNews = false;
	private boolean inThumbnail = false;
	private boolean inImage = false;
	private boolean inMap = false;
	private boolean inList = false;
	private boolean inAr = false;
	private boolean inRouteTitle = false;
	private boolean inRouteMessage = false;
	private boolean inRouteOkText = false;
	private boolean inRouteNOktext = false;
	private boolean inMyLocation = false;
	private boolean inDistance = false;
	private boolean inNoStores = false;
	private boolean inOkText = false;
	private boolean inNOkText = false;
	private boolean inHeaderTitle = false;
	private boolean inHeaderText = false;
	private boolean inPersonalData = false;
	private boolean inTitle = false;
	private boolean inFirstName = false;
	private boolean inLastName = false;
	private boolean inEmail = false;
	private boolean inStreet = false;
	private boolean inNumber = false;
	private boolean inCity = false;
	private boolean inCode = false;
	private boolean inMailboxNumber = false;
	private boolean inBirthday = false;
	private boolean inAdditionAddress = false;
	private boolean inElrazoCardNumber = false;
	private boolean inRequired = false;
	private boolean inInvalid = false;
	private boolean inSendStatusOk = false;
	private boolean inSendStatusNOk = false;
	private boolean inInvalidCardNumber = false;
	private boolean inNewsletterTitleEntryM = false;
	private boolean inNewsletterTitleEntryF = false;
	private boolean inNewsletterCountryEntryDe = false;
	private boolean inNewsletterCountryEntryFr = false;
	private boolean inNewsletterCountryEntryIt = false;
	private boolean inPushNotifications = false;
	private boolean inMyStore = false;
	private boolean inLanguage = false;
	private boolean inPushActivated = false;
	private boolean inPushDeactivateed = false;
	private boolean inPushProblem = false;
	private boolean inChooseStoreForPush = false;
	private boolean inLanguageDe = false;
	private boolean inLanguageFr = false;
	private boolean inLanguageIt = false;

	/**
	 * Holds the text of the element most recently started. It is null until the first
	 * startElement, so characters relies on a start having come first.
	 */
	private StringBuffer buffer;

	/**
	 * Does no resetting: the flags are already all false after any complete document because every
	 * endElement lowers them, and the buffer is replaced at the next start.
	 */
	public void startDocument() throws SAXException {
	}

	/**
	 * Raises the flag for the element being opened. Matching uses localName, so the parser must
	 * report local names rather than only qualified names, or no tag will match.
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// A new buffer at each start discards the text gathered so far, including whitespace
		// between elements; e.g. the newline and indentation between </more> and <map> are dropped
		// when <map> starts.
		this.buffer = new StringBuffer();

		// The chain stops at the first matching constant; since all values differ, one element
		// name raises at most one flag, and an unknown name raises none.
		if (localName.equalsIgnoreCase(TAG_ONLINE_SHOPPING)) {
			this.inOnlineShopping = true;
		} else if (localName.equalsIgnoreCase(TAG_MORE)) {
			this.inMore = true;
		} else if (localName.equalsIgnoreCase(TAG_ALERT_MESSAGE)) {
			this.inAlertMessage = true;
		} else if (localName.equalsIgnoreCase(TAG_ALERT_TEXT)) {
			this.inAlertText = true;
		} else if (localName.equalsIgnoreCase(TAG_ALERT_NEGATIVE_TEXT)) {
			this.inAlertNegativeText = true;
		} else if (localName.equalsIgnoreCase(TAG_EXIT_MESSAGE)) {
			this.inExitMessage = true;
		} else if (localName.equalsIgnoreCase(TAG_EXIT_TEXT)) {
			this.inExitText = true;
		} else if (localName.equalsIgnoreCase(TAG_EXIT_NEGATIVE_TEXT)) {
			this.inExitNegativeText = true;
		} else if (localName.equalsIgnoreCase(TAG_REFRESH)) {
			this.inRefresh = true;
		} else if (localName.equalsIgnoreCase(TAG_SHARE)) {
			this.inShare = true;
		} else if (localName.equalsIgnoreCase(TAG_NO_NEWS)) {
			this.inNoNews = true;
		} else if (localName.equalsIgnoreCase(TAG_THUMBNAIL)) {
			this.inThumbnail = true;
		} else if (localName.equalsIgnoreCase(TAG_IMAGE)) {
			this.inImage = true;
		} else if (localName.equalsIgnoreCase(TAG_MAP)) {
			this.inMap = true;
		} else if (localName.equalsIgnoreCase(TAG_LIST)) {
			this.inList = true;
		} else if (localName.equalsIgnoreCase(TAG_AR)) {
			this.inAr = true;
		} else if (localName.equalsIgnoreCase(TAG_ROUTE_TITLE)) {
			this.inRouteTitle = true;
		} else if (localName.equalsIgnoreCase(TAG_ROUTE_MESSAGE)) {
			this.inRouteMessage = true;
		} else if (localName.equalsIgnoreCase(TAG_ROUTE_OK_TEXT)) {
			this.inRouteOkText = true;
		} else if (localName.equalsIgnoreCase(TAG_ROUTE_NEGATIVE_TEXT)) {
			this.inRouteNOktext = true;
		} else if (localName.equalsIgnoreCase(TAG_MY_LOCATION)) {
			this.inMyLocation = true;
		} else if (localName.equalsIgnoreCase(TAG_DISTANCE)) {
			this.inDistance = true;
		} else if (localName.equalsIgnoreCase(TAG_NO_STORES)) {
			this.inNoStores = true;
		} else if (localName.equalsIgnoreCase(TAG_OK_TEXT)) {
			this.inOkText = true;
		} else if (localName.equalsIgnoreCase(TAG_NOK_TEXT)) {
			this.inNOkText = true;
		} else if (localName.equalsIgnoreCase(TAG_HEADER_TITLE)) {
			this.inHeaderTitle = true;
		} else if (localName.equalsIgnoreCase(TAG_HEADER_TEXT)) {
			this.inHeaderText = true;
		} else if (localName.equalsIgnoreCase(TAG_PERSONAL_DAT)) {
			this.inPersonalData = true;
		} else if (localName.equalsIgnoreCase(TAG_TITLE)) {
			this.inTitle = true;
		} else if (localName.equalsIgnoreCase(TAG_FIRST_NAME)) {
			this.inFirstName = true;
		} else if (localName.equalsIgnoreCase(TAG_LAST_NAME)) {
			this.inLastName = true;
		} else if (localName.equalsIgnoreCase(TAG_EMAIL)) {
			this.inEmail = true;
		} else if (localName.equalsIgnoreCase(TAG_STREET)) {
			this.inStreet = true;
		} else if (localName.equalsIgnoreCase(TAG_NUMBER)) {
			this.inNumber = true;
		} else if (localName.equalsIgnoreCase(TAG_CITY)) {
			this.inCity = true;
		} else if (localName.equalsIgnoreCase(TAG_CODE)) {
			this.inCode = true;
		} else if (localName.equalsIgnoreCase(TAG_MAILBOX_NUMBER)) {
			this.inMailboxNumber = true;
		} else if (localName.equalsIgnoreCase(TAG_BIRTHDAY)) {
			this.inBirthday = true;
		} else if (localName.equalsIgnoreCase(TAG_ADDITION_ADDRESS)) {
			this.inAdditionAddress = true;
		} else if (localName.equalsIgnoreCase(TAG_ELRAZO_CARD_NUMBER)) {
			this.inElrazoCardNumber = true;
		} else if (localName.equalsIgnoreCase(TAG_REQUIRED)) {
			this.inRequired = true;
		} else if (localName.equalsIgnoreCase(TAG_INVALID)) {
			this.inInvalid = true;
		} else if (localName.equalsIgnoreCase(TAG_SEND_STATUS_OK)) {
			this.inSendStatusOk = true;
		} else if (localName.equalsIgnoreCase(TAG_SEND_STATUS_NOK)) {
			this.inSendStatusNOk = true;
		} else if (localName.equalsIgnoreCase(TAG_INVALID_CARD_NUMBER)) {
			this.inInvalidCardNumber = true;
		} else if (localName.equalsIgnoreCase(TAG_NEWSLETTER_TITLE_ENTRY_M)) {
			this.inNewsletterTitleEntryM = true;
		} else if (localName.equalsIgnoreCase(TAG_NEWSLETTER_TITLE_ENTRY_F)) {
			this.inNewsletterTitleEntryF = true;
		} else if (localName.equalsIgnoreCase(TAG_NEWSLETTER_COUNTRY_ENTRY_DE)) {
			this.inNewsletterCountryEntryDe = true;
		} else if (localName.equalsIgnoreCase(TAG_NEWSLETTER_COUNTRY_ENTRY_FR)) {
			this.inNewsletterCountryEntryFr = true;
		} else if (localName.equalsIgnoreCase(TAG_NEWSLETTER_COUNTRY_ENTRY_IT)) {
			this.inNewsletterCountryEntryIt = true;
		} else if (localName.equalsIgnoreCase(TAG_PUSH_NOTIFICATIONS)) {
			this.inPushNotifications = true;
		} else if (localName.equalsIgnoreCase(TAG_MY_STORE)) {
			this.inMyStore = true;
		} else if (localName.equalsIgnoreCase(TAG_LANGUAGE)) {
			this.inLanguage = true;
		} else if (localName.equalsIgnoreCase(TAG_PUSH_ACTIVATED)) {
			this.inPushActivated = true;
		} else if (localName.equalsIgnoreCase(TAG_PUSH_DEACTIVATED)) {
			this.inPushDeactivateed = true;
		} else if (localName.equalsIgnoreCase(TAG_PUSH_PROBLEM)) {
			this.inPushProblem = true;
		} else if (localName.equalsIgnoreCase(TAG_CHOOSE_STORE_FOR_PUSH)) {
			this.inChooseStoreForPush = true;
		} else if (localName.equalsIgnoreCase(TAG_LANGUAGE_DE)) {
			this.inLanguageDe = true;
		} else if (localName.equalsIgnoreCase(TAG_LANGUAGE_FR)) {
			this.inLanguageFr = true;
		} else if (localName.equalsIgnoreCase(TAG_LANGUAGE_IT)) {
			this.inLanguageIt = true;
		}
	}

	/**
	 * Writes the collected text to every raised flag's setter, then lowers all flags. The text
	 * written is whatever the buffer holds since the last startElement.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// These are independent ifs, not else-ifs, so every raised flag receives the same text.
		// Trace: <more><share>x</share></more> raises inMore, then inShare with a new buffer; at
		// </share> both setMore("x") and setNewsShare("x") run and all flags drop, so </more>
		// writes nothing.
		if (this.inOnlineShopping) {
			// The text is passed untrimmed, so "  Shop\n" reaches the setter with its spaces and
			// newline. An empty element such as <shoppingCart/> passes an empty string because
			// characters is never called.
			TranslationEntry.setOnlineShopping(this.buffer.toString());
		}
		if (this.inMore) {
			TranslationEntry.setMore(this.buffer.toString());
		}
		if (this.inAlertMessage) {
			// alertMessage maps to the no-connection alert message; the tag name and the setter
			// name differ, so this line is the only link between them.
			TranslationEntry.setNoConnAlertMessage(this.buffer.toString());
		}
		if (this.inAlertText) {
			// alertText supplies the ok button label of the same no-connection alert.
			TranslationEntry.setNoConnOkButton(this.buffer.toString());
		}
		if (this.inAlertNegativeText) {
			TranslationEntry.setNoConnNOkButton(this.buffer.toString());
		}
		if (this.inExitMessage) {
			// exitMessage text becomes the exit alert message.
			TranslationEntry.setExitAlertMessage(this.buffer.toString());
		}
		if (this.inExitText) {
			TranslationEntry.setExitAlertOkText(this.buffer.toString());
		}
		if (this.inExitNegativeText) {
			TranslationEntry.setExitAlertNOkText(this.buffer.toString());
		}
		if (this.inRefresh) {
			TranslationEntry.setNewsRefresh(this.buffer.toString());
		}
		if (this.inShare) {
			TranslationEntry.setNewsShare(this.buffer.toString());
		}
		if (this.inNoNews) {
			TranslationEntry.setNewsNoNews(this.buffer.toString());
		}
		if (this.inThumbnail) {
			TranslationEntry.setNewsThumbnail(this.buffer.toString());
		}
		if (this.inImage) {
			TranslationEntry.setNewsImage(this.buffer.toString());
		}
		if (this.inMap) {
			// map, list and ar texts go to the stores setters.
			TranslationEntry.setStoresMap(this.buffer.toString());
		}
		if (this.inList) {
			TranslationEntry.setStoresList(this.buffer.toString());
		}
		if (this.inAr) {
			TranslationEntry.setStoresAr(this.buffer.toString());
		}
		if (this.inRouteTitle) {
			// The four route tags fill the route dialog setters: title, message, ok text and
			// negative text.
			TranslationEntry.setStoresRouteTitle(this.buffer.toString());
		}
		if (this.inRouteMessage) {
			TranslationEntry.setStoresRouteMessage(this.buffer.toString());
		}
		if (this.inRouteOkText) {
			TranslationEntry.setStoresRouteOkText(this.buffer.toString());
		}
		if (this.inRouteNOktext) {
			TranslationEntry.setStoresRouteNOktext(this.buffer.toString());
		}
		if (this.inMyLocation) {
			TranslationEntry.setStoresMyLocation(this.buffer.toString());
		}
		if (this.inDistance) {
			TranslationEntry.setStoresDistance(this.buffer.toString());
		}
		if (this.inNoStores) {
			TranslationEntry.setStoresNoStores(this.buffer.toString());
		}
		// Newsletter
		if (this.inOkText) {
			// ok_text goes to the newsletter ok text, not to any route or alert setter.
			TranslationEntry.setNewsletterOkText(this.buffer.toString());
		}
		if (this.inNOkText) {
			// The element named cancel_text supplies the newsletter negative text.
			TranslationEntry.setNewsletterNOkText(this.buffer.toString());
		}
		if (this.inHeaderTitle) {
			TranslationEntry.setNewsletterHeaderTitle(this.buffer.toString());
		}
		if (this.inHeaderText) {
			TranslationEntry.setNewsletterHeaderText(this.buffer.toString());
		}
		if (this.inPersonalData) {
			TranslationEntry.setNewsletterPersonalData(this.buffer.toString());
		}
		if (this.inTitle) {
			// Plain title goes to setNewsletterTitle; newsletter_title_entry_M and _F go to their
			// own setters further down.
			TranslationEntry.setNewsletterTitle(this.buffer.toString());
		}
		if (this.inFirstName) {
			TranslationEntry.setNewsletterFirstName(this.buffer.toString());
		}
		if (this.inLastName) {
			TranslationEntry.setNewsletterLastName(this.buffer.toString());
		}
		if (this.inEmail) {
			TranslationEntry.setNewsletterEmail(this.buffer.toString());
		}
		if (this.inStreet) {
			TranslationEntry.setNewsletterStreet(this.buffer.toString());
		}
		if (this.inNumber) {
			TranslationEntry.setNewsletterNumber(this.buffer.toString());
		}
		if (this.inCity) {
			TranslationEntry.setNewsletterCity(this.buffer.toString());
		}
		if (this.inCode) {
			TranslationEntry.setNewsletterCode(this.buffer.toString());
		}
		if (this.inMailboxNumber) {
			TranslationEntry.setNewsletterMailboxNumber(this.buffer.toString());
		}
		if (this.inBirthday) {
			TranslationEntry.setNewsletterBirthday(this.buffer.toString());
		}
		if (this.inAdditionAddress) {
			// additionAddress is stored through setNewsletterAdditionalAddress.
			TranslationEntry
					.setNewsletterAdditionalAddress(this.buffer.toString());
		}
		if (this.inElrazoCardNumber) {
			TranslationEntry.setNewsletterElrazoCardNumber(this.buffer
					.toString());
		}
		if (this.inRequired) {
			TranslationEntry.setNewsletterRequired(this.buffer.toString());
		}
		if (this.inInvalid) {
			TranslationEntry.setNewsletterInvalid(this.buffer.toString());
		}
		if (this.inSendStatusOk) {
			TranslationEntry.setNewsletterSendStatusOk(this.buffer.toString());
		}
		if (this.inSendStatusNOk) {
			TranslationEntry.setNewsletterSendStatusNOk(this.buffer.toString());
		}
		if (this.inInvalidCardNumber) {
			TranslationEntry.setNewsletterInvalidCardNumber(this.buffer
					.toString());
		}
		if (this.inNewsletterTitleEntryM) {
			TranslationEntry
					.setNewsletterTitleEntryM(this.buffer.toString());
		}
		if (this.inNewsletterTitleEntryF) {
			TranslationEntry
					.setNewsletterTitleEntryF(this.buffer.toString());
		}
		if (this.inNewsletterCountryEntryDe) {
			TranslationEntry.setNewsletterCountryEntryDe(this.buffer
					.toString());
		}
		if (this.inNewsletterCountryEntryFr) {
			TranslationEntry.setNewsletterCountryEntryFr(this.buffer
					.toString());
		}
		if (this.inNewsletterCountryEntryIt) {
			TranslationEntry.setNewsletterCountryEntryIt(this.buffer
					.toString());
		}
		// Preferences
		if (this.inPushNotifications) {
			// Preferences texts start here; each tag maps to one setPreferences* call.
			TranslationEntry.setPreferencesPushNotifications(this.buffer
					.toString());
		}
		if (this.inMyStore) {
			TranslationEntry
					.setPreferencesMyStore(this.buffer.toString());
		}
		if (this.inLanguage) {
			TranslationEntry
					.setPreferencesLanguage(this.buffer.toString());
		}
		if (this.inPushActivated) {
			TranslationEntry
					.setPreferencesPushActivated(this.buffer.toString());
		}
		if (this.inPushDeactivateed) {
			TranslationEntry.setPreferencesPushDeactivated(this.buffer
					.toString());
		}
		if (this.inPushProblem) {
			TranslationEntry
					.setPreferencesPushProblem(this.buffer.toString());
		}
		if (this.inChooseStoreForPush) {
			// choose_store_for_push is stored through setPreferencesPushChooseStore.
			TranslationEntry.setPreferencesPushChooseStore(this.buffer
					.toString());
		}
		if (this.inLanguageDe) {
			// Each language_entry_* text is stored under the preferences setter of the same
			// suffix.
			TranslationEntry.setPreferencesLanguageDe(this.buffer
					.toString());
		}
		if (this.inLanguageFr) {
			TranslationEntry.setPreferencesLanguageFr(this.buffer
					.toString());
		}
		if (this.inLanguageIt) {
			TranslationEntry.setPreferencesLanguageIt(this.buffer
					.toString());
		}
		/*
		 * Auf false setzen bevor eine neue Zeile gelesen wird
		 */
		this.inOnlineShopping = false;
		// All flags drop on every end tag, including the end of an unknown element. So if an
		// unknown element closes while a known flag is still raised, its buffer is written to that
		// flag's setter first, and the flag is then gone before the known element's own end tag.
		this.inMore = false;
		this.inAlertMessage = false;
		this.inAlertText = false;
		this.inAlertNegativeText = false;
		this.inExitMessage = false;
		this.inExitText = false;
		this.inExitNegativeText = false;
		this.inRefresh = false;
		this.inShare = false;
		this.inNoNews = false;
		this.inThumbnail = false;
		this.inImage = false;
		this.inMap = false;
		this.inList = false;
		this.inAr = false;
		this.inRouteTitle = false;
		this.inRouteMessage = false;
		this.inRouteOkText = false;
		this.inRouteNOktext = false;
		this.inMyLocation = false;
		this.inDistance = false;
		this.inNoStores = false;
		this.inOkText = false;
		this.inNOkText = false;
		this.inHeaderTitle = false;
		this.inHeaderText = false;
		this.inPersonalData = false;
		this.inTitle = false;
		this.inFirstName = false;
		this.inLastName = false;
		this.inEmail = false;
		this.inStreet = false;
		this.inNumber = false;
		this.inCity = false;
		this.inCode = false;
		this.inMailboxNumber = false;
		this.inBirthday = false;
		this.inAdditionAddress = false;
		this.inElrazoCardNumber = false;
		this.inRequired = false;
		this.inInvalid = false;
		this.inSendStatusOk = false;
		this.inSendStatusNOk = false;
		this.inInvalidCardNumber = false;
		this.inNewsletterTitleEntryM = false;
		this.inNewsletterTitleEntryF = false;
		this.inNewsletterCountryEntryDe = false;
		this.inNewsletterCountryEntryFr = false;
		this.inNewsletterCountryEntryIt = false;
		this.inPushNotifications = false;
		this.inMyStore = false;
		this.inLanguage = false;
		this.inPushActivated = false;
		this.inPushDeactivateed = false;
		this.inPushProblem = false;
		this.inChooseStoreForPush = false;
		this.inLanguageDe = false;
		this.inLanguageFr = false;
		this.inLanguageIt = false;
	}

	/**
	 * Appends each chunk of text to the current buffer. A parser may split one text node into
	 * several calls, so the text is built up here rather than stored per call.
	 */
	public void characters(char[] chars, int start, int length)
			throws SAXException {
		// Chunks accumulate: "Ka" followed by "rte" leaves "Karte" in the buffer for endElement to
		// pass on.
		this.buffer.append(chars, start, length);
	}

}
