package ch.elrazo.fragment;

/**
 * The web page of the Login (account) tab.
 */
public class KontoFragment extends WebviewFragment {
}
