package app.g2ff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cache.SessionState;
import app.config2.MobileUrls;
import app.trade2.NetworkManager;
import app.trade2.ResultCode;
import app.types.ConnectionState;

import com.taltelin.mobilecore.AppCoreDelegate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRun;

/** The futures channel (G2ffClient) against the stand-in's futures server. */
@RunWith(RobolectricTestRunner.class)
public class FuturesChannelTest {
    private NetworkManager network;
    private SessionState session;
    private final List<ResultCode> results = new ArrayList<>();

    @Before
    public void futuresServerConfigured() {
        AppRun.backEnd();
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        network = app.networkManager;
        session = network.connectionState;
        network.listener = (result, message, content) -> results.add(result);
        MobileUrls.getInstance().chartUrl = "127.0.0.1";
        MobileUrls.getInstance().chartPort = AppRun.backEnd().port("futures");
        network.prepareFuturesClient();
    }

    private boolean login(String id, String password) {
        network.futuresStream.connect(0, id, password, null, null, null, null);
        return AppRun.until(() -> session.g2ffConnStatus == ConnectionState.Connected || !results.isEmpty(), 10000);
    }

    @Test
    public void derivativesLoginCompletesAfterTheRebuild() {
        assertTrue(login("demo1", "pass1234"));
        assertEquals(ConnectionState.Connected, session.g2ffConnStatus);
        assertEquals(5, network.futuresStream.state);
    }

    @Test
    public void wrongPasswordFailsTheLoginAndNoAccountHasNoPermission() {
        assertTrue(login("demo1", "wrong"));
        assertEquals(ResultCode.ERR_G2FFLoginFail, results.get(0));
        results.clear();
        network.prepareFuturesClient();
        assertTrue(login("viewer", "view1234"));
        assertEquals(ResultCode.ERR_G2FFNoPermission, results.get(0));
    }
}
