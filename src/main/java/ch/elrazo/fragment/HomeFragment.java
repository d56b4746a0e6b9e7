package ch.elrazo.fragment;

/**
 * The web page of the Inspiration tab.
 */
public class HomeFragment extends WebviewFragment {
}
