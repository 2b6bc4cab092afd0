package app.quote;

import android.view.View;
import android.widget.TextView;

/**
 * View references of the watchlist screen (app.quote.view.WatchlistFragment): the normal and edit
 * headers with their buttons, the symbol box, the market and name labels, and the profile and
 * column-type selectors. Every field starts null; the fragment fills them when its view is
 * created. The constructor argument is not used.
 */
public final class QuoteTLogViews {
    public View normalHeader;
    public View normalHeaderSep;
    public View editHeader;
    public View editHeaderSep;
    public View editContainer;
    public View searchButton;
    public View editButton;
    public View checkAllButton;
    public View deleteButton;
    public View confirmButton;
    public View cancelButton;
    public View symbolText;
    public TextView marketLabel;
    public TextView symbolNameLabel;
    public TextView selectedCountLabel;
    public View symbolNameContainer;
    public View profileContainer;
    public View profileSep;
    public TextView profileLabel;
    public View colTypeContainer;
    public View colTypeSep;
    public TextView colTypeLabel;

    public QuoteTLogViews(Object unused) {}
}
