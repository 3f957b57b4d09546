package gardazo.mikemaina.com.gardazo;

import android.app.Application;

/**
 * The application of every test (robolectric.properties): each test gets a new one, and the app's
 * shared static database connection must not outlive the test that opened it.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TestSupport.forgetDatabase();
    }
}
