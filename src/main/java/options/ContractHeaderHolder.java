/*
 * Header row for the contract and exercise-price columns. Only onData does any work: it colors
 * both labels and the row background according to enabledGlobally. onAction leaves the labels
 * unchanged.
 */
package options;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.ChangeActions;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import resources.ViewIds;
import app.labels.HeaderLabels;
import app.language.Language;
import app.types.Theme;
import app.table2.ThemedTextHolder;

public final class ContractHeaderHolder extends ThemedTextHolder {
	public final HeaderLabels labels = new HeaderLabels((ChangeActions) null);
	
	public ContractHeaderHolder(View view) {
		super(view);
		
		labels.contract = (TextView) view.findViewById(ViewIds.lbl_Contract);
		labels.exPrice = (TextView) view.findViewById(ViewIds.lbl_ExPrice);
	}
	
	@Override
	public final void onAction(Language language) {}

  @Override
  public final void onData(Theme theme) {
    // The title color depends on enabledGlobally: the theme's table-title color when it is set,
    // white text otherwise.
    int titleColor = MarketUtils.getThemeColor(
        (enabledGlobally) ? ColorKey.FGCOLOR_TABLE_TITLE : ColorKey.FGCOLOR_TEXT_WHITE);

    if (labels.contract != null) {
      labels.contract.setTextColor(titleColor);
    }

    if (labels.exPrice != null) {
      labels.exPrice.setTextColor(titleColor);
    }

    // The background follows the same switch as the text: the theme's contract-header color when
    // enabledGlobally is set, otherwise a fixed drawable.
    if (itemView != null) {
      if (enabledGlobally) {
        itemView.setBackgroundColor(
            MarketUtils.getThemeColor(ColorKey.BGCOLOR_TABLE_HEADER_CONTRACT));  
      } else {
        itemView.setBackgroundResource(DrawableIds.bg_title_orange);
      }
    }

    return;
  }
}
