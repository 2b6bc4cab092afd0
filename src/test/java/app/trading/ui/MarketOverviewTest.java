package app.trading.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.equity.EquityAhFragment;
import app.equity.hk.EquityHkFragment;
import app.priralor.detail.GreyMarketDetailFragment;
import app.priralor.detail.GreyMarketFragment;
import app.priralor.detail.PriraLorDetailFragment;
import app.quote.equity.EquityUsFragment;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.Views;

/**
 * The TC home and market overview jobs from the launcher, against the stand-in back end: the home
 * dashboard, sharing its screenshot, market info by market (HK, US, AH) and the grey market.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOverviewTest extends AppTest {
    private ActivityController<RootTCViewCtrl> shell;
    private RootTCViewCtrl root;

    @Before
    public void startToTheRoot() {
        shell = Shells.startRoot(RootTCViewCtrl.class);
        root = shell.get();
    }

    @After
    public void closeTheShell() {
        shell.pause().stop().destroy();
        ((AppBaseDelegate) RuntimeEnvironment.getApplication()).networkManager.logoutInfo();
    }

    private View screen() {
        return root.getWindow().getDecorView();
    }

    private void menu(ScreenType item) {
        UCMenuView menu = root.findViewById(ViewIds.choiceView);
        ((View) menu.buttonsByItem.get(item)).performClick();
        AppRun.idle(1500);
    }

    /** The equity info page of that title, tapped in the page selector. */
    private <T> T equityPage(String title, Class<T> type) {
        Taps.finger(screen(), title);
        AppRun.idle(1500);
        EquityFragment equity = Shells.shown(root, EquityFragment.class);
        equity.views.contentPager.computeScroll(); // the frame a device draws as the pager's scroll ends (the host draws none)
        return type.cast(equity.getFragment(equity.selectedIndex));
    }

    /** Picks a board and kind in the ranking picker that the row opens, and confirms. */
    private void pickRanking(View row, String board, String kind) {
        Taps.finger(row);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Taps.finger(picker, board);
        Taps.finger(picker, kind);
        Taps.finger(picker.findViewById(ViewIds.btn_confirm));
    }

    /** Whether the views showing these texts are all drawn whole on the screen at once. */
    private static boolean wholeOnScreen(View root, String... texts) {
        for (String text : texts) {
            View view = Views.withText(root, text);
            android.graphics.Rect shown = new android.graphics.Rect();
            if (view == null || !view.isShown() || !view.getGlobalVisibleRect(shown)
                    || shown.width() != view.getWidth() || shown.height() != view.getHeight()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void homeShowsTheBannersQuickMenuAndNews() {
        MainFragment home = Shells.shown(root, MainFragment.class);
        assertTrue("news", AppRun.until(() -> Views.texts(screen()).contains("Alibaba cloud unit wins new contracts"), 10000));
        List<String> shown = Views.texts(home.getView());
        for (String item : new String[] {"Open Account", "News", "E-service"}) {
            assertTrue(item + " in " + shown, shown.contains(item));
        }
        assertFalse("the news shows, the service is not unavailable", shown.contains("Service unavailable"));
        int banners = SessionState.getInstance().bannerList.size();
        assertTrue(banners > 0);
        assertEquals(banners, home.adView.displayList.size());
    }

    /** After the banner's timer turns its pages, a finger on the page shown opens that page's site, full size. */
    @Test
    public void theBannerOpensThePageItShowsAfterTurning() {
        MainFragment home = Shells.shown(root, MainFragment.class);
        ui.viewpager.ViewPagerHolder pager = home.adView.views.pager;
        // Each turn of the pager comes on the UI thread, where views may be touched: a turn seen,
        // and one seen off that thread.
        boolean[] turn = new boolean[2];
        pager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                turn[0] = true;
                turn[1] |= android.os.Looper.myLooper() != android.os.Looper.getMainLooper();
            }
        });
        View[] shown = new View[1];
        assertTrue("turned to an in-app banner", AppRun.until(() -> {
            shown[0] = null;
            for (int i = 0; i < pager.getChildCount() && pager.getCurrentItem() > 0 && pager.scrollState == 0; i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() == pager.getScrollX() && ((app.model3.ImageInfo) page.getTag()).embedded) {
                    shown[0] = page;
                }
            }
            return turn[0] && shown[0] != null;
        }, 30000));
        assertFalse("the banner turned off the UI thread", turn[1]);
        Taps.finger(shown[0]);
        app.browser.BrowserFragment site = Shells.shown(root, app.browser.BrowserFragment.class);
        View web = (View) site.rowViews.divider;
        assertEquals(site.getView().getWidth(), web.getMeasuredWidth());
        assertTrue(web.getMeasuredHeight() > site.getView().getHeight() * 3 / 4);
    }

    @Test
    public void shareSendsAnImageOfTheHomePage() {
        Views.tap(screen(), "Share");
        Intent chooser;
        do {
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // after the permission prompt
        } while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(root.getFilesDir().getParentFile(), "files/shareImage.jpg");
        assertTrue(image + " from " + file, image.getLastPathSegment().equals("shareImage.jpg"));
    }

    @Test
    public void marketInfoShowsTheIndicesAndRankingsOfEachMarket() {
        menu(ScreenType.EquityInfo);
        EquityHkFragment hk = equityPage("Equity HK", EquityHkFragment.class);
        assertTrue(AppRun.until(() -> Views.texts(hk.getView()).contains("Tencent"), 10000));
        List<String> shown = Views.texts(hk.getView());
        for (String text : new String[] {"Hang Seng Index", "19962.55", "HS China Ent Index", "HS Tech Index", "Top gainers (%)", "+1.60%", "418.60"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertTrue("the first three gainers on one screen", wholeOnScreen(hk.getView(), "Tencent", "AIA", "CCB"));
        // The row's price button lies over its price, with no word of its own.
        View price = Views.withText(hk.getView(), "418.60");
        View priceButton = ((View) price.getParent()).findViewById(ViewIds.btn_Price);
        assertTrue(priceButton.getLeft() == price.getLeft() && priceButton.getTop() == price.getTop()
                && ((android.widget.Button) priceButton).getText().length() == 0);
        pickRanking(hk.viewRefs.rowContainer, "Warrants", "Top gainers (%)");
        assertTrue("the top warrant", AppRun.until(() -> Views.texts(hk.getView()).containsAll(List.of("Warrants", "TENCENT UBS C2706A")), 10000));

        EquityUsFragment us = equityPage("Equity US", EquityUsFragment.class);
        // the Nasdaq and the Dow Jones and S&P 500 ETFs, and the first board's ranking: NYSE
        assertTrue(AppRun.until(() -> Views.texts(us.getView()).containsAll(List.of("19755.82", "437.05", "601.85", "NYSE", "IBM")), 10000));
        assertTrue("the first three on one screen", wholeOnScreen(us.getView(), "IBM", "SPDR S&P 500 ETF", "SPDR Dow Jones ETF"));
        pickRanking(us.views8.rowContainer, "AMEX", "Top gainers (%)");
        assertTrue("the AMEX top gainer", AppRun.until(() -> Views.texts(us.getView()).contains("Imperial Oil"), 10000));

        EquityAhFragment ah = equityPage("Equity AH", EquityAhFragment.class);
        // the SSE, CSI 300, SZSE and ChiNext indices, and the northbound quota: left, its share, used
        assertTrue(AppRun.until(() -> Views.texts(ah.getView()).containsAll(List.of("3362.47", "3936.02", "10588.76", "4405.37",
                "2208.64", "41.56B", "80%", "Used 10.44B")), 10000));
        assertTrue(Views.texts(ah.getView()).contains("SH Northbound"));
    }

    @Test
    public void greyMarketListsItsStocksAndTheirPlatformPrices() {
        menu(ScreenType.EquityInfo);
        GreyMarketFragment grey = equityPage("Grey Market", GreyMarketFragment.class);
        // with its first day of trading on the exchange
        assertTrue(AppRun.until(() -> Views.texts(grey.getView()).containsAll(List.of("Harbour Bio Tech", "15/12/2026")), 10000));
        Taps.tableRow(grey.views10.tableView, 0, 0);
        AppRun.idle(1500);
        GreyMarketDetailFragment detail = Shells.shown(root, GreyMarketDetailFragment.class);
        // the stand-in's last price of 2099 on the grey market platforms
        assertTrue(AppRun.until(() -> Views.texts(detail.getView()).contains("9.42"), 10000));
        // the five levels of its queue and its day's figures, each with a height
        PriraLorDetailFragment page = (PriraLorDetailFragment) detail.getFragmentAt(0);
        List<?> levels = page.viewRefs.orderQueueView.primaryQueueView.rows;
        assertTrue("five levels", AppRun.until(() -> page.viewRefs.orderQueueView.primaryQueueView.rowCount == 5
                && levels.stream().limit(5).allMatch(level -> ((View) level).getHeight() > 0), 5000));
        assertTrue(Views.withText(detail.getView(), "1000").getHeight() > 0);
    }

    /** A snapshot user (the stand-in's viewer, info package 441) opens a ranked stock's quote by finger. */
    @Test
    public void aSnapshotUserOpensAQuoteFromTheHkBoard() {
        menu(ScreenType.EquityTrade);
        Shells.tcEquityLogin(root, "viewer", "view1234");
        menu(ScreenType.EquityInfo);
        EquityHkFragment hk = equityPage("Equity HK", EquityHkFragment.class);
        assertTrue(AppRun.until(() -> Views.texts(hk.getView()).contains("Tencent"), 10000));
        Taps.finger(Views.withText(hk.getView(), "Tencent"));
        AppRun.idle(1000);
        app.quote.QuoteFragment quote = Shells.shown(root, app.quote.QuoteFragment.class);
        assertTrue(AppRun.until(() -> quote.quote != null && quote.quote.code.equals("700.HK"), 10000));
        root.controller.networkManager.disconnectTrade();
    }
}
