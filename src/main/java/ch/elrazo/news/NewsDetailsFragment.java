/*
 * Renders one news entry as an HTML page in the web view, not as a URL. newInstance puts the entry
 * and the script into the arguments; onCreateView lets the parent build the web view, then fills
 * it from the entry.
 */
package ch.elrazo.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.elrazo.fragment.WebviewFragment;

/**
 * One news entry: its title, date and HTML text in a web view, with the script run on it.
 */
public class NewsDetailsFragment extends WebviewFragment {

	private static final String EXTRA_ENTRY = "extra_entry";

	public static NewsDetailsFragment newInstance(NewsEntry entry, String script) {
		NewsDetailsFragment f = new NewsDetailsFragment();
		Bundle b = new Bundle();
		b.putSerializable(EXTRA_ENTRY, entry);
		b.putString("extra_script", script);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent creates the web view here, so getWebview returns null before this call.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		NewsEntry entry = (NewsEntry) getArguments().getSerializable(EXTRA_ENTRY);
		StringBuilder html = new StringBuilder();
		// Title and date are escaped as plain text. The date paragraph is left out when it is
		// empty or null, and a null text adds nothing.
		html.append("<h2>").append(TextUtils.htmlEncode(entry.getTitle())).append("</h2>");
		if (!TextUtils.isEmpty(entry.getDate())) {
			html.append("<p>").append(TextUtils.htmlEncode(entry.getDate())).append("</p>");
		}
		html.append(entry.getText() == null ? "" : entry.getText());
		getWebview().loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
		return v;
	}
}
