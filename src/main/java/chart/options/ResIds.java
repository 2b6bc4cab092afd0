/*
 * Holds the layout id of the tooltip modifier's tooltip container as a constant.
 */
package chart.options;

import com.taltelin.mobilecore.R;

/**
 * Chart layout ids (R.layout).
 */
public final class ResIds {
    public static final int scichart_default_tooltip_modifier_tooltip_container = R.layout.scichart_default_tooltip_modifier_tooltip_container;
}
