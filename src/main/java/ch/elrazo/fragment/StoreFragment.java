package ch.elrazo.fragment;

/**
 * The web page of one store (its "extra_url"); the store itself comes along as "extra_store".
 */
public class StoreFragment extends WebviewFragment {
}
