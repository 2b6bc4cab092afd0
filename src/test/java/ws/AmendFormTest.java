/*
 * Drives the amend form against one order and one quote with no server involved. The order, the
 * quote and a spread rule are seeded in shared singletons, and the amend page is built for that
 * order and attached to a real activity. The test then presses the form's buttons and reads its
 * fields: price steps follow the quote's spread code, quantity steps follow its lot size, and the
 * bid and ask buttons copy a quote price. A listener set on the page catches the submitted
 * message, and the test checks the order reference, the price text and the quantity.
 */
package ws;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cache.BrokerDataCache;
import app.cache.MarketDataStore;
import app.config2.RateTable;
import app.delegate.RootActivity;
import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.model.OrderSide;
import app.model6.ModelBase;
import app.model6.ViewRecord;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.request.Request;
import app.trade3.Order;
import app.types.AccountType;
import app.types.FlowAction;
import app.workspace.TradeListener;
import app.workspace.WorkspaceFragment;
import melbelio.MelbeLioFragment;
import melbelio.MelbeLioFormFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import ui.compat.PageFactory;
import testsupport.AppTest;

/**
 * The WS amend screen: its form (MelbeLioFormFragment) steps price and quantity, fills a quote price
 * and submits the amend request with what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AmendFormTest extends AppTest {

    @Test
    public void theFormStepsFillsAndSubmitsTheAmend() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The order lives in the shared broker cache, and its id "ORD1" comes back as the amend
        // message's reference number.
        Order order = BrokerDataCache.getInstance().getOrCreateOrder("ORD1", true, false, false);
        order.clientId = "C1";
        order.stockCode = "00005";
        order.bsType = OrderSide.Buy;
        order.setOrderPrice(60.0);
        order.qty = 400;
        order.isAllowAmendOrCancel = true;
        Quote2 quote = MarketDataStore.getInstance().getOrCreateDetail("00005", true);
        quote.bidPrice = 59.9;
        quote.askPrice = 60.1;
        quote.lotSize = 400;
        quote.priceScale = 1.0;
        quote.tradeSpreadCode = "01";
        // Spread code "01" gets a step of 0.05, so one price step takes 60.0 to 60.05.
        RateTable.getInstance().addRate("01", 0.05, 0, 1000);

        MelbeLioFragment page = (MelbeLioFragment) PageFactory.create(FlowAction.MelbeLio, AccountType.Equity, true);
        // The order is handed over before the page is attached, so the form starts from 60.0 and
        // 400.
        page.onExtraData(order);
        root.getSupportFragmentManager().beginTransaction().add(ViewIds.frame_Main, page).commitNow();
        // Runs the main looper's queued work, so the page's form exists before the test reads
        // page.controller.
        shadowOf(Looper.getMainLooper()).idle();
        MelbeLioFormFragment form = page.controller;
        // What the screen's quote does for its form once the symbol is loaded.
        form.bindQuote(quote);
        // Nothing in the shell takes a page's requests yet (see the report): this stands in for it.
        TradeMessage[] sent = new TradeMessage[1];
        // The listener is set after attaching; onItemSelected is the only callback that does
        // anything, and it keeps the message the page hands on.
        page.listener = new TradeListener() {
            public void onClosed(ModelBase m) {}
            public void onLoaded(ModelBase m) {}
            public void onError(ViewRecord r) {}
            public void onUpdated(ModelBase m, SymbolList l) {}
            public void onChanged(ModelBase m, Request r) {}
            public void onRemoved(ModelBase m) {}
            public void onItemSelected(WorkspaceFragment f, ModelBase m, TradeMessage msg) {
                sent[0] = msg;
            }
        };
        // The submit button's label follows the order side, which is Buy here.
        assertEquals("Buy", form.views.fifthButton.getText().toString());

        // One spread step up: 60.0 + 0.05 = 60.05.
        form.views.menuImageButton.performClick();
        assertEquals(60.05, form.price, 1e-9);
        // One lot more: 400 + a lot size of 400 = 800.
        form.views.nextImageButton.performClick();
        assertEquals(800L, form.qty);
        // For a buy the other side is the bid, 59.9. It replaces the stepped price rather than
        // adding to it.
        form.views.eighthButton.performClick();
        assertEquals("the other side's price", 59.9, form.price, 1e-9);
        form.views.seventhButton.performClick();
        assertEquals("the price a buy pays", 60.1, form.price, 1e-9);
        // The price field is updated only after queued work runs, and it shows 60.1 without
        // trailing zeros.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60.1", form.views.firstEditText.getText().toString());

        // The message is read right after the click, so the submit reaches the listener
        // synchronously.
        form.views.fifthButton.performClick();
        assertEquals(AccountEnum.MelbeLio, sent[0].type);
        FieldReader fields = sent[0].getRecord(EnvelopeType.DEFAULT);
        assertEquals("ORD1", fields.getString(FieldKey.REF_SEQ_NUM));
        // The request carries the price with three decimals, unlike the edit text.
        assertEquals("60.100", fields.getString(FieldKey.PRICE));
        assertEquals(800L, fields.getLong(FieldKey.ORDER_QTY));
    }
}
