/*
 * Holds the app's user-facing text strings as process-wide static fields, grouped by screen: menu,
 * alerts, news, stores, newsletter form and preferences. Each string has a static getter and
 * setter, and nothing is stored per instance, so every caller anywhere in the process reads the
 * same value. Each setter strips every line feed from its argument before storing it, so text that
 * arrived with line breaks is kept as one line. A getter returns null until its setter has run at
 * least once, and each later setter call overwrites the earlier value.
 */
package ch.elrazo.settings.translation;

public class TranslationEntry {

    // Menu entries
    private static String onlineShopping;
    /**
     * Like every field here, this stays null until its setter is called, because no field has an
     * initializer or default text.
     */
    private static String more;

    // Alert messages
    private static String noConnAlertMessage;
    /**
     * The alert strings below are stored as given apart from line-feed removal; an empty string
     * stays empty and nothing falls back to another value.
     */
    private static String noConnOkButton;
    private static String noConnNOkButton;
    private static String exitAlertMessage;
    private static String exitAlertOkText;
    private static String exitAlertNOkText;

    // News page
    private static String newsRefresh;
    /**
     * Setting one news string never touches the others, so an update that sets only some of them
     * leaves the rest at their previous values.
     */
    private static String newsShare;
    private static String newsNoNews;
    private static String newsThumbnail;
    private static String newsImage;

    // Stores page
    private static String storesMap;
    /**
     * Store page strings, including the route dialog's title, message and both button labels, each
     * with its own getter and setter pair below.
     */
    private static String storesList;
    private static String storesAr;
    private static String storesRouteTitle;
    private static String storesRouteMessage;
    private static String storesRouteOkText;
    private static String storesRouteNOktext;
    private static String storesMyLocation;
    private static String storesDistance;
    private static String storesNoStores;

    // Newsletter page
    private static String newsletterOkText;
    /**
     * Newsletter strings cover form labels, validation messages, send results and the choice
     * entries for title and country.
     */
    private static String newsletterNOkText;
    private static String newsletterHeaderTitle;
    private static String newsletterHeaderText;
    private static String newsletterPersonalData;
    private static String newsletterTitle;
    private static String newsletterFirstName;
    private static String newsletterLastName;
    private static String newsletterEmail;
    private static String newsletterStreet;
    private static String newsletterNumber;
    private static String newsletterCity;
    private static String newsletterCode;
    private static String newsletterMailboxNumber;
    private static String newsletterBirthday;
    private static String newsletterAdditionalAddress;
    private static String newsletterElrazoCardNumber;
    private static String newsletterRequired;
    private static String newsletterInvalid;
    private static String newsletterSendStatusOk;
    private static String newsletterSendStatusNOk;
    private static String newsletterInvalidCardNumber;
    private static String newsletterTitleEntryM;
    private static String newsletterTitleEntryF;
    private static String newsletterCountryEntryDe;
    private static String newsletterCountryEntryFr;
    private static String newsletterCountryEntryIt;

    // Preferences Page
    private static String preferencesPushNotifications;
    /**
     * Preferences strings, including the three language names; nothing in this class picks a
     * language, these fields only hold display text.
     */
    private static String preferencesMyStore;
    private static String preferencesLanguage;
    private static String preferencesPushActivated;
    private static String preferencesPushDeactivated;
    private static String preferencesPushProblem;
    private static String preferencesPushChooseStore;
    private static String preferencesLanguageDe;
    private static String preferencesLanguageFr;
    private static String preferencesLanguageIt;

    /**
     * Returns the stored value as it is, with no fallback when it is null.
     */
    public static String getOnlineShopping() {
        return onlineShopping;
    }

    /**
     * replaceAll treats "\n" as a regular expression matching one line feed and removes each match
     * without inserting a space, so "Online\nShopping" is stored as "OnlineShopping". A null
     * argument throws NullPointerException before the field is assigned, leaving the old value in
     * place.
     */
    public static void setOnlineShopping(String onlineShopping) {
        TranslationEntry.onlineShopping = onlineShopping.replaceAll("\n","");
    }

    public static String getMore() {
        return more;
    }

    /**
     * Carriage returns are not matched by the pattern, so "Mehr\r\n" is stored as "Mehr\r"; only
     * the line feed is removed.
     */
    public static void setMore(String more) {
        TranslationEntry.more = more.replaceAll("\n","");
    }

    public static String getNoConnAlertMessage() {
        return noConnAlertMessage;
    }

    /**
     * Leading and trailing spaces survive because only line feeds are removed, e.g. "  No
     * connection\n  " becomes "  No connection  ".
     */
    public static void setNoConnAlertMessage(String noConnAlertMessage) {
        TranslationEntry.noConnAlertMessage = noConnAlertMessage.replaceAll("\n","");
    }

    public static String getNoConnOkButton() {
        return noConnOkButton;
    }

    public static void setNoConnOkButton(String noConnOkButton) {
        TranslationEntry.noConnOkButton = noConnOkButton.replaceAll("\n","");
    }

    public static String getNoConnNOkButton() {
        return noConnNOkButton;
    }

    public static void setNoConnNOkButton(String noConnNOkButton) {
        TranslationEntry.noConnNOkButton = noConnNOkButton.replaceAll("\n","");
    }

    /**
     * Returns whatever the last call to setExitAlertMessage stored, or null if it has not been
     * called.
     */
    public static String getExitAlertMessage() {
        return exitAlertMessage;
    }

    public static void setExitAlertMessage(String exitAlertMessage) {
        TranslationEntry.exitAlertMessage = exitAlertMessage.replaceAll("\n","");
    }

    /**
     * Returns the value stored by setExitAlertOkText; the getter and setter names differ but both
     * use the exitAlertOkText field.
     */
    public static String getExitAlertOkButton() {
        return exitAlertOkText;
    }

    /**
     * Fills the field that getExitAlertOkButton reads.
     */
    public static void setExitAlertOkText(String exitAlertOkText) {
        TranslationEntry.exitAlertOkText = exitAlertOkText.replaceAll("\n","");
    }

    public static String getExitAlertNOkText() {
        return exitAlertNOkText;
    }

    public static void setExitAlertNOkText(String exitAlertNOkText) {
        TranslationEntry.exitAlertNOkText = exitAlertNOkText.replaceAll("\n","");
    }

    public static String getNewsRefresh() {
        return newsRefresh;
    }

    /**
     * An empty string is accepted and stored as empty, since replaceAll on "" returns "".
     */
    public static void setNewsRefresh(String newsRefresh) {
        TranslationEntry.newsRefresh = newsRefresh.replaceAll("\n","");
    }

    public static String getNewsShare() {
        return newsShare;
    }

    public static void setNewsShare(String newsShare) {
        TranslationEntry.newsShare = newsShare.replaceAll("\n","");
    }

    public static String getNewsNoNews() {
        return newsNoNews;
    }

    /**
     * A string made only of line feeds, such as "\n\n", is stored as the empty string, not as
     * null.
     */
    public static void setNewsNoNews(String newsNoNews) {
        TranslationEntry.newsNoNews = newsNoNews.replaceAll("\n","");
    }

    public static String getNewsThumbnail() {
        return newsThumbnail;
    }

    /**
     * Stores the text as a single line; "Vorschau\n" becomes "Vorschau".
     */
    public static void setNewsThumbnail(String newsThumbnail) {
        TranslationEntry.newsThumbnail = newsThumbnail.replaceAll("\n","");
    }

    public static String getNewsImage() {
        return newsImage;
    }

    public static void setNewsImage(String newsImage) {
        TranslationEntry.newsImage = newsImage.replaceAll("\n","");
    }

    public static String getStoresMap() {
        return storesMap;
    }

    public static void setStoresMap(String storesMap) {
        TranslationEntry.storesMap = storesMap.replaceAll("\n","");
    }

    public static String getStoresList() {
        return storesList;
    }

    public static void setStoresList(String storesList) {
        TranslationEntry.storesList = storesList.replaceAll("\n","");
    }

    public static String getStoresAr() {
        return storesAr;
    }

    /**
     * Uses the same line-feed stripping as the other setters; the result is what getStoresAr
     * returns.
     */
    public static void setStoresAr(String storesAr) {
        TranslationEntry.storesAr = storesAr.replaceAll("\n","");
    }

    public static String getStoresRouteTitle() {
        return storesRouteTitle;
    }

    public static void setStoresRouteTitle(String storesRouteTitle) {
        TranslationEntry.storesRouteTitle = storesRouteTitle.replaceAll("\n","");
    }

    public static String getStoresRouteMessage() {
        return storesRouteMessage;
    }

    public static void setStoresRouteMessage(String storesRouteMessage) {
        TranslationEntry.storesRouteMessage = storesRouteMessage.replaceAll("\n","");
    }

    public static String getStoresRouteOkText() {
        return storesRouteOkText;
    }

    public static void setStoresRouteOkText(String storesRouteOkText) {
        TranslationEntry.storesRouteOkText = storesRouteOkText.replaceAll("\n","");
    }

    /**
     * The getter, setter and field all use the spelling NOktext with a lowercase "text", so a
     * caller must use that exact name.
     */
    public static String getStoresRouteNOktext() {
        return storesRouteNOktext;
    }

    public static void setStoresRouteNOktext(String storesRouteNOktext) {
        TranslationEntry.storesRouteNOktext = storesRouteNOktext.replaceAll("\n","");
    }

    public static String getStoresMyLocation() {
        return storesMyLocation;
    }

    public static void setStoresMyLocation(String storesMyLocation) {
        TranslationEntry.storesMyLocation = storesMyLocation.replaceAll("\n","");
    }

    public static String getStoresDistance() {
        return storesDistance;
    }

    /**
     * The distance text is stored as given; no number formatting or unit conversion happens in
     * this class.
     */
    public static void setStoresDistance(String storesDistance) {
        TranslationEntry.storesDistance = storesDistance.replaceAll("\n","");
    }

    public static String getStoresNoStores() {
        return storesNoStores;
    }

    public static void setStoresNoStores(String storesNoStores) {
        TranslationEntry.storesNoStores = storesNoStores.replaceAll("\n","");
    }

    public static String getNewsletterOkText() {
        return newsletterOkText;
    }

    public static void setNewsletterOkText(String newsletterOkText) {
        TranslationEntry.newsletterOkText = newsletterOkText.replaceAll("\n","");
    }

    public static String getNewsletterNOkText() {
        return newsletterNOkText;
    }

    public static void setNewsletterNOkText(String newsletterNOkText) {
        TranslationEntry.newsletterNOkText = newsletterNOkText.replaceAll("\n","");
    }

    public static String getNewsletterHeaderTitle() {
        return newsletterHeaderTitle;
    }

    public static void setNewsletterHeaderTitle(String newsletterHeaderTitle) {
        // Every line feed inside a paragraph is removed, so "A\nB\nC" is stored as "ABC" with the
        // words joined directly.
        TranslationEntry.newsletterHeaderTitle = newsletterHeaderTitle.replaceAll("\n","");
    }

    public static String getNewsletterHeaderText() {
        return newsletterHeaderText;
    }

    public static void setNewsletterHeaderText(String newsletterHeaderText) {
        TranslationEntry.newsletterHeaderText = newsletterHeaderText.replaceAll("\n","");
    }

    public static String getNewsletterPersonalData() {
        return newsletterPersonalData;
    }

    public static void setNewsletterPersonalData(String newsletterPersonalData) {
        TranslationEntry.newsletterPersonalData = newsletterPersonalData.replaceAll("\n","");
    }

    public static String getNewsletterTitle() {
        return newsletterTitle;
    }

    public static void setNewsletterTitle(String newsletterTitle) {
        TranslationEntry.newsletterTitle = newsletterTitle.replaceAll("\n","");
    }

    public static String getNewsletterFirstName() {
        return newsletterFirstName;
    }

    public static void setNewsletterFirstName(String newsletterFirstName) {
        TranslationEntry.newsletterFirstName = newsletterFirstName.replaceAll("\n","");
    }

    public static String getNewsletterLastName() {
        return newsletterLastName;
    }

    public static void setNewsletterLastName(String newsletterLastName) {
        TranslationEntry.newsletterLastName = newsletterLastName.replaceAll("\n","");
    }

    public static String getNewsletterEmail() {
        return newsletterEmail;
    }

    /**
     * Characters such as "@" or "." are left untouched, because the pattern matches only a literal
     * line feed.
     */
    public static void setNewsletterEmail(String newsletterEmail) {
        TranslationEntry.newsletterEmail = newsletterEmail.replaceAll("\n","");
    }

    public static String getNewsletterStreet() {
        return newsletterStreet;
    }

    public static void setNewsletterStreet(String newsletterStreet) {
        TranslationEntry.newsletterStreet = newsletterStreet.replaceAll("\n","");
    }

    public static String getNewsletterNumber() {
        return newsletterNumber;
    }

    public static void setNewsletterNumber(String newsletterNumber) {
        TranslationEntry.newsletterNumber = newsletterNumber.replaceAll("\n","");
    }

    public static String getNewsletterCity() {
        return newsletterCity;
    }

    public static void setNewsletterCity(String newsletterCity) {
        TranslationEntry.newsletterCity = newsletterCity.replaceAll("\n","");
    }

    public static String getNewsletterCode() {
        return newsletterCode;
    }

    public static void setNewsletterCode(String newsletterCode) {
        TranslationEntry.newsletterCode = newsletterCode.replaceAll("\n","");
    }

    public static String getNewsletterMailboxNumber() {
        return newsletterMailboxNumber;
    }

    public static void setNewsletterMailboxNumber(String newsletterMailboxNumber) {
        TranslationEntry.newsletterMailboxNumber = newsletterMailboxNumber.replaceAll("\n","");
    }

    public static String getNewsletterBirthday() {
        return newsletterBirthday;
    }

    public static void setNewsletterBirthday(String newsletterBirthday) {
        TranslationEntry.newsletterBirthday = newsletterBirthday.replaceAll("\n","");
    }

    public static String getNewsletterAdditionalAddress() {
        return newsletterAdditionalAddress;
    }

    public static void setNewsletterAdditionalAddress(String newsletterAdditionalAddress) {
        TranslationEntry.newsletterAdditionalAddress = newsletterAdditionalAddress.replaceAll("\n","");
    }

    public static String getNewsletterElrazoCardNumber() {
        return newsletterElrazoCardNumber;
    }

    /**
     * Stores the label text only; no card number is validated or held here.
     */
    public static void setNewsletterElrazoCardNumber(String newsletterElrazoCardNumber) {
        TranslationEntry.newsletterElrazoCardNumber = newsletterElrazoCardNumber.replaceAll("\n","");
    }

    public static String getNewsletterRequired() {
        return newsletterRequired;
    }

    public static void setNewsletterRequired(String newsletterRequired) {
        TranslationEntry.newsletterRequired = newsletterRequired.replaceAll("\n","");
    }

    public static String getNewsletterInvalid() {
        return newsletterInvalid;
    }

    public static void setNewsletterInvalid(String newsletterInvalid) {
        TranslationEntry.newsletterInvalid = newsletterInvalid.replaceAll("\n","");
    }

    public static String getNewsletterSendStatusOk() {
        return newsletterSendStatusOk;
    }

    /**
     * The send-result messages are plain text; this class does not track whether a send succeeded.
     */
    public static void setNewsletterSendStatusOk(String newsletterSendStatusOk) {
        TranslationEntry.newsletterSendStatusOk = newsletterSendStatusOk.replaceAll("\n","");
    }

    public static String getNewsletterSendStatusNOk() {
        return newsletterSendStatusNOk;
    }

    public static void setNewsletterSendStatusNOk(String newsletterSendStatusNOk) {
        TranslationEntry.newsletterSendStatusNOk = newsletterSendStatusNOk.replaceAll("\n","");
    }

    public static String getNewsletterInvalidCardNumber() {
        return newsletterInvalidCardNumber;
    }

    public static void setNewsletterInvalidCardNumber(String newsletterInvalidCardNumber) {
        TranslationEntry.newsletterInvalidCardNumber = newsletterInvalidCardNumber.replaceAll("\n","");
    }

    public static String getNewsletterTitleEntryM() {
        return newsletterTitleEntryM;
    }

    /**
     * The title entries M and F are two separate fields, each set on its own, so setting one
     * leaves the other unchanged.
     */
    public static void setNewsletterTitleEntryM(String newsletterTitleEntryM) {
        TranslationEntry.newsletterTitleEntryM = newsletterTitleEntryM.replaceAll("\n","");
    }

    public static String getNewsletterTitleEntryF() {
        return newsletterTitleEntryF;
    }

    public static void setNewsletterTitleEntryF(String newsletterTitleEntryF) {
        TranslationEntry.newsletterTitleEntryF = newsletterTitleEntryF.replaceAll("\n","");
    }

    public static String getNewsletterCountryEntryDe() {
        return newsletterCountryEntryDe;
    }

    /**
     * Each country entry has its own field; the three setters must each be called for all three
     * entries to be non-null.
     */
    public static void setNewsletterCountryEntryDe(String newsletterCountryEntryDe) {
        TranslationEntry.newsletterCountryEntryDe = newsletterCountryEntryDe.replaceAll("\n","");
    }

    public static String getNewsletterCountryEntryFr() {
        return newsletterCountryEntryFr;
    }

    public static void setNewsletterCountryEntryFr(String newsletterCountryEntryFr) {
        TranslationEntry.newsletterCountryEntryFr = newsletterCountryEntryFr.replaceAll("\n","");
    }

    public static String getNewsletterCountryEntryIt() {
        return newsletterCountryEntryIt;
    }

    public static void setNewsletterCountryEntryIt(String newsletterCountryEntryIt) {
        TranslationEntry.newsletterCountryEntryIt = newsletterCountryEntryIt.replaceAll("\n","");
    }

    public static String getPreferencesPushNotifications() {
        return preferencesPushNotifications;
    }

    public static void setPreferencesPushNotifications(String preferencesPushNotifications) {
        TranslationEntry.preferencesPushNotifications = preferencesPushNotifications.replaceAll("\n","");
    }

    public static String getPreferencesMyStore() {
        return preferencesMyStore;
    }

    public static void setPreferencesMyStore(String preferencesMyStore) {
        TranslationEntry.preferencesMyStore = preferencesMyStore.replaceAll("\n","");
    }

    public static String getPreferencesLanguage() {
        return preferencesLanguage;
    }

    public static void setPreferencesLanguage(String preferencesLanguage) {
        TranslationEntry.preferencesLanguage = preferencesLanguage.replaceAll("\n","");
    }

    public static String getPreferencesPushActivated() {
        return preferencesPushActivated;
    }

    /**
     * Activated and deactivated messages are stored independently; nothing here decides which one
     * is shown.
     */
    public static void setPreferencesPushActivated(String preferencesPushActivated) {
        TranslationEntry.preferencesPushActivated = preferencesPushActivated.replaceAll("\n","");
    }

    public static String getPreferencesPushDeactivated() {
        return preferencesPushDeactivated;
    }

    public static void setPreferencesPushDeactivated(String preferencesPushDeactivated) {
        TranslationEntry.preferencesPushDeactivated = preferencesPushDeactivated.replaceAll("\n","");
    }

    public static String getPreferencesPushProblem() {
        return preferencesPushProblem;
    }

    public static void setPreferencesPushProblem(String preferencesPushProblem) {
        TranslationEntry.preferencesPushProblem = preferencesPushProblem.replaceAll("\n","");
    }

    public static String getPreferencesPushChooseStore() {
        return preferencesPushChooseStore;
    }

    public static void setPreferencesPushChooseStore(String preferencesPushChooseStore) {
        TranslationEntry.preferencesPushChooseStore = preferencesPushChooseStore.replaceAll("\n","");
    }

    public static String getPreferencesLanguageDe() {
        return preferencesLanguageDe;
    }

    /**
     * Each of the three language-name setters below strips line feeds in the same way before
     * storing.
     */
    public static void setPreferencesLanguageDe(String preferencesLanguageDe) {
        TranslationEntry.preferencesLanguageDe = preferencesLanguageDe.replaceAll("\n","");
    }

    public static String getPreferencesLanguageFr() {
        return preferencesLanguageFr;
    }

    public static void setPreferencesLanguageFr(String preferencesLanguageFr) {
        TranslationEntry.preferencesLanguageFr = preferencesLanguageFr.replaceAll("\n","");
    }

    public static String getPreferencesLanguageIt() {
        return preferencesLanguageIt;
    }

    /**
     * Last setter of the class; like the others it replaces the previous value rather than
     * appending to it.
     */
    public static void setPreferencesLanguageIt(String preferencesLanguageIt) {
        TranslationEntry.preferencesLanguageIt = preferencesLanguageIt.replaceAll("\n","");
    }
}
