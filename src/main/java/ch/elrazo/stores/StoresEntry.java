/*
 * Holds one store's data for the store list, the map and the detail page. The position is stored
 * as integer microdegrees: getLocation turns it into degrees for distance math, and getGeoPoint
 * passes it unchanged to the maps API. The distance is set from outside and drives compareTo, so
 * sorting a list of stores puts the nearest first.
 */
package ch.elrazo.stores;

import android.location.Location;

import com.google.android.maps.GeoPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One store of the stores file. Coordinates are integer microdegrees. The natural order is by
 * distance, nearest first.
 */
public class StoresEntry implements Serializable, Comparable<StoresEntry> {

	private static final long serialVersionUID = 1L;

	public enum Type {
		M, L, XL
	}

	private String id;
	private String name;
	private int lat;
	private int lng;
	/**
	 * A store whose type is never set counts as M.
	 */
	private Type type = Type.M;
	private String phone;
	private String fax;
	private String address;
	private String detailsUrl;
	/**
	 * Both lists start empty and grow only through addImageUrl and addParagraph. The getters
	 * return these same list objects, not copies.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	private List<Paragraph> paragraphs = new ArrayList<Paragraph>();
	/** Meters from the user's location, set when a location is known. */
	private float distance;

	public StoresEntry() {
	}

	/**
	 * Only id and name are set; every other field keeps its default.
	 */
	public StoresEntry(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLat() {
		return lat;
	}

	public void setLat(int lat) {
		this.lat = lat;
	}

	public int getLng() {
		return lng;
	}

	public void setLng(int lng) {
		this.lng = lng;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailsUrl() {
		return detailsUrl;
	}

	public void setDetailsUrl(String detailsUrl) {
		this.detailsUrl = detailsUrl;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}

	public void addImageUrl(String url) {
		imageUrls.add(url);
	}

	public List<Paragraph> getParagraphs() {
		return paragraphs;
	}

	public void addParagraph(Paragraph paragraph) {
		paragraphs.add(paragraph);
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/** The store's position in degrees. */
	public Location getLocation() {
		// The Location gets an empty provider name, since only its coordinates are used. Example:
		// lat 47376887 becomes 47.376887 degrees.
		Location location = new Location("");
		location.setLatitude(lat / 1E6);
		location.setLongitude(lng / 1E6);
		return location;
	}

	public GeoPoint getGeoPoint() {
		// GeoPoint takes microdegrees, so the stored ints are passed as they are.
		return new GeoPoint(lat, lng);
	}

	@Override
	public int compareTo(StoresEntry another) {
		// Stores with no known location keep distance 0, so they sort before any store with a
		// positive distance.
		return Float.compare(distance, another.distance);
	}

	/**
	 * A titled text block of the store's page.
	 */
	public static class Paragraph implements Serializable {

		private static final long serialVersionUID = 1L;

		private String title;
		private String text;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
