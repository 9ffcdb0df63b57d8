package sipl.bombinobizapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.LoginScreenActivity;
import sipl.bombinobizapp.baseactivities.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash checks the version, then opens login or home, or offers the update. */
public class StartTest extends AppTest {

    @Test
    public void sameVersionWithoutSessionOpensLoginAfterThreeSeconds() throws Exception {
        SplashScreenActivity splash = open(SplashScreenActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginScreenActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedSessionOpensHomeAtOnce() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE)
                .edit().putBoolean("Initialized", true).commit();
        SplashScreenActivity splash = open(SplashScreenActivity.class);
        follow(splash, HomeScreenActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherVersionOffersUpdateOrCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";

        SplashScreenActivity splash = open(SplashScreenActivity.class);
        assertEquals("New application update is available. You are using old version app.", dialogMessage());
        Dialog offer = dialog();
        assertEquals("Old Version", ((TextView) offer.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Update", ((Button) offer.findViewById(android.R.id.button1)).getText().toString());
        assertEquals("Not Now", ((Button) offer.findViewById(android.R.id.button2)).getText().toString());
        pressDialogButton(android.R.id.button1);
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=sipl.bombinobizapp", store.getDataString());
        assertTrue(splash.isFinishing());

        SplashScreenActivity declined = open(SplashScreenActivity.class);
        dialog();
        pressDialogButton(android.R.id.button2);
        assertEquals("Please Update Bombino Biz App To Continue.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(declined).getNextStartedActivity());
        assertTrue(declined.isFinishing());
    }
}
