package ch.elrazo.fragment;

/**
 * The web page of the Advice tab.
 */
public class AdviceFragment extends WebviewFragment {
}
