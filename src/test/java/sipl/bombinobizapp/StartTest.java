/*
 * Covers SplashScreenActivity's start-up. It compares the installed version name with the
 * service's answer, then opens login after a three-second delay, opens home at once when
 * Initialized is set in LoginCredentials, or offers an update when the versions differ. Tests
 * advance the main looper clock and read started intents through Robolectric shadows. The last
 * test sends every HTTP request to a local server answering with an empty list and checks that the
 * splash reports it.
 */
package sipl.bombinobizapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.LoginScreenActivity;
import sipl.bombinobizapp.baseactivities.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash checks the version, then opens login or home, or offers the update. */
public class StartTest extends AppTest {

    @Test
    public void sameVersionWithoutSessionOpensLoginAfterThreeSeconds() throws Exception {
        SplashScreenActivity splash = open(SplashScreenActivity.class);
        // Closing the progress dialog marks the end of the version check; login must not start
        // before the delay.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moves the looper clock forward three seconds, which runs the delayed start of login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginScreenActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedSessionOpensHomeAtOnce() throws Exception {
        // commit writes synchronously, so the flag is stored before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE)
                .edit().putBoolean("Initialized", true).commit();
        SplashScreenActivity splash = open(SplashScreenActivity.class);
        follow(splash, HomeScreenActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherVersionOffersUpdateOrCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Changes the installed version name so it no longer matches the service's answer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";

        SplashScreenActivity splash = open(SplashScreenActivity.class);
        assertEquals("New application update is available. You are using old version app.", dialogMessage());
        Dialog offer = dialog();
        assertEquals("Old Version", ((TextView) offer.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Update", ((Button) offer.findViewById(android.R.id.button1)).getText().toString());
        assertEquals("Not Now", ((Button) offer.findViewById(android.R.id.button2)).getText().toString());
        // Update opens the app's store page with a VIEW intent and finishes the splash.
        pressDialogButton(android.R.id.button1);
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=sipl.bombinobizapp", store.getDataString());
        assertTrue(splash.isFinishing());

        // A fresh splash for the decline path, since the first one has finished.
        SplashScreenActivity declined = open(SplashScreenActivity.class);
        dialog();
        pressDialogButton(android.R.id.button2);
        assertEquals("Please Update Bombino Biz App To Continue.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(declined).getNextStartedActivity());
        assertTrue(declined.isFinishing());
    }

    @Test
    public void emptyVersionReplyIsReported() throws Exception {
        // a tiny service in place of the stand-in, answering every request with an empty array
        HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Every reply is an empty JSON array wrapped in the result element the app reads.
                byte[] reply = "<GetJSONStringResult xmlns=\"http://tempuri.org/\">[]</GetJSONStringResult>".getBytes("UTF-8");
                // The declared length equals the bytes written, so the client reads exactly the
                // body.
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        service.start();
        final Proxy toService = new Proxy(Proxy.Type.HTTP, service.getAddress());
        ProxySelector usual = ProxySelector.getDefault();
        // Every URI is sent to the local server as an HTTP proxy, so the app's request reaches it
        // whatever host it names.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(toService);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            open(SplashScreenActivity.class);
            // The empty answer is reported in a dialog titled Exception!.
            assertEquals("Exception!", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        } finally {
            // Restores the default proxy selector and stops the server even if an assertion fails,
            // so later tests use the usual network path.
            ProxySelector.setDefault(usual);
            service.stop(0);
        }
    }
}
