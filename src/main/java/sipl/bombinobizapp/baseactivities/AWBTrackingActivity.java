/*
 * Screen that looks up one AWB number typed by the user and shows its booking summary and its list
 * of movement events. Tapping search starts two independent background service calls with that
 * number: one for the summary, sent in quotes, and one for the movement rows, sent as typed. Each
 * call shows the shared progress dialog and dismisses it when its reply reaches the UI thread. The
 * summary reply fills the detail text views, while the movement reply refills the shared
 * AwbTracking list that the inner adapter renders as alternately coloured cards. Two header
 * layouts collapse and expand their sections, and back or the up arrow returns to the home or
 * login screen chosen by the fromPage extra.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.bombinobizapp.R;
import sipl.bombinobizapp.basecommonclasses.AlertDialogManager;
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.CustomAlertDialog;
import sipl.bombinobizapp.basemodels.AwbMovementModel;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;

public class AWBTrackingActivity extends AppCompatActivity {

    LinearLayout linearlayout_awbM, linearlayout_Recycler, linearlayout_basic, linearlayout_basic_detalis;

    TextView txt_awbno, txt_status_dt, txt_bookingd, txt_status, txt_consignee, txt_consigor, txt_consignee_add, txt_weight, txt_account_no,
            txt_cname, txt_signedBy, txt_delivered, txt_origin, txt_destination, txt_basic_details, txt_ab_move;

    EditText eTxtawb;

    ImageButton btn_search;

    RecyclerView recyclerview;

    /**
     * Stays null until the first movement reply with at least one row; the null check after
     * parsing relies on this.
     */
    AWBMOVEMENTRecyclerAdapter awbmovementRecyclerAdapter;

    /**
     * Shared with the adapter, which holds this same list object, so clearing or refilling it here
     * changes what the adapter shows once it is notified.
     */
    List<AwbMovementModel> AwbTracking = new ArrayList<>();

    AlertDialogManager adm;
    ConnectionDetector cd;

    /**
     * One dialog serves both lookups, so whichever reply arrives first dismisses it while the
     * other may still be running.
     */
    ProgressDialog pDialog;

    /**
     * Starts as an empty string rather than null, so the equalsIgnoreCase calls in goBackToHomeAct
     * never see null; an empty value matches neither target screen.
     */
    String fromPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awbtracking);
        try {
            backArrowInSupportActionBar();
            findByViewId();
            // Only overwritten when the launching intent carries the extra; otherwise back
            // navigation just closes this screen.
            if (getIntent() != null && getIntent().getStringExtra("fromPage") != null) {
                fromPage = getIntent().getStringExtra("fromPage");
            }
        } catch (Exception ex) {
            CustomAlertDialog.getInstance().customExceptionDialog(AWBTrackingActivity.this, ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the explicit screen switch below.
        super.onBackPressed();
        goBackToHomeAct();
    }

    /**
     * Hides the keyboard, then opens the screen that launched this one, matched without regard to
     * case: "home" or "HOME" opens HomeScreenActivity, "login" opens LoginScreenActivity, and any
     * other value starts nothing.
     */
    public void goBackToHomeAct() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        if (fromPage.equalsIgnoreCase("home")) {
            Intent intent = new Intent(AWBTrackingActivity.this, HomeScreenActivity.class);
            startActivity(intent);
            finish();
        } else if (fromPage.equalsIgnoreCase("Login")) {
            Intent intent = new Intent(AWBTrackingActivity.this, LoginScreenActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void backArrowInSupportActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the action-bar up arrow through the same path as the hardware back key,
                // so both navigate the same way.
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    /**
     * Must run before any click, because the listeners below use cd, adm and pDialog created here.
     */
    public void findByViewId() {
        cd = new ConnectionDetector(AWBTrackingActivity.this);
        adm = new AlertDialogManager(AWBTrackingActivity.this);
        pDialog = new ProgressDialog(AWBTrackingActivity.this);

        txt_awbno = findViewById(R.id.txt_awbno);
        txt_status_dt = findViewById(R.id.txt_status_dt);
        txt_bookingd = findViewById(R.id.txt_bookingd);
        txt_status = findViewById(R.id.txt_status);
        txt_consignee = findViewById(R.id.txt_consignee);
        txt_consignee_add = findViewById(R.id.txt_consignee_add);
        txt_consigor = findViewById(R.id.txt_consigor);
        txt_weight = findViewById(R.id.txt_weight);
        txt_account_no = findViewById(R.id.txt_account_no);
        txt_signedBy = findViewById(R.id.txt_signedBy);
        txt_cname = findViewById(R.id.txt_cname);
        txt_delivered = findViewById(R.id.txt_delivered);
        txt_origin = findViewById(R.id.txt_origin);
        txt_destination = findViewById(R.id.txt_destination);


        linearlayout_awbM = findViewById(R.id.linearlayout_awbM);
        linearlayout_Recycler = findViewById(R.id.linearlayout_Recycler);
        linearlayout_basic = findViewById(R.id.linearlayout_basic);
        linearlayout_basic_detalis = findViewById(R.id.linearlayout_basic_detalis);

        eTxtawb = findViewById(R.id.eTxtawb);
        btn_search = findViewById(R.id.btn_search);

        txt_basic_details = findViewById(R.id.txt_basic_details);
        txt_ab_move = findViewById(R.id.txt_ab_move);

        recyclerview = findViewById(R.id.recyclerview);

        // Header tap flips the basic-details section between VISIBLE and GONE; GONE also releases
        // its layout space.
        linearlayout_basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearlayout_basic_detalis.getVisibility() == View.VISIBLE) {
                    linearlayout_basic_detalis.setVisibility(View.GONE);
                } else {
                    linearlayout_basic_detalis.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same toggle for the movement list section.
        linearlayout_awbM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearlayout_Recycler.getVisibility() == View.VISIBLE) {
                    linearlayout_Recycler.setVisibility(View.GONE);
                } else {
                    linearlayout_Recycler.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before use, so "  123 " becomes "123". An empty entry is still sent to
                // both lookups.
                String awbno = eTxtawb.getText().toString().trim();
                if (cd.isConnectedToInternet()) {
                    // the details lookup expects the AWB number wrapped in single quotes
                    String awbconcat = "'" + awbno + "'";
                    gwetAwbDetails(awbconcat);
                    // Both lookups start at once and finish in either order; neither waits for the
                    // other.
                    gwetAwbMovementDetails(awbno);
                } else {
                    Toast.makeText(AWBTrackingActivity.this, "Please Connect Internet & Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public void gwetAwbDetails(final String awbno) {
        try {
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
                    protected String doInBackground(Void... params) {
                        // Passes the procedure name with one name/value pair, "@AwbNo" paired with
                        // the quoted number, plus null for the remaining arguments.
                        return ServiceRequestResponse.getJSONString("SP_CheckAwbNoInTable_AwbList", new String[]{"@AwbNo"}, new String[]{awbno}, null, null, null, null, null, null, AWBTrackingActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String jsonString) {
                        super.onPostExecute(jsonString);
                        if (pDialog != null) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                        if (jsonString != null && !jsonString.isEmpty()) {
                            try {
                                JSONArray responseAarry = new JSONArray(jsonString);
                                // Only the first row is read; extra rows are ignored, and an empty
                                // array throws JSONException, which is reported.
                                JSONObject responsejsonobj = responseAarry.getJSONObject(0);
                                // A first row carrying an "Error" key is reported as no records,
                                // and none of the detail views change.
                                if (responseAarry.getJSONObject(0).has("Error")) {
                                    adm.showDialog("Error!", "No Records Found!", false, null, null);
                                } else {
                                    // getString throws when a key is absent, so a row missing,
                                    // say, "Weight" leaves the views set before it updated and the
                                    // rest unchanged, and the exception is shown in a dialog.
                                    txt_awbno.setText(responsejsonobj.getString("AwbNo"));
                                    // The ternary covers the whole concatenation: if StatusDate is
                                    // the text "null" (any case) the view is blank, otherwise
                                    // StatusDate "D" and StatusTime "T" give "D    T".
                                    txt_status_dt.setText(responsejsonobj.getString("StatusDate").equalsIgnoreCase("null") ? "" : responsejsonobj.getString("StatusDate") + "    " + responsejsonobj.getString("StatusTime"));
                                    txt_bookingd.setText(responsejsonobj.getString("BookingDate"));
                                    txt_status.setText(responsejsonobj.getString("PktStatus"));
                                    txt_origin.setText(responsejsonobj.getString("Origin"));
                                    txt_destination.setText(responsejsonobj.getString("Destination"));
                                    txt_consignee.setText(responsejsonobj.getString("Consignee"));
                                    txt_consignee_add.setText(responsejsonobj.getString("ConsigneeAddress"));
                                    txt_consigor.setText(responsejsonobj.getString("Consignor"));
                                    txt_weight.setText(responsejsonobj.getString("Weight"));
                                    txt_account_no.setText(responsejsonobj.getString("AccountNo"));
                                    // A "null" SignedBy is shown as blank; other fields display
                                    // whatever text the service returns.
                                    txt_signedBy.setText(responsejsonobj.getString("SignedBy").equalsIgnoreCase("null") ? "" : responsejsonobj.getString("SignedBy"));
                                    txt_cname.setText(responsejsonobj.getString("CName"));
                                    txt_delivered.setText(responsejsonobj.getString("DeliveredTo"));

                                    // Opens both sections only when the details are hidden; if the
                                    // details are already showing, the movement section keeps its
                                    // current visibility.
                                    if (linearlayout_basic_detalis.getVisibility() == View.GONE) {
                                        linearlayout_basic_detalis.setVisibility(View.VISIBLE);
                                        linearlayout_Recycler.setVisibility(View.VISIBLE);
                                    }
                                    // Hides the keyboard only after a successful fill, so the user
                                    // can edit the number again after an error.
                                    if (getCurrentFocus() != null) {
                                        InputMethodManager inputManager = (InputMethodManager)
                                                getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (inputManager != null) {
                                            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                                                    .getWindowToken(), 0);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomAlertDialog.getInstance().customExceptionDialog(AWBTrackingActivity.this, e.getMessage());
                            }
                        }
                    }
                }.execute();
            } else {
                Toast.makeText(AWBTrackingActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            CustomAlertDialog.getInstance().customExceptionDialog(AWBTrackingActivity.this, ex.getMessage());
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void gwetAwbMovementDetails(final String awbno) {
        try {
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
                    protected String doInBackground(Void... params) {
                        // Same call shape as the summary lookup, but with the movement procedure
                        // and the number as typed.
                        return ServiceRequestResponse.getJSONString("SP_GetAWBMovementData", new String[]{"@AwbNo"}, new String[]{awbno}, null, null, null, null, null, null, AWBTrackingActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String jsonString) {
                        super.onPostExecute(jsonString);
                        if (pDialog != null) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        // Cleared before parsing so an empty, failed or unparsable reply shows no
                        // rows from the previous search; the adapter is told at the end.
                        AwbTracking.clear();
                        if (jsonString != null && !jsonString.isEmpty()) {
                            try {
                                JSONArray responseAarry = new JSONArray(jsonString);
                                // An "Error" key in the first row leaves the list empty, and an
                                // empty array throws here and is reported.
                                if (!responseAarry.getJSONObject(0).has("Error")) {
                                    for (int i = 0; i < responseAarry.length(); i++) {
                                        AwbMovementModel awbm = new AwbMovementModel();
                                        JSONObject responsejsonobj = responseAarry.getJSONObject(i);
                                        // Any row missing one of these keys throws and ends the
                                        // loop; the rows read so far stay in the list.
                                        awbm.setDate(responsejsonobj.getString("Date"));
                                        awbm.setTime(responsejsonobj.getString("Time"));
                                        awbm.setLocation(responsejsonobj.getString("Location"));
                                        awbm.setDetalis(responsejsonobj.getString("Detail"));
                                        awbm.setRemarks(responsejsonobj.getString("RcRemarks"));
                                        awbm.setRCName(responsejsonobj.getString("ReceiverName"));
                                        AwbTracking.add(awbm);

                                    }
                                    // Each non-empty reply installs a new adapter over the same
                                    // list, with a new vertical layout manager.
                                    if (AwbTracking.size() > 0) {
                                        awbmovementRecyclerAdapter = new AWBMOVEMENTRecyclerAdapter(AWBTrackingActivity.this, AwbTracking);
                                        recyclerview.setAdapter(awbmovementRecyclerAdapter);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AWBTrackingActivity.this);
                                        recyclerview.setLayoutManager(linearLayoutManager);
                                        awbmovementRecyclerAdapter.notifyDataSetChanged();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomAlertDialog.getInstance().customExceptionDialog(AWBTrackingActivity.this, e.getMessage());
                            }
                        }
                        // When this reply added no rows, the previous adapter is still attached to
                        // the now-cleared list, and this notify makes it show nothing.
                        if (awbmovementRecyclerAdapter != null) {
                            awbmovementRecyclerAdapter.notifyDataSetChanged();
                        }
                    }
                }.execute();
            } else {
                Toast.makeText(AWBTrackingActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            CustomAlertDialog.getInstance().customExceptionDialog(AWBTrackingActivity.this, ex.getMessage());
        }
    }

    /**
     * Displays each AwbMovementModel as one card. It reads from the list it is given without
     * copying it, so it reflects the activity's AwbTracking after a notify.
     */
    public class AWBMOVEMENTRecyclerAdapter extends RecyclerView.Adapter<AWBMOVEMENTRecyclerAdapter.ViewHolder> {

        Context context;
        List<AwbMovementModel> list;
        /**
         * Caches the card and its five text views so binding does no view lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView txt_date_nd_time, txt_location, txt_detalis, txt_remarks, txt_recevier_name;
            public ViewHolder(CardView itemView) {
                super(itemView);
                cardView = itemView;
                txt_date_nd_time = itemView.findViewById(R.id.txt_date_nd_time);
                txt_location = itemView.findViewById(R.id.txt_location);
                txt_detalis = itemView.findViewById(R.id.txt_detalis);
                txt_remarks = itemView.findViewById(R.id.txt_remarks);
                txt_recevier_name = itemView.findViewById(R.id.txt_recevier_name);
            }
        }
        public AWBMOVEMENTRecyclerAdapter(Context context, List<AwbMovementModel> listawbM) {
            this.context=context;
            // Keeps a reference, not a copy; later changes to the passed list show after a notify.
            list=listawbM;
        }

        @Override
        public AWBMOVEMENTRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so the RecyclerView adds the card itself; the cast
            // needs the layout's root to be a CardView.
            CardView cv= (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.awb_tracking_details,parent,false);
            return new AWBMOVEMENTRecyclerAdapter.ViewHolder(cv);
        }
        @Override
        public void onBindViewHolder(AWBMOVEMENTRecyclerAdapter.ViewHolder holder, int position) {
            final CardView cv=holder.cardView;
            AwbMovementModel info=list.get(position);

            // Strips every "&nbsp;" without putting a space in its place, so "A&nbsp;B" becomes
            // "AB".
            String location=info.getLocation().replace("&nbsp;","");

            // Date and time share one view on two lines.
            holder.txt_date_nd_time.setText(info.getDate()+"\n"+info.getTime());
            holder.txt_location.setText(location);
            holder.txt_detalis.setText(info.getDetalis());
            holder.txt_remarks.setText(info.getRemarks());
            holder.txt_recevier_name.setText(info.getRCName());

            // Colours alternate by position: 0, 2, 4 are white and 1, 3, 5 are a salmon tone.
            // Every bind sets a colour, so a reused card never keeps the previous row's colour.
            if (position % 2 == 0){
                cv.setCardBackgroundColor(Color.WHITE);
            }else {
                cv.setCardBackgroundColor(Color.rgb(255, 143, 132));
            }

        }
        @Override
        public int getItemCount() {
            // Reads the live list size, so clearing the shared list drops the count to 0.
            return list.size();
        }
    }
}
