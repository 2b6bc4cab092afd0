package app.quote;

import android.view.ViewGroup;

/**
 * The root view QuoteChartFragment inflated last. UI work for that fragment is posted through it.
 */
public final class ViewCache {
	public static ViewGroup root;
}
