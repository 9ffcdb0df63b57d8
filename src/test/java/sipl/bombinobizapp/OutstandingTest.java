package sipl.bombinobizapp;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;

import sipl.bombinobizapp.baseactivities.BillWiseOutStandingReportActivity;
import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.OutStandingReportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: the outstanding report; job 9: the bill-wise outstanding screen. */
public class OutstandingTest extends AppTest {

    @Test
    public void showsTheAccountsOutstandingAmountAndBackGoesHome() throws Exception {
        HomeScreenActivity home = signIn();
        click(home, R.id.btnOutStandingReport);
        final OutStandingReportActivity report = follow(home, OutStandingReportActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !text(report, R.id.txt_amount).isEmpty();
            }
        });
        assertTrue(Double.parseDouble(text(report, R.id.txt_amount)) >= 7410.40);

        report.onBackPressed();
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(report).getComponent().getClassName());
    }

    @Test
    public void billWiseScreenOpensWithItsLayout() {
        BillWiseOutStandingReportActivity screen = open(BillWiseOutStandingReportActivity.class);
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
    }
}
