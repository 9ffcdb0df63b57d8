/*
 * Screen that only inflates the bill-wise outstanding report layout; it attaches no listeners and
 * loads no data itself.
 */
package sipl.bombinobizapp.baseactivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import sipl.bombinobizapp.R;

public class BillWiseOutStandingReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_wise_out_standing_report);
    }
}
