package ch.elrazo.fragment;

/**
 * The web page of the Products tab.
 */
public class ProductsFragment extends WebviewFragment {
}
