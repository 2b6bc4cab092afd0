/*
 * Integer identifiers kept as named constants for other code to refer to, declared in alphabetical
 * order of name. All but four are compile-time constants assigned inline, which javac copies into
 * any class that uses them. Three are blank finals assigned in the static initializer; since they
 * are not constant expressions, referring classes read them from this class at run time. The last
 * field copies its value from a layout constant of another class.
 */
package app.resources;

public final class ResourceIds {

    public static final int accessibility_action_clickable_span = 2131296272;
    /**
     * These ids follow the string order of the names, not the numeric order of the suffix: _10 to
     * _19 sit between _1 and _2, and _2 has a larger value than _19.
     */
    public static final int accessibility_custom_action_0 = 2131296273;
    public static final int accessibility_custom_action_1 = 2131296274;
    public static final int accessibility_custom_action_10 = 2131296275;
    public static final int accessibility_custom_action_11 = 2131296276;
    public static final int accessibility_custom_action_12 = 2131296277;
    public static final int accessibility_custom_action_13 = 2131296278;
    public static final int accessibility_custom_action_14 = 2131296279;
    public static final int accessibility_custom_action_15 = 2131296280;
    public static final int accessibility_custom_action_16 = 2131296281;
    public static final int accessibility_custom_action_17 = 2131296282;
    public static final int accessibility_custom_action_18 = 2131296283;
    public static final int accessibility_custom_action_19 = 2131296284;
    public static final int accessibility_custom_action_2 = 2131296285;
    public static final int accessibility_custom_action_20 = 2131296286;
    public static final int accessibility_custom_action_21 = 2131296287;
    public static final int accessibility_custom_action_22 = 2131296288;
    public static final int accessibility_custom_action_23 = 2131296289;
    public static final int accessibility_custom_action_24 = 2131296290;
    public static final int accessibility_custom_action_25 = 2131296291;
    public static final int accessibility_custom_action_26 = 2131296292;
    public static final int accessibility_custom_action_27 = 2131296293;
    public static final int accessibility_custom_action_28 = 2131296294;
    public static final int accessibility_custom_action_29 = 2131296295;
    public static final int accessibility_custom_action_3 = 2131296296;
    public static final int accessibility_custom_action_30 = 2131296297;
    public static final int accessibility_custom_action_31 = 2131296298;
    public static final int accessibility_custom_action_4 = 2131296299;
    public static final int accessibility_custom_action_5 = 2131296300;
    public static final int accessibility_custom_action_6 = 2131296301;
    public static final int accessibility_custom_action_7 = 2131296302;
    public static final int accessibility_custom_action_8 = 2131296303;
    public static final int accessibility_custom_action_9 = 2131296304;
    /**
     * Neighbouring names are not always one apart (accessibility_custom_action_9 and
     * action_container differ by 9), so take each id from its own constant rather than computing
     * it from another.
     */
    public static final int action_container = 2131296313;
    public static final int action_divider = 2131296315;
    public static final int action_image = 2131296316;
    public static final int action_text = 2131296322;
    public static final int actions = 2131296323;
    public static final int async = 2131296334;
    public static final int blocking = 2131296337;
    public static final int chronometer = 2131296637;
    public static final int dialog_button = 2131296700;
    public static final int forever = 2131296769;
    /**
     * Blank final: its value comes only from the static initializer below, which must assign it
     * exactly once.
     */
    public static final int fragment_container_view_tag;
    public static final int icon = 2131296792;
    public static final int icon_group = 2131296795;
    public static final int info = 2131296905;
    public static final int italic = 2131296907;
    public static final int line1 = 2131297886;
    public static final int line3 = 2131297887;
    public static final int normal = 2131297912;
    public static final int notification_background = 2131297942;
    public static final int notification_main_column = 2131297943;
    public static final int notification_main_column_container = 2131297944;
    public static final int right_icon = 2131297995;
    public static final int right_side = 2131297996;
    /**
     * Also a blank final, set in the static initializer.
     */
    public static final int special_effects_controller_view_tag;
    public static final int tag_accessibility_actions = 2131298051;
    public static final int tag_accessibility_clickable_spans = 2131298052;
    public static final int tag_accessibility_heading = 2131298053;
    public static final int tag_accessibility_pane_title = 2131298054;
    public static final int tag_screen_reader_focusable = 2131298058;
    public static final int tag_transition_group = 2131298060;
    public static final int tag_unhandled_key_event_manager = 2131298061;
    public static final int tag_unhandled_key_listeners = 2131298062;
    public static final int text = 2131298064;
    public static final int text2 = 2131298065;
    public static final int time = 2131298121;
    public static final int title = 2131298122;
    public static final int view_tree_lifecycle_owner = 2131298722;
    public static final int view_tree_saved_state_registry_owner = 2131298723;
    public static final int view_tree_view_model_store_owner = 2131298724;
    /**
     * Also a blank final, set in the static initializer.
     */
    public static final int visible_removing_fragment_view_tag;

    static {
        // These three assignments run once, when the class is first initialized. Reading one of
        // these fields triggers that initialization, whereas the inline constants can be used
        // without it.
        fragment_container_view_tag = 2131296770;
        special_effects_controller_view_tag = 2131298025;
        visible_removing_fragment_view_tag = 2131298728;
    }

    /** Chart layout (R.layout) that CursorTooltipModifier inflates as its tooltip container. */
    public static final int scichart_default_cursor_modifier_tooltip_container = com.taltelin.mobilecore.R.layout.scichart_default_cursor_modifier_tooltip_container;

}
