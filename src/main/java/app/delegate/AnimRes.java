package app.delegate;

/**
 * Animation ids as compile-time constants. Java copies each value into every class that reads it,
 * so a changed value only reaches those callers after they are rebuilt. aapt 1 gives type 0x01 to
 * attr, so the slides the code plays point at R.anim instead of their original 0x7f01 values.
 */
public final class AnimRes {
    public static final int ani_splash = 2130771980;
    public static final int disappear = 2130771993;
    public static final int fade_in = 2130771994;
    public static final int fade_out = 2130771995;
    public static final int grow = 2130771997;
    public static final int grow_from_bottom = 2130771998;
    public static final int grow_from_bottomleft_to_topright = 2130771999;
    public static final int grow_from_bottomright_to_topleft = 2130772000;
    public static final int grow_from_left = 2130772001;
    public static final int grow_from_right = 2130772002;
    public static final int grow_from_top = 2130772003;
    public static final int grow_from_topleft_to_bottomright = 2130772004;
    public static final int grow_from_topright_to_bottomleft = 2130772005;
    public static final int pump_bottom = 2130772006;
    public static final int pump_top = 2130772007;
    public static final int rail = 2130772008;
    public static final int shrink_from_bottom = 2130772009;
    public static final int shrink_from_bottomleft_to_topright = 2130772010;
    public static final int shrink_from_bottomright_to_topleft = 2130772011;
    public static final int shrink_from_left = 2130772012;
    public static final int shrink_from_right = 2130772013;
    public static final int shrink_from_top = 2130772014;
    public static final int shrink_from_topleft_to_bottomright = 2130772015;
    public static final int shrink_from_topright_to_bottomleft = 2130772016;
    public static final int slide_down = 2130772017;
    public static final int slide_down_close = 2130772018;
    public static final int slide_in_left = com.taltelin.mobilecore.R.anim.slide_in_left;
    public static final int slide_in_right = com.taltelin.mobilecore.R.anim.slide_in_right;
    public static final int slide_out_left = com.taltelin.mobilecore.R.anim.slide_out_left;
    public static final int slide_out_right = com.taltelin.mobilecore.R.anim.slide_out_right;
    public static final int slide_up = 2130772023;
    public static final int slide_up_open = 2130772024;
}
