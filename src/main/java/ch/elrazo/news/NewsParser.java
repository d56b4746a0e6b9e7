/*
 * Turns an XML news feed into a list of NewsEntry objects through SAX callbacks. startDocument
 * creates the list. startElement raises a flag for the tag it recognises and opens a fresh text
 * buffer, and characters fills that buffer. endElement copies the buffer into the current entry
 * for each flag still raised, then lowers the closing tag's flag. A closing item tag appends its
 * entry to the list that getNewsList hands out after parsing.
 */
package ch.elrazo.news;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsParser extends DefaultHandler {

	private static final String TAG_ITEM = "item";
	private static final String TAG_TITLE = "title";
	private static final String TAG_LINK = "link";
	private static final String TAG_DESC = "shortDescription";
	private static final String TAG_DATE = "pubDate";
	private static final String TAG_DETAILS_HTML = "detailsHtml";
	private static final String TAG_THUMB = "thumb";
	private static final String TAG_DETAILS_URL = "detailsUrl";

	private static final String ATTR_ID = "id";

	/**
	 * True only between an item's start and end tags, so field tags outside any item, such as a
	 * feed-level title, store nothing.
	 */
	private boolean inItem = false;

	private boolean inTitle = false;
	private boolean inLink = false;
	private boolean inDesc = false;
	private boolean inDate = false;
	private boolean inDetailsHtml = false;
	private boolean inThumb = false;
	private boolean inDetailsUrl = false;

	private NewsEntry entry;
	private StringBuilder buffer;
	private List<NewsEntry> newsList;

	@Override
	public void startDocument() throws SAXException {

		newsList = new ArrayList<NewsEntry>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Each start tag drops earlier text, so the buffer holds only what followed the most
		// recent start tag.
		buffer = new StringBuilder();
		
		if (TAG_ITEM.equalsIgnoreCase(localName)) {
			inItem = true;
			entry = new NewsEntry();
			// SAX getValue returns null when the item has no id attribute, so the entry's id is
			// then null.
			entry.setId(attributes.getValue(ATTR_ID));

		} else if (TAG_TITLE.equalsIgnoreCase(localName)) {
			inTitle = true;
		} else if (TAG_LINK.equalsIgnoreCase(localName)) {
			inLink = true;
		} else if (TAG_DESC.equalsIgnoreCase(localName)) {
			inDesc = true;
		} else if (TAG_DATE.equalsIgnoreCase(localName)) {
			inDate = true;
		} else if (TAG_DETAILS_HTML.equalsIgnoreCase(localName)) {
			inDetailsHtml = true;
		} else if (TAG_THUMB.equalsIgnoreCase(localName)) {
			inThumb = true;
		} else if (TAG_DETAILS_URL.equalsIgnoreCase(localName)) {
			inDetailsUrl = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// These stores run before the flags below are cleared, so the closing tag's own flag is
		// still up: for <title>News</title> inside an item, inTitle is true here and setTitle
		// receives "News".
		if (inItem) {

			if (inTitle) {
				entry.setTitle(buffer.toString());
			}

			if (inLink) {
				entry.setLink(buffer.toString());
			}

			if (inDesc) {
				entry.setDescription(buffer.toString());
			}

			if (inDate) {
				entry.setDate(buffer.toString());
			}

			if (inDetailsHtml) {
				entry.setText(buffer.toString());
			}
			
			if (inThumb) {
				entry.setThumb(buffer.toString());
			}
			
			if (inDetailsUrl) {
				entry.setDetailsUrl(buffer.toString());
			}
		}

		if (TAG_ITEM.equalsIgnoreCase(localName)) {
			inItem = false;
			// The next item start tag replaces entry with a new object, so each list element is a
			// separate entry.
			newsList.add(entry);
		} else if (TAG_TITLE.equalsIgnoreCase(localName)) {
			inTitle = false;
		} else if (TAG_LINK.equalsIgnoreCase(localName)) {
			inLink = false;
		} else if (TAG_DESC.equalsIgnoreCase(localName)) {
			inDesc = false;
		} else if (TAG_DATE.equalsIgnoreCase(localName)) {
			inDate = false;
		} else if (TAG_DETAILS_HTML.equalsIgnoreCase(localName)) {
			inDetailsHtml = false;
		} else if (TAG_THUMB.equalsIgnoreCase(localName)) {
			inThumb = false;
		} else if (TAG_DETAILS_URL.equalsIgnoreCase(localName)) {
			inDetailsUrl = false;
		}
	}

	@Override
	public void characters(char[] chars, int start, int length)
			throws SAXException {
		buffer.append(chars, start, length);
	}

	public List<NewsEntry> getNewsList() {
		return newsList;
	}
}
