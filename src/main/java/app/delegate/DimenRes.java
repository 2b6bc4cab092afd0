/*
 * Dimension resource ids fixed as int constants rather than read from a generated R class, so each
 * value must equal the id the built resources give that name; a mismatch compiles fine but
 * resolves to some other resource or to none.
 */
package app.delegate;

public final class DimenRes {
    public static final int divider_layout_width = 2131165274;
    public static final int divider_layout_width_bottom = 2131165275;
    /**
     * The font holder sizes run in eleven steps from xxxx_small to xxxx_large, with consecutive
     * ids 2131165280 to 2131165290 in name order, not size order.
     */
    public static final int fontholder_large = 2131165280;
    public static final int fontholder_medium = 2131165281;
    public static final int fontholder_small = 2131165282;
    public static final int fontholder_x_large = 2131165283;
    public static final int fontholder_x_small = 2131165284;
    public static final int fontholder_xx_large = 2131165285;
    public static final int fontholder_xx_small = 2131165286;
    public static final int fontholder_xxx_large = 2131165287;
    public static final int fontholder_xxx_small = 2131165288;
    public static final int fontholder_xxxx_large = 2131165289;
    public static final int fontholder_xxxx_small = 2131165290;
    /**
     * The fontsize set has one more step at each end than fontholder, xxxxx_small and xxxxx_large,
     * so a size name taken from one set is not always present in the other.
     */
    public static final int fontsize_large = 2131165291;
    public static final int fontsize_medium = 2131165292;
    public static final int fontsize_small = 2131165293;
    public static final int fontsize_x_large = 2131165294;
    public static final int fontsize_x_small = 2131165295;
    public static final int fontsize_xx_large = 2131165296;
    public static final int fontsize_xx_small = 2131165297;
    public static final int fontsize_xxx_large = 2131165298;
    public static final int fontsize_xxx_small = 2131165299;
    public static final int fontsize_xxxx_large = 2131165300;
    public static final int fontsize_xxxx_small = 2131165301;
    public static final int fontsize_xxxxx_large = 2131165302;
    public static final int fontsize_xxxxx_small = 2131165303;
    /**
     * The setting_ entries pair a fontholder id with a fontsize id for the content list, the menu
     * header, the menu list and the status text.
     */
    public static final int setting_content_list_fontholder = 2131165337;
    public static final int setting_content_list_fontsize = 2131165338;
    public static final int setting_divider_height = 2131165339;
    public static final int setting_divider_height_medium = 2131165340;
    public static final int setting_margin_large = 2131165341;
    public static final int setting_margin_medium = 2131165342;
    public static final int setting_margin_small = 2131165343;
    public static final int setting_menu_header_fontholder = 2131165344;
    public static final int setting_menu_header_fontsize = 2131165345;
    public static final int setting_menu_list_fontholder = 2131165346;
    public static final int setting_menu_list_fontsize = 2131165347;
    public static final int setting_padding_large = 2131165348;
    public static final int setting_padding_medium = 2131165349;
    public static final int setting_padding_small = 2131165350;
    public static final int setting_status_fontholder = 2131165351;
    public static final int setting_status_fontsize = 2131165352;
    public static final int tablefooter_height = 2131165357;
}
