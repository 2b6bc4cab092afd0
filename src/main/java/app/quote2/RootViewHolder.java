package app.quote2;

import android.view.ViewGroup;

/**
 * The root view WntWarrantFragment inflated last.
 */
public final class RootViewHolder {
	public static ViewGroup rootView;
}
