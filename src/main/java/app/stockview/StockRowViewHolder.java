/*
 * Keeps one search-result row in step with a Security. bind swaps the observed security, registers
 * for the symbol, long-name and market columns, and fills each field; onChanged repeats the
 * per-field update when the security reports a change. The long name is drawn with the part
 * matching the filter text coloured, and the market column adjusts the name margin and exchange
 * label. onData recolours the labels and the add button for the current theme, and the add
 * button's click listener is wired once in the constructor.
 */
package app.stockview;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.cell.UiTextTask;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.language.Language;
import app.search.TextMatch;
import app.model3.Security;
import app.table2.ThemedTextHolder;
import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;
import app.ui.ClickDispatcher;
import app.ui.tasks.UiTaskRunnable;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;

public final class StockRowViewHolder extends ThemedTextHolder {
   public static final int NO_FLAGS;
   /**
    * Created with variant 0, so every view starts null until the constructor looks them up.
    */
   public final ViewHolder views = new ViewHolder(0);
   /**
    * When true and the global flag in ThemedTextHolder is set, the market is shown as Local; when
    * true and the flag is clear, the exchange label is hidden.
    */
   public boolean localOnly = false;
   /**
    * The columns this row listens to; resetFields always leaves exactly Symbol, LongName and
    * Market.
    */
   public final ArrayList keyFields = new ArrayList();
   public Security source = null;
   public String filterText = null;
   public Boolean selected = Boolean.FALSE;

   @Override
   public final void onAction(Language language) {
   }

   public StockRowViewHolder(View view) {
      super(view);
      this.views.addButton = (CustImageButton)view.findViewById(ViewIds.btnAdd);
      this.views.addedLabel = (TextView)view.findViewById(ViewIds.lbl_Added);
      this.views.exchangeLabel = (TextView)view.findViewById(ViewIds.lbl_Exchg);
      this.views.nameLabel = (TextView)view.findViewById(ViewIds.lbl_Name);
      this.views.symbolLabel = (TextView)view.findViewById(ViewIds.lbl_Symbol);
      View addButton = this.views.addButton;
      if ((CustImageButton)addButton != null) {
         ((CustImageButton)addButton).setOnClickListener(new ClickDispatcher(17, this));
      }

      // Fills keyFields so a row that has never been bound still knows its three columns.
      this.resetFields();
   }

   public final void bind(Security security, String filter, Boolean isSelected) {
      // Unregistering the previous security first stops changes to it from overwriting a reused
      // row.
      ObserverRegistry registry = this.source;
      if (registry != null) {
         registry.removeListener(this);
         this.source = null;
      }

      this.filterText = filter;
      this.selected = isSelected;
      // A null security leaves the row unbound, and the fields are then filled from an empty
      // Security(null) instead.
      if (security != null) {
         this.source = security;
         this.resetFields();
         this.source.registerAll(this, this.keyFields);
      }

      this.useAnimation = false;
      Security target = this.source;
      if (target == null) {
         target = new Security(null);
      }

      synchronized(this.keyFields) {
         for (ColumnType column : (ArrayList<ColumnType>)this.keyFields) {
            this.updateField(column, target);
         }
      }

      Boolean flag = this.selected;
      MarketUtils.postToUi(new UiTaskRunnable(this, flag, 6));
   }

   public final void updateField(ColumnType column, Security security) {
      if (security != null && !column.equals(ColumnType.None)) {
         // ordinals of the symbol, long name and market columns
         int ordinal = column.ordinal();
         ViewHolder views = this.views;
         if (ordinal == 185) {
            String symbol = PriceFormatter.formatText(QuoteField.FormatSymbol, security.symbol);
            this.bindPlainText((TextView)views.symbolLabel, symbol);
         } else if (ordinal == 189) {
            TextView nameLabel = (TextView)views.nameLabel;
            DisplaySettings settings = ThemedTextHolder.defaultStyle;
            this.bindPlainText(nameLabel, security.longName.getText(settings.language));
            String filter = this.filterText;
            TextMatch match = security.findMatchIn(settings.language, filter);
            SpannableString text = new SpannableString(security.longName.getText(settings.language));
            if (match.isFound()) {
               int color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_HIGHTLIGHT);
               // Flag 33 is Spanned.SPAN_INCLUSIVE_INCLUSIVE; for example, a filter matching
               // characters 0 to 4 colours the first four letters.
               text.setSpan(new ForegroundColorSpan(color), match.start, match.end, 33);
            }

            MarketUtils.postToUi(new UiTextTask(this, text, 7));
         } else if (ordinal == 205) {
            boolean local = this.localOnly;
            if (!ThemedTextHolder.enabledGlobally) {
               // The margin comes from setting index 24 for local-only rows and index 0 otherwise,
               // and VisibilityUpdater kind 0 applies it to the name label.
               int margin = MarketUtils.getSettingIndex(local ? 24 : 0);
               MarketUtils.postToUi(new VisibilityUpdater(this, margin, 0));
            }

            Market2 market = security.type;
            if (ThemedTextHolder.enabledGlobally && this.localOnly) {
               market = Market2.Local;
            }

            this.bindValue(views.exchangeLabel, PriceFormatter.marketName(market, false), ViewStyle.Exchange, market);
         }
      }
   }

   @Override
   public final void onChanged(ObserverRegistry registry, ColumnType column) {
      // Changes from any other registry are ignored.
      if (registry instanceof Security) {
         this.updateField(column, (Security)registry);
      }
   }

   public final void resetFields() {
      synchronized(this.keyFields) {
         if (this.keyFields.size() > 0) {
            this.keyFields.clear();
         }

         // The order here is the order in which bind updates the fields.
         this.keyFields.add(ColumnType.Symbol);
         this.keyFields.add(ColumnType.LongName);
         this.keyFields.add(ColumnType.Market);
      }
   }

   static {
      NO_FLAGS = 0;
   }

   @Override
   public final void onData(Theme theme) {
      // Names use the main value colour and symbols the secondary one.
      int valueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
      int subColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
      ViewHolder views = this.views;
      View nameLabel = views.nameLabel;
      if ((TextView)nameLabel != null) {
         ((TextView)nameLabel).setTextColor(valueColor);
      }

      Object symbolLabel = views.symbolLabel;
      if ((TextView)symbolLabel != null) {
         ((TextView)symbolLabel).setTextColor(subColor);
      }

      View addButton = views.addButton;
      if ((CustImageButton)addButton != null) {
         // Normal and highlighted images for the add button both come from the theme.
         android.support.v4.media.session.g_2.setStateImages((CustImageButton)addButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SEARCH_ADD_N),
               MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SEARCH_ADD_H), 0);
      }
   }
}
