package com.evtalor.tv.threebears;

import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.stub.BackendServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Base of the tests: a fresh backend stand-in and fresh app modules for each test, on a TV-sized screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public abstract class AppTest {
    /**
     * Replaced before every test. A test that stops it may start a new one and store it here.
     */
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The module registry lives as long as the process; each test runs in a new Application.
        Field services = ServiceManager.class.getDeclaredField("services");
        // The map is cleared, not replaced, so the registry keeps working on the same object.
        services.setAccessible(true);
        ((Map<?, ?>) services.get(ServiceManager.getInstance())).clear();
        // so are EventBus subscribers: screens of earlier tests must not take this test's events
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus.getDefault())).clear();
        server = BackendServer.start();
        // a TV is driven by its remote: no touch mode, focus follows the D-pad
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void stopBackend() {
        // Stops whichever server the field holds at the end, including one a test restarted.
        server.stop();
    }
}
