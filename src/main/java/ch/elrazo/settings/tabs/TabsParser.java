package ch.elrazo.settings.tabs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one TabItem per tab element: its id and position from the attributes,
 * title, url and script from the child elements. Tag names are matched case-insensitively against
 * localName, so the parser must be namespace-aware.
 */
public class TabsParser extends DefaultHandler {

	private static final String TAG_TAB = "tab";
	private static final String TAG_TITLE = "title";
	private static final String TAG_URL = "url";
	private static final String TAG_SCRIPT = "script";
	private static final String ATTR_ID = "id";
	private static final String ATTR_POSITION = "position";

	private TabsEntry entry;
	private TabsEntry.TabItem tab;
	private StringBuilder buffer = new StringBuilder();

	@Override
	public void startDocument() throws SAXException {
		entry = new TabsEntry();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		buffer = new StringBuilder();
		if (TAG_TAB.equalsIgnoreCase(localName)) {
			tab = new TabsEntry.TabItem();
			tab.setId(attributes.getValue(ATTR_ID));
			String position = attributes.getValue(ATTR_POSITION);
			// Without a position a tab sorts first.
			tab.setPosition(position == null ? 0 : Integer.parseInt(position.trim()));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Field tags outside a tab are ignored.
		if (tab == null) {
			return;
		}
		String value = buffer.toString().trim();
		if (TAG_TAB.equalsIgnoreCase(localName)) {
			entry.getTabs().add(tab);
			tab = null;
		} else if (TAG_TITLE.equalsIgnoreCase(localName)) {
			tab.setTitle(value);
		} else if (TAG_URL.equalsIgnoreCase(localName)) {
			tab.setUrl(value);
		} else if (TAG_SCRIPT.equalsIgnoreCase(localName)) {
			tab.setScript(value);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		buffer.append(ch, start, length);
	}

	public TabsEntry getTabsEntry() {
		return entry;
	}
}
