/*
 * Shows the signed-in client's outstanding amount. On creation it checks connectivity, then on a
 * background task calls the outstanding-balance stored procedure with a code taken from shared
 * preferences, and writes the returned OutStandingAmount into txt_amount. Errors reported by the
 * service appear in a dialog, and malformed JSON shows the exception dialog. Leaving by the
 * toolbar arrow or Back opens HomeScreenActivity and finishes this screen.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.bombinobizapp.R;
import sipl.bombinobizapp.basecommonclasses.AlertDialogManager;
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.CustomAlertDialog;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;

public class OutStandingReportActivity extends AppCompatActivity {

    TextView txt_amount;

    ProgressDialog pDialog;

    ConnectionDetector cd;
    AlertDialogManager adm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_standing_report);
        try {
            // Order matters here: the views and helpers must exist before getOutStanding shows the
            // dialog and later writes the amount.
            findViewById();
            backArrowInSupportActionBar();
            getOutStanding();
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(OutStandingReportActivity.this, e.getMessage());
        }
    }

    public void backArrowInSupportActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * This no-argument method is an overload. The findViewById(R.id...) call inside it resolves to
     * the Activity's int version, not to itself.
     */
    public void findViewById() {

        cd = new ConnectionDetector(OutStandingReportActivity.this);
        adm = new AlertDialogManager(OutStandingReportActivity.this);
        pDialog = new ProgressDialog(OutStandingReportActivity.this);

        txt_amount = findViewById(R.id.txt_amount);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        // The toolbar arrow arrives as android.R.id.home and is handled like Back. Other items go
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                status = true;
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }

    @SuppressLint("StaticFieldLeak")
    public void getOutStanding() {
        try {
            // Without a network only a toast is shown and txt_amount keeps its layout value. The
            // fetch runs only from onCreate, so nothing retries it.
            if (cd.checkInternetNetwork()) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (pDialog != null) {
                            pDialog.setCancelable(false);
                            pDialog.setMessage("Please wait...");
                            pDialog.show();
                        }
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // The @CCode parameter takes the value SharedPreferenceManager.getECode
                        // returns, converted to text.
                        return ServiceRequestResponse.getJSONString("SP_Android_GetClientOutStanding", new String[]{"@CCode"},
                                new String[]{String.valueOf(SharedPreferenceManager.getECode(OutStandingReportActivity.this))},
                                null, null, null, null, null, null, OutStandingReportActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // A screen closed or rotated meanwhile has dismissed its dialog and is
                        // not touched; a rotated screen fetches again.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        // A null or empty reply dismisses the dialog and changes nothing else.
                        if (s != null && !s.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                // An error reply leaves txt_amount at its layout value and shows
                                // the reason.
                                if (jsonArray.getJSONObject(0).has("Error")) {
                                    adm.showDialog("Error!", jsonObject.getString("Error"), false, null, null);
                                } else {

                                    // The service can return the literal string null, which is
                                    // shown as a blank. Any other value is displayed as received,
                                    // with no number formatting.
                                    txt_amount.setText(jsonObject.getString("OutStandingAmount").equalsIgnoreCase("null") ? "" : jsonObject.getString("OutStandingAmount"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomAlertDialog.getInstance().customExceptionDialog(OutStandingReportActivity.this, e.getMessage());
                            }
                        }
                    }

                }.execute();

            } else {
                Toast.makeText(OutStandingReportActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(OutStandingReportActivity.this, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, then goBackToHomeAct opens HomeScreenActivity,
        // so Back leads to the home screen whatever sits beneath.
        super.onBackPressed();
        goBackToHomeAct();
    }

    public void goBackToHomeAct() {
        Intent intent = new Intent(OutStandingReportActivity.this, HomeScreenActivity.class);
        startActivity(intent);
        finish();
    }
}
