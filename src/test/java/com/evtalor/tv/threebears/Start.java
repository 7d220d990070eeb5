package com.evtalor.tv.threebears;

import com.evtalor.tv.threebears.activity.WelcomeApp;
import com.evtalor.tv.threebears.stub.BackendServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: starts the backend stand-in, launches the app as its host does
 * (the manifest's Application and launcher activity), lets the splash finish, then prints the main screen's
 * texts and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class Start {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // Leave touch mode so focus moves by keys, as on a TV remote. In touch mode,
            // requestFocus fails on views not focusable in touch mode.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            WelcomeApp welcome = Robolectric.buildActivity(WelcomeApp.class).setup().get();
            MainActivity main = Driver.follow(welcome, MainActivity.class);
            // Gives the tabs time to load before their texts are printed.
            Driver.settle(3000);
            System.out.println("MainActivity shows: " + Driver.texts(main.getWindow().getDecorView()));
            System.out.println("Screenshot: " + Driver.screenshot(main, "main-screen").getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
