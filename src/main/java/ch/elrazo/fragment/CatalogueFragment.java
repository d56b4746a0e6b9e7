package ch.elrazo.fragment;

/**
 * The web page of the Catalogue tab.
 */
public class CatalogueFragment extends WebviewFragment {
}
