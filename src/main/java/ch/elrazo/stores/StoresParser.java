/*
 * Turns a stores XML feed into a list of StoresEntry objects, which getStoresList() returns after
 * parsing. startDocument creates the list. Each start tag resets the text buffer and sets a flag
 * for its element, and characters() appends to the buffer. Each end tag copies the buffer into the
 * current entry for every field whose flag is still set, then clears that element's flag. A POI
 * element starts a new entry that is added to the list when it closes, and paragraph and image
 * elements add to the current entry.
 */
package ch.elrazo.stores;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StoresParser extends DefaultHandler {

	private static final String TAG_POI = "POI";
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	private static final String TAG_LAT = "lat";
	private static final String TAG_LNG = "lng";
	private static final String TAG_TYPE = "type";
	private static final String TAG_PHONE = "phone";
	private static final String TAG_FAX = "fax";
	private static final String TAG_ADDRESS = "address";
	private static final String TAG_PARAGRAPHS = "paragraphs";
	private static final String TAG_PARAGRAPH = "paragraph";
	private static final String TAG_TITLE = "title";
	private static final String TAG_TEXT = "text";
	private static final String TAG_DETAILS = "detailsUrl";
	private static final String TAG_IMAGES = "images";
	private static final String TAG_IMAGE = "image";
	private static final String ATTR_HREF = "href";

	/**
	 * Each flag is true between its start and end tag. endElement tests the flags before clearing
	 * them, so the closing element's own flag is still set when its text is stored.
	 */
	private boolean inPoi = false;
	private boolean inId = false;
	private boolean inName = false;
	private boolean inLat = false;
	private boolean inLng = false;
	private boolean inType = false;
	private boolean inPhone = false;
	private boolean inFax = false;
	private boolean inAddress = false;
	private boolean inParagraphs = false;
	private boolean inParagraph = false;
	private boolean inTitle = false;
	private boolean inText = false;
	private boolean inDetailsUrl = false;

	/**
	 * Reset at every start tag, so for a leaf element it holds only that element's text.
	 */
	private StringBuilder buffer;
	private List<StoresEntry> storesList;
	private StoresEntry entry;
	/**
	 * Holds the paragraph being filled; it is created at a paragraph start tag and added to the
	 * entry at its end tag.
	 */
	private StoresEntry.Paragraph tempParagraph;

	@Override
	public void startDocument() throws SAXException {
		storesList = new ArrayList<StoresEntry>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		buffer = new StringBuilder();

		if (TAG_POI.equalsIgnoreCase(localName)) {
			inPoi = true;
			entry = new StoresEntry();
		} else if (TAG_ID.equalsIgnoreCase(localName)) {
			inId = true;
		} else if (TAG_NAME.equalsIgnoreCase(localName)) {
			inName = true;
		} else if (TAG_LAT.equalsIgnoreCase(localName)) {
			inLat = true;
		} else if (TAG_LNG.equalsIgnoreCase(localName)) {
			inLng = true;
		} else if (TAG_TYPE.equalsIgnoreCase(localName)) {
			inType = true;
		} else if (TAG_PHONE.equalsIgnoreCase(localName)) {
			inPhone = true;
		} else if (TAG_FAX.equalsIgnoreCase(localName)) {
			inFax = true;
		} else if (TAG_ADDRESS.equalsIgnoreCase(localName)) {
			inAddress = true;
		} else if (TAG_PARAGRAPHS.equalsIgnoreCase(localName)) {
			inParagraphs = true;
		} else if (TAG_PARAGRAPH.equalsIgnoreCase(localName)) {
			inParagraph = true;
			tempParagraph = new StoresEntry.Paragraph();
		} else if (TAG_TITLE.equalsIgnoreCase(localName)) {
			inTitle = true;
		} else if (TAG_TEXT.equalsIgnoreCase(localName)) {
			inText = true;
		} else if (TAG_DETAILS.equalsIgnoreCase(localName)) {
			inDetailsUrl = true;
		} else if (TAG_IMAGES.equalsIgnoreCase(localName)) {
			// no state kept for the images container
		} else if (TAG_IMAGE.equalsIgnoreCase(localName)) {
			// The URL comes from the href attribute of the start tag, so the text of an image
			// element is never used.
			entry.addImageUrl(atts.getValue(ATTR_HREF));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Text is stored only inside a POI; outside one, only the flags change.
		if (inPoi) {
			if (inId) {
				entry.setId(buffer.toString());
			}
			if (inName) {
				// remove "ELRAZO " from name
				entry.setName(buffer.toString().replace("ELRAZO ", ""));
			}
			if (inLat) {
				// Degrees become integer microdegrees for GeoPoint, so 47.5 gives 47500000. Text
				// that is not a number makes Float.parseFloat throw NumberFormatException, which
				// propagates out of the parse.
				entry.setLat((int) (Float.parseFloat(buffer.toString()) * 1E6));
			}
			if (inLng) {
				entry.setLng((int) (Float.parseFloat(buffer.toString()) * 1E6));
			}
			if (inType) {
				// Defaults to M. The text is compared, ignoring case, with the string forms of L
				// and XL, so empty or unknown text stays M.
				StoresEntry.Type t = StoresEntry.Type.M;
				String typeText = buffer.toString();
				if (typeText.equalsIgnoreCase(StoresEntry.Type.L.toString())) {
					t = StoresEntry.Type.L;
				} else if (typeText.equalsIgnoreCase(StoresEntry.Type.XL.toString())) {
					t = StoresEntry.Type.XL;
				}
				entry.setType(t);
			}
			if (inPhone) {
				entry.setPhone(buffer.toString());
			}
			if (inFax) {
				entry.setFax(buffer.toString());
			}
			if (inAddress) {
				entry.setAddress(buffer.toString());
			}
			if (inDetailsUrl) {
				entry.setDetailsUrl(buffer.toString());
			}
			// Title and text are kept only inside both a paragraphs and a paragraph element.
			if (inParagraphs && inParagraph) {
				if (inTitle) {
					tempParagraph.setTitle(buffer.toString());
				}
				if (inText) {
					tempParagraph.setText(buffer.toString());
				}
			}
		}

		if (TAG_POI.equalsIgnoreCase(localName)) {
			inPoi = false;
			// The entry is added when its POI closes, after all its child fields have been stored.
			storesList.add(entry);
		} else if (TAG_ID.equalsIgnoreCase(localName)) {
			inId = false;
		} else if (TAG_NAME.equalsIgnoreCase(localName)) {
			inName = false;
		} else if (TAG_LAT.equalsIgnoreCase(localName)) {
			inLat = false;
		} else if (TAG_LNG.equalsIgnoreCase(localName)) {
			inLng = false;
		} else if (TAG_TYPE.equalsIgnoreCase(localName)) {
			inType = false;
		} else if (TAG_PHONE.equalsIgnoreCase(localName)) {
			inPhone = false;
		} else if (TAG_FAX.equalsIgnoreCase(localName)) {
			inFax = false;
		} else if (TAG_ADDRESS.equalsIgnoreCase(localName)) {
			inAddress = false;
		} else if (TAG_DETAILS.equalsIgnoreCase(localName)) {
			inDetailsUrl = false;
		} else if (TAG_PARAGRAPHS.equalsIgnoreCase(localName)) {
			inParagraphs = false;
		} else if (TAG_PARAGRAPH.equalsIgnoreCase(localName)) {
			inParagraph = false;
			// The paragraph is attached when it closes, after the end tags of its title and text
			// have filled it.
			entry.addParagraph(tempParagraph);
		} else if (TAG_TITLE.equalsIgnoreCase(localName)) {
			inTitle = false;
		} else if (TAG_TEXT.equalsIgnoreCase(localName)) {
			inText = false;
		} else if (TAG_IMAGES.equalsIgnoreCase(localName)) {
			// no state kept for images
		} else if (TAG_IMAGE.equalsIgnoreCase(localName)) {
			// image URL is taken from the start tag
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		buffer.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Null until parsing has started, since startDocument creates the list.
	 */
	public List<StoresEntry> getStoresList() {
		return storesList;
	}

}
