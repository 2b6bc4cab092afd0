/*
 * Supplies the caption row for a quote table: a name caption, a price caption and one detail
 * caption whose column is chosen through detailColumn, plus a separator line. The constructor
 * looks up the four views once. bindLabels fills the captions through columnLabel. The Language
 * callback rebinds the captions, and the Theme callback recolours the separator. Changing
 * detailColumn shows nothing new until bindLabels runs again.
 */
package app.futures.hkex;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.RowLabelViews;

import app.api.MarketUtils;

import app.types.ColumnType;
import app.types.Theme;

import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;

import app.language.Language;

import app.table2.ThemedTextHolder;

public final class CompactQuoteHolder extends ThemedTextHolder {
    public final RowLabelViews labelViews = new RowLabelViews();
    /**
     * Starts as None, so the detail caption stays empty until a caller sets a column and rebinds.
     */
    public ColumnType detailColumn = ColumnType.None;

    public CompactQuoteHolder(View itemView) {
        super(itemView);
        this.labelViews.nameLabel = (TextView) itemView.findViewById(ViewIds.lbl_Name);
        this.labelViews.priceLabel = (TextView) itemView.findViewById(ViewIds.lbl_Price);
        this.labelViews.detailLabel = (TextView) itemView.findViewById(ViewIds.lbl_Other);
        this.labelViews.separator = itemView.findViewById(ViewIds.viewSep);
    }

    /**
     * Maps a column to its localized caption; None, any column outside the switch (Symbol or
     * Nominal, for example) and a null resource lookup all give "".
     */
    public String columnLabel(ColumnType id) {
        if (id == ColumnType.None) {
            return "";
        }
        String ret = "";
        switch (id) {
            case Price:
                ret = MarketUtils.getStringRes(StringRes.LBL_PRICE);
                break;
            case PctChg:
                ret = MarketUtils.getStringRes(StringRes.LBL_PCTCHG);
                break;
            case NetChg:
                ret = MarketUtils.getStringRes(StringRes.LBL_NETCHG);
                break;
            case Volume:
                ret = MarketUtils.getStringRes(StringRes.LBL_VOLUME);
                break;
            case OpenInterest:
                ret = MarketUtils.getStringRes(StringRes.LBL_OI);
                break;
            case LongName:
                ret = MarketUtils.getStringRes(StringRes.LBL_NAME);
                break;
        }
        // Guards against a missing string resource so the label never gets null.
        return ret != null ? ret : "";
    }

    public void bindLabels() {
        RowLabelViews holder = this.labelViews;
        bindPlainText((TextView) holder.nameLabel, columnLabel(ColumnType.LongName));
        bindPlainText((TextView) holder.priceLabel, columnLabel(ColumnType.Price));
        // Reads detailColumn at call time, so the caption follows whatever column was set last.
        bindPlainText((TextView) holder.detailLabel, columnLabel(this.detailColumn));
    }

    @Override // app.table2.ThemedTextHolder
    public void onAction(Language lang) {
        this.bindLabels();
    }

    @Override // app.table2.ThemedTextHolder
    public void onData(Theme t) {
        View separator = this.labelViews.separator;
        // The layout may lack the separator, so the recolour is skipped rather than failing.
        if (separator != null) {
            separator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
        }
    }
}
