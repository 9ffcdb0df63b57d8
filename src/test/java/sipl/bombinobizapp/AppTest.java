package sipl.bombinobizapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.LoginScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the service stand-in runs, screens are driven as a user drives them, and the
 * app's background calls are waited for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The seeded sign-in of stubs/service/seed.sql. */
    protected static final String USER = "demo";
    protected static final String PASSWORD = "demo123";

    @Before
    public void startService() throws Exception {
        StubServer.ensureRunning();
    }

    /** Lets the main looper run, and background calls finish, until the condition holds. */
    protected static void waitFor(Condition condition) throws Exception {
        for (int tries = 0; tries < 400; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets the main looper run for a while, so that pending background answers arrive. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(25);
        }
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits for the screen that the activity starts, checks its class, and opens it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Signs in with the seeded user through the login screen, as a user does. */
    protected static HomeScreenActivity signIn() throws Exception {
        LoginScreenActivity login = open(LoginScreenActivity.class);
        type(login, R.id.eTxtUserID, USER);
        type(login, R.id.eTxtPassword, PASSWORD);
        click(login, R.id.btnSignIn);
        return follow(login, HomeScreenActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog on screen now, after waiting for one to show. */
    protected static Dialog dialog() throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the support AlertDialog on screen. */
    protected static String dialogMessage() throws Exception {
        TextView message = (TextView) dialog().findViewById(android.R.id.message);
        assertNotNull(message);
        return message.getText().toString();
    }

    /** Presses a button of the support AlertDialog on screen (android.R.id.button1 is the positive). */
    protected static void pressDialogButton(int buttonId) throws Exception {
        Button button = (Button) dialog().findViewById(buttonId);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }
}
