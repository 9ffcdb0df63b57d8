/*
 * Drives the home screen after a full sign-in through the login screen. It checks that the profile
 * labels show the values stored at sign-in, that each menu button starts its own screen and
 * finishes home, and that log-out asks first and clears the stored session only on confirmation.
 */
package sipl.bombinobizapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sipl.bombinobizapp.baseactivities.AWBTrackingActivity;
import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.OutStandingReportActivity;
import sipl.bombinobizapp.baseactivities.PickupRequestActivity;
import sipl.bombinobizapp.baseactivities.ShipmentAWBNoActivity;
import sipl.bombinobizapp.baseactivities.ShipmentReportActivity;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen. */
public class HomeTest extends AppTest {

    @Test
    public void showsTheStoredProfile() throws Exception {
        HomeScreenActivity home = signIn();
        // Each label is a fixed caption followed by the stored value, so changing either the
        // caption or the signed-in account's data breaks these checks.
        assertEquals("Client Name : Demo Exports Pvt Ltd", text(home, R.id.txt_companyName));
        assertEquals("User Name : Demo Exports", text(home, R.id.txt_empName));
        assertEquals("Branch : Mumbai/BOM", text(home, R.id.txt_branch));
        assertEquals("EmailID : demo@example.com", text(home, R.id.txt_emailId));
        assertEquals("Country : India/IN", text(home, R.id.txt_country));
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        signIn();
        // buttons and screens are parallel arrays: entry i of one must start entry i of the other,
        // so both need editing together.
        int[] buttons = {R.id.btnPickupRequest, R.id.btnAWBTracking, R.id.btnOutStandingReport,
                R.id.btnShipment, R.id.btnShipmentReport};
        Class<?>[] screens = {PickupRequestActivity.class, AWBTrackingActivity.class, OutStandingReportActivity.class,
                ShipmentAWBNoActivity.class, ShipmentReportActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new home screen is opened for each button because each click finishes the previous
            // one, as the isFinishing check confirms.
            HomeScreenActivity home = open(HomeScreenActivity.class);
            click(home, buttons[i]);
            Intent started = nextStarted(home);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertTrue(home.isFinishing());
            if (screens[i] == AWBTrackingActivity.class) {
                // Only the tracking screen is checked for the extra, which must carry fromPage set
                // to home.
                assertEquals("home", started.getStringExtra("fromPage"));
            }
        }
    }

    @Test
    public void logOutAsksThenClearsTheSessionAndCloses() throws Exception {
        HomeScreenActivity home = signIn();
        Context app = RuntimeEnvironment.getApplication();

        click(home, R.id.btnLogOut);
        assertEquals("Are you sure want to log out?", dialogMessage());
        Dialog ask = dialog();
        assertEquals("LOG OUT CONFIRM!", ((TextView) ask.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("LOG OUT", ((Button) ask.findViewById(android.R.id.button1)).getText().toString());
        assertEquals("NOT NOW", ((Button) ask.findViewById(android.R.id.button2)).getText().toString());
        // button2 is the negative NOT NOW button, so the screen stays open and the stored session
        // still exists.
        pressDialogButton(android.R.id.button2);
        assertFalse(home.isFinishing());
        assertTrue(SharedPreferenceManager.getSharedPreferenceExistence(app));

        click(home, R.id.btnLogOut);
        // The positive LOG OUT button finishes home and deletes the stored session, after which
        // the account number reads back as empty.
        pressDialogButton(android.R.id.button1);
        assertTrue(home.isFinishing());
        assertFalse(SharedPreferenceManager.getSharedPreferenceExistence(app));
        assertEquals("", SharedPreferenceManager.getAccountNo(app));
    }
}
