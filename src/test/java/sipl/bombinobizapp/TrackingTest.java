/*
 * Drives the AWB tracking screen through three paths. Opened from the login screen, a search for
 * 50000001 fills the basic details and three movement rows, each section header folds and unfolds
 * its own section, and back starts the login screen again. Opened from home after signing in, an
 * unknown number and an empty one each bring the "No Records Found!" dialog, and back starts home.
 * A found search followed by an unknown one must leave the movement list with no rows.
 */
package sipl.bombinobizapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import sipl.bombinobizapp.baseactivities.AWBTrackingActivity;
import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.LoginScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AWB tracking, from login without signing in or from home. */
public class TrackingTest extends AppTest {

    @Test
    public void fromLoginShowsDetailsAndMovementsFoldsAndGoesBack() throws Exception {
        LoginScreenActivity login = open(LoginScreenActivity.class);
        click(login, R.id.btntracking);
        final AWBTrackingActivity tracking = follow(login, AWBTrackingActivity.class);
        assertEquals("Login", tracking.getIntent().getStringExtra("fromPage"));
        // The login screen finishes once tracking opens, so back from tracking cannot return to
        // it; the test's last step checks that back starts LoginScreenActivity again.
        assertTrue(login.isFinishing());

        type(tracking, R.id.eTxtawb, "50000001");
        click(tracking, R.id.btn_search);
        final RecyclerView movements = (RecyclerView) tracking.findViewById(R.id.recyclerview);
        // The search result does not show at the click, so the test polls until the AWB number and
        // all three movement rows are present. Reading the texts earlier could find the screen
        // still empty.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "50000001".equals(text(tracking, R.id.txt_awbno))
                        && movements.getAdapter() != null && movements.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals("Delivered", text(tracking, R.id.txt_status));
        assertEquals("Mumbai", text(tracking, R.id.txt_origin));
        assertEquals("United States", text(tracking, R.id.txt_destination));
        assertEquals("John Smith", text(tracking, R.id.txt_consignee));
        assertEquals("J SMITH", text(tracking, R.id.txt_signedBy));
        assertEquals("ACC001", text(tracking, R.id.txt_account_no));
        View details = tracking.findViewById(R.id.linearlayout_basic_detalis);
        View list = tracking.findViewById(R.id.linearlayout_Recycler);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // RecyclerView creates no item views until it is measured and laid out, and nothing does
        // that in this test. Laying it out by hand in a 1000 by 2000 box gives room for all three
        // rows, so position 2 has a view holder rather than null.
        movements.measure(0, 0);
        movements.layout(0, 0, 1000, 2000);
        View last = movements.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("New York", ((TextView) last.findViewById(R.id.txt_location)).getText().toString());
        assertEquals("Delivered", ((TextView) last.findViewById(R.id.txt_detalis)).getText().toString());
        assertEquals("John Smith", ((TextView) last.findViewById(R.id.txt_recevier_name)).getText().toString());

        // Each header click switches its section between GONE and VISIBLE, so two clicks restore
        // it. Each header changes only its own section.
        click(tracking, R.id.linearlayout_basic);
        assertEquals(View.GONE, details.getVisibility());
        click(tracking, R.id.linearlayout_basic);
        assertEquals(View.VISIBLE, details.getVisibility());
        click(tracking, R.id.linearlayout_awbM);
        assertEquals(View.GONE, list.getVisibility());
        click(tracking, R.id.linearlayout_awbM);
        assertEquals(View.VISIBLE, list.getVisibility());

        tracking.onBackPressed();
        assertEquals(LoginScreenActivity.class.getName(), nextStarted(tracking).getComponent().getClassName());
    }

    @Test
    public void unknownOrEmptyAwbFindsNoRecordsAndBackReturnsHome() throws Exception {
        HomeScreenActivity home = signIn();
        click(home, R.id.btnAWBTracking);
        AWBTrackingActivity tracking = follow(home, AWBTrackingActivity.class);

        // No record exists for this AWB.
        type(tracking, R.id.eTxtawb, "99999999");
        click(tracking, R.id.btn_search);
        assertEquals("No Records Found!", dialogMessage());
        // Closes the first dialog so the empty search that follows opens its own dialog.
        pressDialogButton(android.R.id.button1);
        type(tracking, R.id.eTxtawb, "");
        click(tracking, R.id.btn_search);
        assertEquals("No Records Found!", dialogMessage());
        // After two failed searches the details section stays hidden and no AWB number is shown.
        assertEquals(View.GONE, tracking.findViewById(R.id.linearlayout_basic_detalis).getVisibility());
        assertEquals("", text(tracking, R.id.txt_awbno));

        tracking.onBackPressed();
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(tracking).getComponent().getClassName());
    }

    @Test
    public void aSearchWithoutMovementsAfterOneWithMovementsEmptiesTheList() throws Exception {
        final AWBTrackingActivity tracking = open(AWBTrackingActivity.class);
        type(tracking, R.id.eTxtawb, "50000001");
        click(tracking, R.id.btn_search);
        final RecyclerView movements = (RecyclerView) tracking.findViewById(R.id.recyclerview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return movements.getAdapter() != null && movements.getAdapter().getItemCount() == 3;
            }
        });
        movements.measure(0, 0);
        movements.layout(0, 0, 1000, 2000);
        // The 1000 by 2000 layout fits all three movements, so each is a laid-out child.
        assertEquals(3, movements.getChildCount());

        type(tracking, R.id.eTxtawb, "99999999");
        click(tracking, R.id.btn_search);
        assertEquals("No Records Found!", dialogMessage());
        // The dialog alone does not show that the list was cleared. After settling, a fresh
        // measure and layout must give zero child rows, so rows left over from the first search
        // would fail here.
        settle();
        movements.measure(0, 0);
        movements.layout(0, 0, 1000, 2000);
        assertEquals(0, movements.getChildCount());
    }
}
