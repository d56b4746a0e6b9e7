package ch.elrazo.news;

import java.io.Serializable;

/**
 * One news item of the news file.
 */
public class NewsEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String link;
	private String description;
	private String date;
	private String text;
	private String thumb;
	private String detailsUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/** The details as HTML. */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** URL of the thumbnail image. */
	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/** A web page with the details, shown instead of the text. */
	public String getDetailsUrl() {
		return detailsUrl;
	}

	public void setDetailsUrl(String detailsUrl) {
		this.detailsUrl = detailsUrl;
	}
}
