/*
 * Holds integer resource IDs, one constant per named resource entry, so other code can open those
 * resources by ID. The values have to equal the IDs the resource build assigns, since nothing here
 * looks them up or checks them.
 */
package app.delegate;

public final class ResourceIds {
	public static final int advertisement = 2131689472;
	public static final int config_futures_srv = 2131689473;
	public static final int config_info_news = 2131689474;
	public static final int config_info_news_old = 2131689475;
	public static final int config_info_srv = 2131689476;
	public static final int config_info_tr = 2131689477;
	public static final int config_stockopts_srv = 2131689478;
	public static final int config_trade_srv = 2131689479;
	public static final int config_wlprofile = 2131689480;
	public static final int def_template = 2131689481;
	public static final int icconfig = 2131689483;
	public static final int layout_b_def = 2131689484;
	public static final int layout_ip_def = 2131689485;
	public static final int layout_t_def = 2131689486;
	public static final int layout_tp_def = 2131689487;
	public static final int pmconfig = 2131689488;
	public static final int trade_func_ex = 2131689489;
}
