/*
 * Applies one UI change chosen by taskType, casting target and payload to the types that case
 * expects. A mismatched pair throws ClassCastException. Cases 0 to 8 each update one screen or
 * row, and any other value falls to the ticket-row case. Each case sets view state, so the task
 * must run on the main thread.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

import app.milavan.view.ContentHost;
import app.cell.QuoteRequester;
import app.eservice.webview.EServiceFragment;
import app.eservice.webview.PanelWidgets;
import app.model6.ModelBase;
import app.quote3.Quote2;
import app.stocktransfer.TicketRowHolder;
import app.ticket.selector.TLogFragment;
import app.types.ScreenType;
import app.ui.tasks.PortfolioFragment;
import app.workspace.WorkspaceFragment;
import quotes.QuoteRowHolder;

/**
 * A simple runnable used to update the UI of several screens.
 */
public final class UiUpdateTask3 implements Runnable {
    public final int taskType;
    public final Object target, payload;

    public UiUpdateTask3(final Object target, final Object payload, final int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final ScreenType equityCancelOrder = ScreenType.EquityCancelOrder;

        switch (this.taskType) {
            case 0:
                final CustImageView ctrl = (CustImageView) this.target;
                final Bitmap bmp = (Bitmap)this.payload;
                // A null bitmap shows the control's default image instead. Either way the image is
                // made visible, the progress view is hidden and loadState is reset to 0.
                if (ctrl.imageView != null) {
                    if (bmp != null) ctrl.imageView.setImageBitmap(bmp);
                    else ctrl.imageView.setImageResource(ctrl.defaultImageRes);
                }
                if (ctrl.imageView != null) ctrl.imageView.setVisibility(View.VISIBLE);
                if (ctrl.progressView != null) ctrl.progressView.setVisibility(View.GONE);
                ctrl.loadState = 0;
                break;
            case 1:
                final QuoteRequester qr = (QuoteRequester) this.target;
                final ModelBase mod = (ModelBase)this.payload;
                qr.owner.controller.showItem(mod);
                break;
            case 2:
                PortfolioFragment pfFrg = (PortfolioFragment)this.target;
                final ModelBase itemRef = (ModelBase) this.payload;
                int i1 = PortfolioFragment.defaultIndex;
                // Options and futures accounts open the derivatives cancel-order screen; every
                // other account opens the equity one.
                if (pfFrg.isStockOptionsAccount() || pfFrg.isFuturesAccount()) {
                    pfFrg.navigateTo(ScreenType.DerivativesCancelOrder, itemRef);
                } else {
                    pfFrg.navigateTo(equityCancelOrder, itemRef);
                }
                break;
            case 3:
                final WorkspaceFragment wsFrg = (WorkspaceFragment)this.target;
                final ModelBase curModel = (ModelBase) this.payload;
                int i = app.bratalia.QuoteOrderFragment.defaultTab;
                // The workspace always opens the equity cancel-order screen, whatever the account.
                wsFrg.navigateTo(equityCancelOrder, curModel);
                break;
            case 4:
                final UCTicketDerivativesSimpleInputView dsiv = (UCTicketDerivativesSimpleInputView)this.target;
                final String msg = (String)this.payload;
                if (dsiv.views.infoText != null) dsiv.views.infoText.setText(msg);
                break;
            case 5:
                final EServiceFragment esFrg = (EServiceFragment)this.target;
                // The payload must be a non-null Boolean or unboxing throws. true shows the web
                // view and hides the placeholder, and false does the reverse; INVISIBLE keeps both
                // in the layout.
                final Boolean show = (Boolean)this.payload;
                final PanelWidgets pw = esFrg.views55;
                if (pw.placeholder != null) pw.placeholder.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                final View webView = pw.webView;
                if (webView != null) webView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                break;
            case 6:
                final QuoteRowHolder qr2 = (QuoteRowHolder)this.target;
                final String sTime = (String)this.payload;
                if (qr2.views.nextButton != null) qr2.views.nextButton.setText(sTime);
                break;
            case 7:
                final TLogFragment tFrg = (TLogFragment)this.target;
                final Quote2 sQuote = (Quote2)this.payload;
                final UCChartTLogView uctlv = tFrg.viewHolder.chartView;
                if (uctlv != null) {
                    uctlv.setDataContext(sQuote);
                }
                break;
            case 8:
                final ContentHost tch = (ContentHost)this.target;
                final String sText = (String)this.payload;
                // The indicator shows only with two or more entries, so a single entry hides it.
                if (tch.rowViews.indicator != null) tch.rowViews.indicator.setVisibility(tch.entries.size() >= 2 ? View.VISIBLE : View.GONE);
                if (tch.rowViews.valueText != null) tch.rowViews.valueText.setText(sText);
                break;
            default:
                // Any taskType other than 0 to 8, including negative values, ends here.
                final TicketRowHolder trh = (TicketRowHolder)this.target;
                final String highlightText = (String)this.payload;
                TextView tv = (TextView)trh.views.c;
                if (tv != null) tv.setText(highlightText);
                break;
        }
    }
}
