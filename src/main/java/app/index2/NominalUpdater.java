/*
 * Carries preformatted nominal, change and percent-change strings from IndexRow.updateField to the
 * UI thread, then writes them into the row's cells. The nominal cell is styled against prevClose,
 * and both change cells take their up/down style from the numeric net change.
 */
package app.index2;

import android.widget.TextView;

import app.api.ViewStyle;

public final class NominalUpdater
implements Runnable {
    public final IndexRow row;
    public final String nominalText;
    public final Double prevClose;
    public final String changeText;
    public final Double changeValue;
    public final String pctText;

    public NominalUpdater(IndexRow row, String nominalText, Double prevClose, String changeText, Double changeValue, String pctText) {
        this.row = row;
        this.nominalText = nominalText;
        this.prevClose = prevClose;
        this.changeText = changeText;
        this.changeValue = changeValue;
        this.pctText = pctText;
    }

    @Override
	public final void run() {
        String nominalText = this.nominalText;
        Double prevClose = this.prevClose;

        final IndexRow row = this.row;
		final ViewHolder holder = row.views;
		// StylePrevUpDown styles the nominal text by comparing with the previous close.
		row.setPriceText(holder.nominalView, nominalText, ViewStyle.StylePrevUpDown, prevClose, true);

		final TextView changeView = (TextView) holder.changeView;
        nominalText = this.changeText;
        prevClose = this.changeValue;
        final ViewStyle style = ViewStyle.StyleUpDown;
        row.setChangeText(changeView, nominalText, style, prevClose);

        // The percent cell reuses the net change value for its up/down style, so it matches the
        // change cell's direction.
        row.setChangeText((TextView) holder.pctView, this.pctText, style, this.changeValue);
    }
}
