package gardazo.mikemaina.com.gardazo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.JokeServer;

/**
 * Starts the app as a phone would (README's start command): the sync server stand-in on this
 * machine, then MainActivity under Robolectric; prints the visible text of the window.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        JokeServer server = new JokeServer();
        server.start(8089);
        try {
            for (String text : TestSupport.texts(TestSupport.startMain())) {
                System.out.println(text);
            }
        } finally {
            server.stop();
        }
    }
}
