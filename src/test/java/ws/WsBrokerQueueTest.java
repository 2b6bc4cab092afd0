package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.bratalia.BrokerIdMode;
import app.delegate.RootActivity;
import app.quote.hk.QuoteHKFragment;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsRun;

/**
 * WS quote page: the bid broker queue shows the stand-in's brokers five ids a row; a finger's tap
 * on its caption bar, swiped to, lists them one a row (ids with names).
 */
@RunWith(RobolectricTestRunner.class)
public class WsBrokerQueueTest extends AppTest {

    @Test
    public void theCaptionBarListsTheBrokersOneARow() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        QuoteHKFragment quote = testsupport.Accounts.wsPage(root, QuoteHKFragment.class);
        WsQuoteTest.padType(quote, "5");
        // The stand-in's bid queue for 00005 starts 4389 8149.
        UCBrokerQueueView bids = quote.viewHolder.bidQueue;
        assertTrue(WsQuoteTest.shows(bids, "4389", "8149"));
        Taps.swipeTo(quote.getView(), quote.viewHolder.bgBidBrokerCap);
        Taps.finger(quote.viewHolder.bgBidBrokerCap);
        assertEquals(BrokerIdMode.IDAndName, bids.mode);
        View first = Views.withText(bids, "4389"), second = Views.withText(bids, "8149");
        assertEquals(first.getLeft(), second.getLeft());
        assertTrue(second.getTop() > first.getTop());
    }
}
