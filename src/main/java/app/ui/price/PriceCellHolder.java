/*
 * Cell holder that shows a quote's long name and fund-flow value and keeps them current by
 * listening to a Quote2. setSource detaches from the previous quote, registers for the fixed key
 * list built by resetKeys, and pushes every key through updateField once so the cell shows current
 * values. Later changes arrive through onChanged and take the same path. updateField formats
 * values on the calling thread and posts the view writes to the UI thread.
 */
package app.ui.price;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cell.UiListTask;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.quote3.Quote2;
import app.table2.StyledCellHolder;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;

public final class PriceCellHolder
  extends StyledCellHolder
{
  public static final int defaultKind;
  /**
   * Keys registered with the source; rebuilt by resetKeys and iterated under the same lock.
   */
  public final ArrayList fieldKeys = new ArrayList<>();
  public final ItemViews views = new ItemViews(0);
  /**
   * The quote currently listened to, or null when the cell shows no quote.
   */
  public Quote2 source = null;
  
  static
  {
    defaultKind = 0;
  }
  
  public PriceCellHolder(View view)
  {
    super(view);
    this.views.background = view.findViewById(ViewIds.viewBG);
    this.views.nameLabel = (TextView)view.findViewById(ViewIds.lblName);
    this.views.flowLabel = (TextView)view.findViewById(ViewIds.lblFF);
    View background = this.views.background;
    // Background styling is skipped when the layout has no viewBG.
    if (background != null)
    {
      background.setBackgroundResource(DrawableIds.bg_dummy);
      g_2.setCornerRadius(this.views.background, MarketUtils.getSettingIndex(5));
    }
  }
  
  /**
   * Always leaves exactly three keys, Symbol, LongName and AFEFundFlow in that order; clearing
   * first keeps repeated setSource calls from duplicating them.
   */
  public final void resetKeys()
  {
    synchronized (this.fieldKeys)
    {
      if (this.fieldKeys.size() > 0) {
        this.fieldKeys.clear();
      }
      this.fieldKeys.add(ColumnType.Symbol);
      this.fieldKeys.add(ColumnType.LongName);
      this.fieldKeys.add(ColumnType.AFEFundFlow);
      return;
    }
  }
  
  /**
   * Returns at once for ColumnType.None or a null quote, so the refresh loop in setSource does
   * nothing when the source is null. The ordinal tests depend on ColumnType's declaration order.
   */
  public final void updateField(ColumnType type, Quote2 quote)
  {
    if ((type == ColumnType.None) || (quote == null)) {
      return;
    }
    // ordinals 185 and 189 show the name, 378 the fund flow
    int ordinal = type.ordinal();
    if ((ordinal == 185) || (ordinal == 189))
    {
      // The name is taken in the display language of the shared displaySettings.
      String name = quote.getLongName(StyledCellHolder.displaySettings.language);
      MarketUtils.postToUi(new UiListTask(this, name, quote, 1));
    }
    else if (ordinal == 378)
    {
      // The raw value travels with its text so that PriceTextUpdater can style the label by its
      // sign.
      double flow = quote.afeFundFlow;
      String text = PriceFormatter.format(QuoteField.FormatAFEFF, flow);
      MarketUtils.postToUi(new PriceTextUpdater(this, text, flow));
    }
  }
  
  public final void onAction(Language language) {}
  
  /**
   * Notifications from any sender other than a Quote2 are ignored.
   */
  public final void onChanged(ObserverRegistry registry, ColumnType type)
  {
    if ((registry instanceof Quote2)) {
      updateField(type, (Quote2)registry);
    }
  }
  
  /**
   * Only the name label and background are themed here; the flow label is styled per value by
   * PriceTextUpdater.
   */
  public final void onData(Theme theme)
  {
    ItemViews views = this.views;
    View nameLabel = views.nameLabel;
    if ((TextView)nameLabel != null) {
      ((TextView)nameLabel).setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
    }
    View background = views.background;
    if (background != null) {
      background.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_BOX));
    }
  }
  
  /**
   * The old quote loses this listener before being replaced, so it stops calling back into a cell
   * that now shows another quote.
   */
  public final void setSource(Quote2 quote)
  {
    if (this.source != null)
    {
      this.source.removeListener(this);
      this.source = null;
    }
    if (quote != null)
    {
      this.source = quote;
      resetKeys();
      this.source.registerAll(this, this.fieldKeys);
    }
    // Cleared before the initial fill; PriceTextUpdater reads the flag when it runs on the UI
    // thread, not when it is posted.
    this.useAnimation = false;
    synchronized (this.fieldKeys)
    {
      for (ColumnType key : (ArrayList<ColumnType>)this.fieldKeys) {
        updateField(key, this.source);
      }
    }
    MarketUtils.postToUi(new UiActionTask(3, this));
  }
}
