package app.quote;

import android.view.ViewGroup;

/**
 * The root view QuoteDetailFragment inflates last; its views are looked up from it.
 */
public final class RootViewHolder {
	public static ViewGroup mainGroupView;
}
