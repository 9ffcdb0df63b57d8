/*
 * Covers the outstanding report and the bill-wise screen. After sign-in the report fetches the
 * account's amount in the background and shows it, and back returns to home. The bill-wise screen
 * is only checked for its layout. Destroying the report while its fetch is still queued must
 * dismiss the progress dialog and leave the late answer unshown.
 */
package sipl.bombinobizapp;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import sipl.bombinobizapp.baseactivities.BillWiseOutStandingReportActivity;
import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.OutStandingReportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The outstanding report and the bill-wise outstanding screen. */
public class OutstandingTest extends AppTest {

    @Test
    public void showsTheAccountsOutstandingAmountAndBackGoesHome() throws Exception {
        HomeScreenActivity home = signIn();
        click(home, R.id.btnOutStandingReport);
        final OutStandingReportActivity report = follow(home, OutStandingReportActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The amount field starts empty, so non-empty text means the background fetch has
                // answered.
                return !text(report, R.id.txt_amount).isEmpty();
            }
        });
        // parseDouble also fails the test if the text is not a plain number, for example one with
        // a currency sign.
        assertTrue(Double.parseDouble(text(report, R.id.txt_amount)) >= 7410.40);

        report.onBackPressed();
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(report).getComponent().getClassName());
    }

    @Test
    public void billWiseScreenOpensWithItsLayout() {
        BillWiseOutStandingReportActivity screen = open(BillWiseOutStandingReportActivity.class);
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
    }

    @Test
    public void closingWhileFetchingLeavesNoProgressShowingAndNoLateWork() throws Exception {
        signIn();
        final List<Runnable> fetches = new ArrayList<>();
        // The executor only queues the fetch instead of running it, so the test decides when the
        // background work runs relative to the activity lifecycle.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable fetch) {
                fetches.add(fetch);
            }
        });
        ActivityController<OutStandingReportActivity> report = Robolectric.buildActivity(OutStandingReportActivity.class).setup();
        // Right after setup the latest dialog is the progress dialog shown while the queued fetch
        // waits.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        report.pause().stop().destroy();
        assertFalse(progress.isShowing());

        // Running the queued fetch after destroy and idling the looper delivers the answer late,
        // and the amount must stay empty, so results that arrive after the screen is gone are
        // ignored.
        fetches.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(report.get(), R.id.txt_amount));
    }
}
