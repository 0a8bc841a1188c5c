package eu.torvatia.evg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;

import backend.UnionBackend;
import eu.torvatia.evg.push.PushRegistrar;
import eu.torvatia.evg.remotedata.RemoteRequestQueue;
import eu.torvatia.evg.util.LoginManager;

/**
 * Plays the host's part for the tests: the backend stand-in on a free port, the services the app
 * starts, the main looper, and a fresh start of the app's singletons for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    protected UnionBackend backend;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new UnionBackend(new File("stubs/backend"));
        System.setProperty("evg.backend", backend.start(0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopHost() throws Exception {
        backend.stop();
        System.clearProperty("evg.backend");
        setStatic(LoginManager.class, "instance", null);
        setStatic(RemoteRequestQueue.class, "instance", null);
        setStatic(PushRegistrar.class, "instance", null);
        OrmLiteSqliteOpenHelper helper = (OrmLiteSqliteOpenHelper) getStatic(OpenHelperManager.class, "helper");
        if (helper != null) {
            helper.close();
        }
        setStatic(OpenHelperManager.class, "helper", null);
        setStatic(OpenHelperManager.class, "instanceCount", 0);
    }

    /** Runs every service the app started, the way the host would, then idles the main looper. */
    protected void runStartedServices() throws Exception {
        idle();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            Class<?> service = Class.forName(i.getComponent().getClassName());
            Robolectric.buildIntentService(service.asSubclass(android.app.IntentService.class), i).create().handleIntent();
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's LoginManager against the backend stand-in. */
    protected void logIn() throws Exception {
        LoginManager.getInstance(app).login("mitglied", "geheim123", null);
        runStartedServices();
    }

    static Object getStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
