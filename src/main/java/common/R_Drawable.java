/*
 * Re-exposes the generated btn_dummy drawable id as a constant in the common package.
 */
package common;

import com.taltelin.mobilecore.R;

/**
 * Drawable ids (R.drawable).
 */
public final class R_Drawable {
    public static final int btn_dummy = R.drawable.btn_dummy;
}
