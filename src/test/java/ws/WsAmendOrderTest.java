package ws;

import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.torlazo.OrderBookFragment;
import app.torlazo.OrderPanel;
import app.trade3.Order;
import melbelio.MelbeLioFragment;
import melbelio.MelbeLioFormFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.WsOrders;

/**
 * Job 44, WS: an open order's amend button in the book opens the amend screen; a step of the spread
 * table up and one lot more, then its submit button, and the stand-in's order takes both.
 */
@RunWith(RobolectricTestRunner.class)
public class WsAmendOrderTest extends AppTest {

    @Test
    public void theAmendScreenRaisesPriceAndQuantity() {
        RootActivity[] root = new RootActivity[1];
        OrderBookFragment book = WsOrders.book(root);
        OrderPanel row = WsOrders.place(book, 410, 100);
        Order o = row.order;
        assertTrue("open", AppRun.until(() -> o.isAllowAmendOrCancel, 5000));
        Taps.finger(row.views.amendButton);
        assertTrue("the amend screen", AppRun.until(() -> root[0].rightPopover != null
                && root[0].rightPopover.content instanceof MelbeLioFragment, 5000));
        MelbeLioFragment page = (MelbeLioFragment) root[0].rightPopover.content;
        MelbeLioFormFragment form = page.controller;
        assertTrue("the form has the order and its quote", AppRun.until(() -> form.qty == 100 && form.quote != null
                && form.quote.bidPrice > 0, 5000));
        // The title row shows the code once.
        assertTrue(AppRun.until(() -> java.util.Collections.frequency(testsupport.Views.texts(page.getView()), "700") == 1, 5000));
        // The quantity's count of lots (100 shares, a lot of 100).
        assertTrue(AppRun.until(() -> "(1) ".equals(form.views.pinHintLabel.getText().toString()), 5000));
        // One step of the spread table up (410.2), one lot more, submit.
        Taps.finger(form.views.menuImageButton);
        Taps.finger(form.views.nextImageButton);
        assertTrue(AppRun.until(() -> "(2) ".equals(form.views.pinHintLabel.getText().toString()), 5000));
        Taps.finger(form.views.fifthButton);
        assertTrue("amended", AppRun.until(() -> o.orderPrice == 410.2 && o.qty == 200, 10000));
        assertTrue("still open", o.isAllowAmendOrCancel);
        // The amend's answer closes the page.
        assertTrue("the amend screen closes", AppRun.until(() -> root[0].rightPopover == null
                || root[0].rightPopover.content != page || !page.isResumed(), 5000));
    }
}
