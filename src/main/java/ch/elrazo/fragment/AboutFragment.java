package ch.elrazo.fragment;

/**
 * The web page of the About tab.
 */
public class AboutFragment extends WebviewFragment {
}
