package ch.elrazo.fragment;

/**
 * The web page of the Service tab.
 */
public class ServiceFragment extends WebviewFragment {
}
