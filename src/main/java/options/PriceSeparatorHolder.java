/*
 * Separator row that shows one price between lines. onAction formats the price field as a futures
 * nominal into the label. onData paints the three separator views in the theme's default separator
 * color. Only the price label is handed to binding.
 */
package options;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.language.Language;
import app.types.Theme;
import app.table2.ThemedTextHolder;
import app.ui.StockPadHolder;
import app.ui4.ViewHolder;

public final class PriceSeparatorHolder extends ThemedTextHolder {
  /**
   * Must be assigned before onAction runs; until then the default 0.0 is what gets formatted.
   */
  public double price;
  
  public final ViewHolder views = new ViewHolder();
  /** The row and the views OptionsFragment sizes or writes through it. */
  public final StockPadHolder binding = new StockPadHolder(0);
  
  public PriceSeparatorHolder(View view) {
    super(view);
    
    views.tag = (TextView) view.findViewById(ViewIds.lbl_Price);
    views.rootView = view.findViewById(ViewIds.viewSepH1);
    views.iconView = view.findViewById(ViewIds.viewSepV1);
    views.labelView = view.findViewById(ViewIds.viewSepV2);
    // binding is given only the price label; the separator views are not passed to it.
    binding.valueLabel = (View) views.tag;
  }
  
  @Override
  public final void onAction(Language language) {
    // The price is re-formatted on each language callback, so a new value appears only after the
    // next onAction.
    String priceString = PriceFormatter.format(QuoteField.FuturesNominal, price);
        
    bindPlainText((TextView) views.tag, priceString);
  }

  @Override
  public final void onData(Theme theme) {
    // The same default separator color is fetched once and applied to all three separator views.
    int iconColorDef = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
    
    if (views.iconView != null) {
      views.iconView.setBackgroundColor(iconColorDef);
    }
    
    if (views.labelView != null) {
      views.labelView.setBackgroundColor(iconColorDef);
    }
    
    if (views.rootView != null) {
      views.rootView.setBackgroundColor(iconColorDef);
    }

    return;
  }
}
