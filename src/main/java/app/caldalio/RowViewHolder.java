/*
 * A plain holder of view references for a row, with no behaviour of its own. Every field is public
 * and mutable and starts null, including qtyText and labelView through Java's default. The slots
 * are filled from outside, so readers such as QueryStatusUpdater must expect null for any view
 * that is absent.
 */
package app.caldalio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class RowViewHolder {
    public TextView qtyText;
    /**
     * QueryStatusUpdater treats a non-null imageView as the signal to use an empty default label
     * and to apply its visibility flag.
     */
    public ImageView imageView = null;
    public View rowView = null;
    public RelativeLayout cellLayout = null;
    public TextView cellText = null;
    public TextView cellTextG = null;
    public RelativeLayout cellLayoutH = null;
    public TextView priceText = null;
    public TextView valueText = null;
    public TextView changeText = null;
    public TextView avgText = null;
    public TextView plText = null;
    public TextView plPctText = null;
    public TextView weightText = null;
    public TextView labelView;
    public Button buyButton = null;
    public CustImageButton detailButton = null;
    public RelativeLayout footerLayout = null;
    public TextView footerTextR = null;
    public TextView footerTextS = null;
    public TextView footerTextT = null;
    public TextView footerTextU = null;
    public TextView footerTextV = null;
    public TextView footerTextW = null;
    public RelativeLayout bottomLayout = null;
    public TextView bottomTextY = null;
    public TextView bottomTextZ = null;
    public TextView bottomTextA = null;
    public TextView bottomTextB = null;
    public TextView bottomTextC = null;

}
