package ch.elrazo.fragment;

/**
 * The web page of the Favorites tab.
 */
public class FavoritesFragment extends WebviewFragment {
}
