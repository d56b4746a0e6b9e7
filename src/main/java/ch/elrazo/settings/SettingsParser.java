/*
 * Maps the elements of the settings file to the static fields of Settings. startElement resets the
 * text buffer, characters collects the element's text, and endElement passes the trimmed text to
 * the setter whose tag name matches localName, ignoring case. Unknown elements are read but
 * dropped. A tag that appears twice keeps its last value.
 */
package ch.elrazo.settings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that copies the trimmed text of each known element into the matching static setter
 * of Settings. Tag names are matched case-insensitively against localName, so the parser must be
 * namespace-aware.
 */
public class SettingsParser extends DefaultHandler {

	private static final String TAG_TABS_URL = "tabsUrl";
	private static final String TAG_TRANSLATION_URL = "translationUrl";
	private static final String TAG_NEWS_URL = "newsUrl";
	private static final String TAG_STORE_URL = "storeUrl";
	private static final String TAG_SEARCH_URL = "searchUrl";
	private static final String TAG_MAILER_URL = "mailerUrl";
	private static final String TAG_REGISTER_URL = "registerUrl";
	private static final String TAG_CATALOGUE_URL_ID = "catalogueUrlId";
	private static final String TAG_ELRAZO_CARD_PREFIX = "elrazoCardPrefix";

	/**
	 * Reset at each start tag, so a known element's value is only its own text, as long as it has
	 * no child elements.
	 */
	private StringBuilder buffer = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		buffer = new StringBuilder();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Trimming removes the whitespace and line breaks around a value in the file.
		String value = buffer.toString().trim();
		if (TAG_TABS_URL.equalsIgnoreCase(localName)) {
			Settings.setTabsUrl(value);
		} else if (TAG_TRANSLATION_URL.equalsIgnoreCase(localName)) {
			Settings.setTranslationUrl(value);
		} else if (TAG_NEWS_URL.equalsIgnoreCase(localName)) {
			Settings.setNewsUrl(value);
		} else if (TAG_STORE_URL.equalsIgnoreCase(localName)) {
			Settings.setStoreUrl(value);
		} else if (TAG_SEARCH_URL.equalsIgnoreCase(localName)) {
			Settings.setSearchUrl(value);
		} else if (TAG_MAILER_URL.equalsIgnoreCase(localName)) {
			Settings.setMailerUrl(value);
		} else if (TAG_REGISTER_URL.equalsIgnoreCase(localName)) {
			Settings.setRegisterUrl(value);
		} else if (TAG_CATALOGUE_URL_ID.equalsIgnoreCase(localName)) {
			Settings.setCatalogueUrlId(value);
		} else if (TAG_ELRAZO_CARD_PREFIX.equalsIgnoreCase(localName)) {
			Settings.setElrazoCardPrefix(value);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one element's text in several chunks, so the chunks are appended rather
		// than assigned.
		buffer.append(ch, start, length);
	}
}
