/*
 * A hook that receives a page view and a float position for that page.
 */
package ui.viewpager;

import android.view.View;

public interface PageTransformer {
	void transformPage(View view, float position);
}
