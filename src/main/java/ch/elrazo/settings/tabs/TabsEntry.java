package ch.elrazo.settings.tabs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's tabs as the tabs file lists them. Home sorts them: the first four become action bar
 * tabs, the rest menu entries.
 */
public class TabsEntry {

	private static final String CATALOGUE_ID = "Catalogue";

	private List<TabItem> tabs = new ArrayList<TabItem>();

	public List<TabItem> getTabs() {
		return tabs;
	}

	/**
	 * The tab whose id is "Catalogue" (any case), or null.
	 */
	public TabItem getCatalogueTab() {
		for (TabItem tab : tabs) {
			if (CATALOGUE_ID.equalsIgnoreCase(tab.getId())) {
				return tab;
			}
		}
		return null;
	}

	/**
	 * One tab. Tabs are passed to fragments in their arguments, hence Serializable, and sort by
	 * their position in ascending order.
	 */
	public static class TabItem implements Serializable, Comparable<TabItem> {

		private static final long serialVersionUID = 1L;

		private String id;
		private int position;
		private String title;
		private String url;
		private String script;

		public String getId() {
			return id;
		}

		void setId(String id) {
			this.id = id;
		}

		void setPosition(int position) {
			this.position = position;
		}

		public String getTitle() {
			return title;
		}

		void setTitle(String title) {
			this.title = title;
		}

		/** May hold the placeholder %language%. */
		public String getUrl() {
			return url;
		}

		void setUrl(String url) {
			this.url = url;
		}

		/** JavaScript run on the tab's pages once they are loaded; may be null. */
		public String getScript() {
			return script;
		}

		void setScript(String script) {
			this.script = script;
		}

		@Override
		public int compareTo(TabItem another) {
			return position < another.position ? -1 : (position == another.position ? 0 : 1);
		}
	}
}
