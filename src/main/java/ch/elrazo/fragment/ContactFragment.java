package ch.elrazo.fragment;

/**
 * The web page of the Contact tab.
 */
public class ContactFragment extends WebviewFragment {
}
