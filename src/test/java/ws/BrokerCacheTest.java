/*
 * Seeds the broker list file as an earlier fetch would leave it, then points the network manager
 * at a local port that refuses connections and asks for the info config. The test passes once the
 * session reports the broker list as Connected and broker B01, which exists only in that file, can
 * be found.
 */
package ws;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.cache.SessionState;
import app.config2.BrokerListManager;
import app.delegate.AppBaseDelegate;
import app.trade2.NetworkManager;
import app.types.ConnectionState;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppRun;
import testsupport.AppTest;

/** The broker list start (WS, which picks its broker from the list): when its server cannot be reached, the copy cached by the last fetch is used. */
@RunWith(RobolectricTestRunner.class)
public class BrokerCacheTest extends AppTest {

    @Test
    public void anUnreachableServerFallsBackToTheCachedList() throws Exception {
        AppBaseDelegate app = (AppBaseDelegate) RuntimeEnvironment.getApplication();
        // The file must be in place before the request, because the fallback reads it from the
        // app's files folder.
        Files.write(new File(app.getFilesDir(), NetworkManager.BROKER_LIST_FILE).toPath(),
                "<BrokerList><Broker id=\"B01\"><CompanyName id=\"en\">Broker One</CompanyName></Broker></BrokerList>"
                        .getBytes(StandardCharsets.UTF_8));
        NetworkManager network = app.networkManager;
        int closedPort;
        // Port 0 picks a free port, and closing the socket at the end of the try leaves nothing
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        network.serverConfig.serverUrl = "127.0.0.1:" + closedPort;
        // Clearing the alternative address leaves the closed port as the only server set.
        network.serverConfig.altServerUrl = "";
        // Resetting to Disconnected means a Connected reading can only come from this request.
        SessionState.getInstance().cfgBrokerListStatus = ConnectionState.Disconnected;
        network.requestInfoConfig(true);

        // Polls for up to 10000 ms, since the failed connection and the fallback finish
        // asynchronously.
        assertTrue(AppRun.until(() -> SessionState.getInstance().cfgBrokerListStatus == ConnectionState.Connected, 10000));
        assertNotNull(BrokerListManager.getInstance().findOrAddBroker("B01", false));
    }
}
