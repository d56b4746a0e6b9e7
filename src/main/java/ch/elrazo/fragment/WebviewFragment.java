package ch.elrazo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.elrazo.Utils;
import ch.elrazo.settings.tabs.TabsEntry;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Shows a web page: the URL of the tab in "extra_tab" (with %language% replaced), an "extra_url",
 * or the URL given to loadUrl. Once a page is loaded, the script from "extra_script" or the tab is
 * run on it.
 */
public class WebviewFragment extends SherlockFragment {

	private WebView webview;
	/** The page to show; kept so that a URL given before the view exists is loaded with it. */
	private String url;
	private String script;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			TabsEntry.TabItem tab = (TabsEntry.TabItem) b.getSerializable("extra_tab");
			if (tab != null) {
				url = tab.getUrl().replace("%language%", Utils.getLanguage());
				script = tab.getScript();
			}
			if (b.getString("extra_url") != null) {
				url = b.getString("extra_url");
			}
			if (b.getString("extra_script") != null) {
				script = b.getString("extra_script");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webview = new WebView(getActivity());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links stay inside the app.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (script != null) {
					view.loadUrl("javascript:" + script);
				}
			}
		});
		if (url != null) {
			webview.loadUrl(url);
		}
		return webview;
	}

	public WebView getWebview() {
		return webview;
	}

	/**
	 * Loads url now, or once the view is created.
	 */
	public void loadUrl(String url) {
		this.url = url;
		if (webview != null) {
			webview.loadUrl(url);
		}
	}

	/**
	 * Back was pressed: true when the page has history to go back to.
	 */
	public boolean backPressed() {
		return webview != null && webview.canGoBack();
	}

	/**
	 * Up was pressed while the tabs show: back to this fragment's start page.
	 */
	public void homePressed() {
		if (webview != null && url != null) {
			webview.loadUrl(url);
		}
	}
}
