/*
 * Builds a booking report screen where the user picks a from date and a to date, plus an optional
 * shipment status and AWB number. Search sends these with the stored account number to the
 * USP_Android_BookingReport procedure through ServiceRequestResponse, using a background
 * AsyncTask. The returned JSON array becomes a scrollable table whose columns are the first row's
 * keys. An error panel is shown instead when the first row carries an Error key. getControls must
 * run first, because the spinner, listeners, reset and search all use the views and helpers it
 * sets up.
 */
package sipl.bombinobizapp.baseactivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.bombinobizapp.R;
import sipl.bombinobizapp.basecommonclasses.AlertDialogManager;
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.CustomAlertDialog;
import sipl.bombinobizapp.basecommonclasses.DatePickerManager;
import sipl.bombinobizapp.basecommonclasses.ICustomClickListener;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;

public class ShipmentReportActivity extends AppCompatActivity {
    AlertDialogManager adm;
    ConnectionDetector cd;
    private ProgressDialog pDialog;
    DatePickerManager dpm;
    EditText txtBookingDatefrom, txtBookingDateTo, txtAwbNo;
    Spinner spnStatus;
    /**
     * Query values are copied from the form in onPreExecute and read later by doInBackground. An
     * empty field or the placeholder status becomes an empty string.
     */
    String Status, BookingDateFrom, BookingDateTo, AwbNo;
    /**
     * The placeholder must stay at index 0, because reset selects index 0 and the search maps that
     * exact text to no status filter.
     */
    List<String> statusList = new ArrayList<>();
    Button btn_search, btnreset;
    HorizontalScrollView scrollHroiz;
    /**
     * linearError and scrollHroiz are toggled as a pair, one visible and the other gone.
     * linearLayout holds the single generated table.
     */
    LinearLayout linearError, linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_report);

        // Any exception while wiring up the screen is shown in a dialog instead of ending the
        // activity.
        try {

            backArrowInSupportActionBar();

            getControls();

            statusList.clear();
            statusList.add("Select Shipment Status");
            statusList.add("Delivered");
            statusList.add("Undelivered");
            statusList.add("In Transit");

            bindSpinner(statusList,spnStatus);

            setListeners();

            btn_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The report is fetched only when both date fields are non-empty.
                    if(validation())
                    getShipmentReport();
                }
            });

            btnreset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reset();
                }
            });

        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(this, e.getMessage());
        }
    }

    /**
     * Puts the form back to its opening state: today's date in both date fields, the placeholder
     * status, an empty AWB field, and no table.
     */
    private void reset() {
        txtBookingDatefrom.setText(dpm.getCurrentDate());
        txtBookingDateTo.setText(dpm.getCurrentDate());
        if(statusList.size()>0)
            spnStatus.setSelection(0);
        txtAwbNo.getText().clear();
        linearLayout.removeAllViews();
    }

    /**
     * Checks the from date before the to date and stops at the first empty one, so only one toast
     * appears and that field takes focus. Status and AWB number are optional, and the order of the
     * two dates is not compared.
     */
    private boolean validation() {
        boolean validate = true;
        if(txtBookingDatefrom.getText().toString().trim().isEmpty())
        {
            Toast.makeText(this, "Please Select BookingDateFrom"
                    , Toast.LENGTH_SHORT).show();
            txtBookingDatefrom.requestFocusFromTouch();
            validate = false;
        }else if(txtBookingDateTo.getText().toString().trim().isEmpty())
        {
            Toast.makeText(this, "Please Select BookingDateTo"
                    , Toast.LENGTH_SHORT).show();
            txtBookingDateTo.requestFocusFromTouch();
            validate = false;
        }

        return validate;
    }

    /**
     * Shows only a toast when ConnectionDetector reports no network. Otherwise it runs the request
     * off the UI thread and rebuilds the table or the error panel in onPostExecute.
     */
    private void getShipmentReport() {
        try {
            if (cd.checkInternetNetwork()) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Form values are read here, on the UI thread, before doInBackground
                        // starts, because views must not be touched from the background thread.
                        BookingDateFrom = txtBookingDatefrom.getText().toString().trim().isEmpty()?"":
                                txtBookingDatefrom.getText().toString().trim();
                        BookingDateTo = txtBookingDateTo.getText().toString().trim().isEmpty()?"":
                                txtBookingDateTo.getText().toString().trim();
                        // With Delivered selected the procedure gets "Delivered", while the
                        // placeholder "Select Shipment Status" sends an empty status.
                        Status = spnStatus.getSelectedItem().toString().trim().equalsIgnoreCase("Select Shipment Status")?"":
                                spnStatus.getSelectedItem().toString().trim();
                        AwbNo = txtAwbNo.getText().toString().trim().isEmpty()?"":txtAwbNo.getText().toString().trim();

                        if (pDialog != null) {
                            pDialog.setCancelable(false);
                            pDialog.setMessage("Please wait...");
                            pDialog.show();
                        }
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // The two arrays are parallel, so each parameter name pairs with the value
                        // at the same index. The last value is the account number kept in shared
                        // preferences, sent as the customer code.
                        return ServiceRequestResponse.getJSONString("USP_Android_BookingReport",
                                new String[]{"@FromDate"
                                        , "@toDate"
                                        , "@PktStatus"
                                        , "@AWBNo"
                                        , "@CCode"
                                },
                                new String[]{BookingDateFrom
                                        , BookingDateTo
                                        , Status
                                        , AwbNo
                                        , SharedPreferenceManager.getAccountNo(ShipmentReportActivity.this)
                                },
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                ShipmentReportActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                        // A null or empty response only dismisses the progress dialog and leaves
                        // the previous table or error panel as it was.
                        if (s != null && !s.isEmpty()) {
                        try {

                            JSONArray jsonArray = new JSONArray(s);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // The server reports failure as an Error key on the first array
                            // element. Its text is shown in a dialog whose listener does nothing.
                            if (jsonObject.has("Error"))
                            {
                                linearError.setVisibility(View.VISIBLE);
                                scrollHroiz.setVisibility(View.GONE);
                                adm.showDialog("Status!",
                                        jsonObject.getString("Error"),
                                        false,
                                        new ICustomClickListener() {
                                            @Override
                                            public void onClick() {

                                            }
                                        }, null);

                            }
                            else {
                                linearError.setVisibility(View.GONE);
                                scrollHroiz.setVisibility(View.VISIBLE);
                                // Old rows are removed first so each search shows one table rather
                                // than stacking a new one under the last.
                                linearLayout.removeAllViews();
                                // The array is turned back into a string because
                                // getJsonDataInTabularForm parses its own copy.
                                linearLayout.addView(getTabularFormData(ShipmentReportActivity.this,
                                        String.valueOf(jsonArray), Color.argb(255, 136, 44, 34)));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or an empty array when element 0 is read, lands here
                            // and is handled like a server error.
                            linearError.setVisibility(View.VISIBLE);
                            scrollHroiz.setVisibility(View.GONE);
                            e.printStackTrace();
                            adm.showDialog("Status!",
                                    e.getMessage(),
                                    false,
                                    new ICustomClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    }, null);
                        }
                        }
                    }
                }.execute();
            } else
                Toast.makeText(ShipmentReportActivity.this, "Please Connect Internet Connection"
                        , Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentReportActivity.this, e.getMessage());
        }
    }

    /**
     * Wraps the built table in a NestedScrollView so a long report scrolls vertically.
     */
    public NestedScrollView getTabularFormData(@NonNull Context context, @NonNull String jsonResponse, int colorHeader) {
        NestedScrollView scroller = new NestedScrollView(context);
        scroller.addView(getJsonDataInTabularForm(context, jsonResponse, colorHeader));
        return scroller;
    }

    /**
     * Parses the response again and builds a TableLayout with a header row from the first object's
     * keys. It then adds one row per array element, with values in the same key order. Any
     * exception during building is only logged, so the table comes back with whatever rows were
     * added before it.
     */
    private TableLayout getJsonDataInTabularForm(@NonNull Context context, @NonNull String jsonResponse, int colorHeader) {

        TableLayout tableLayout = new TableLayout(context);
        FrameLayout.LayoutParams tableParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tableLayout.setLayoutParams(tableParams);
        try {


            JSONArray jsonArray = new JSONArray(jsonResponse);
            JSONObject jsonObj = jsonArray.getJSONObject(0);

            // An Error key yields a single centred "No records found!" row instead of columns.
            if (jsonObj.has("Error")) {
                TextView emptyMsg = new TextView(context);
                TableRow.LayoutParams paramsTV = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsTV.setMargins(10, 10, 10, 10);
                emptyMsg.setTextColor(Color.argb(255, 255, 109, 0));
                emptyMsg.setGravity(Gravity.CENTER);
                emptyMsg.setLayoutParams(paramsTV);
                emptyMsg.setText("No records found!");

                TableRow tableRow = new TableRow(context);
                TableLayout.LayoutParams paramsMsg = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                paramsMsg.setMargins(5, 5, 5, 5);
                tableRow.setLayoutParams(paramsMsg);
                tableRow.addView(emptyMsg);
                tableLayout.addView(tableRow);
            } else {

                // Hidden columns come from a comma-separated RemoveColumns value sent by the
                // server. Without that value, a fixed list of paging and bookkeeping keys is used
                // whenever any one of them is present.
                List<String> removeColumnsNameList = new ArrayList<>();
                JSONObject jsonObjectHeader = jsonArray.getJSONObject(0);
                if (jsonObjectHeader.has("RemoveColumns")) {
                    String removeColumns = jsonObjectHeader.getString("RemoveColumns");
                    // For example, "RowNumber,PageSize" splits into two names, while "RowNumber"
                    // has no comma and becomes a one-element array.
                    int count = 1;
                    if (removeColumns.contains(","))
                        count = removeColumns.split(",").length;

                    String[] removeColumnsArr = new String[count];

                    if (removeColumns.contains(","))
                        removeColumnsArr = removeColumns.split(",");
                    else
                        removeColumnsArr[0] = removeColumns;
                    Collections.addAll(removeColumnsNameList, removeColumnsArr);
                } else if (jsonObjectHeader.has("TotalRecord") ||
                        jsonObjectHeader.has("PageSize") ||
                        jsonObjectHeader.has("Columns") ||
                        jsonObjectHeader.has("AllTaskIDS") || jsonObjectHeader.has("RowNumber")) {
                    String[] removeColumnArr = new String[]{"TotalRecord", "PageSize", "Columns", "AllTaskIDS", "RowNumber"};
                    Collections.addAll(removeColumnsNameList, removeColumnArr);
                }

                List<String> keyList = new ArrayList<>();

                // Column order follows the first object's key iteration order. Later rows are read
                // by these same keys, so every value lines up under its header.
                Iterator<String> itrKeys = jsonObjectHeader.keys();
                do {
                    String key = itrKeys.next();
                    keyList.add(key);
                } while (itrKeys.hasNext());

                // removeAll drops each hidden name wherever it occurs, and names absent from the
                // keys are ignored.
                keyList.removeAll(removeColumnsNameList);


                TableRow tableRowHeaders = new TableRow(context);
                TableLayout.LayoutParams layoutParamsHeaders = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tableRowHeaders.setBackgroundColor(colorHeader);
                tableRowHeaders.setLayoutParams(layoutParamsHeaders);
                for (String str : keyList) {
                    TextView textView = new TextView(context);
                    textView.setText(str);
                    textView.setTextColor(Color.WHITE);
                    textView.setPadding(20, 20, 20, 20);
                    textView.setTextSize(14);

                    // Each header cell is followed by a 1-pixel-wide white view that draws the
                    // column divider.
                    View viewHeader = new View(context);
                    viewHeader.setBackgroundColor(Color.WHITE);
                    viewHeader.setLayoutParams(new TableRow.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

                    tableRowHeaders.addView(textView);
                    tableRowHeaders.addView(viewHeader);

                }
                tableLayout.addView(tableRowHeaders);


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectValueRows = jsonArray.getJSONObject(i);


                    List<String> valueList = new ArrayList<>();
                    for (int j = 0; j < keyList.size(); ++j) {
                        // A value whose text is "null" is shown blank. If a later object lacks a
                        // header key, getString throws and the catch ends the table at the rows
                        // already added.
                        valueList.add(jsonObjectValueRows.getString(keyList.get(j)).equalsIgnoreCase("null") ? "" : jsonObjectValueRows.getString(keyList.get(j)));
                    }

                    TableRow tableRowValuesData = new TableRow(context);
                    TableLayout.LayoutParams layoutParamsvalues = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    tableRowValuesData.setLayoutParams(layoutParamsvalues);
                    for (String str : valueList) {
                        TextView textViewValues = new TextView(context);
                        textViewValues.setText(str);
                        textViewValues.setPadding(20, 5, 20, 10);
                        textViewValues.setTextSize(14);
                        textViewValues.setTextColor(Color.BLACK);
                        tableRowValuesData.addView(textViewValues);
                        View viewHeader = new View(context);
                        viewHeader.setBackgroundColor(Color.BLACK);
                        viewHeader.setLayoutParams(new TableRow.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                        tableRowValuesData.addView(viewHeader);
                    }
                    // Rows alternate shading by index, with element 0 translucent white, element 1
                    // translucent grey-blue, and so on.
                    if (i % 2 == 0) {
                        tableRowValuesData.setBackgroundColor(Color.argb(100, 255, 255, 255));
                    } else {
                        tableRowValuesData.setBackgroundColor(Color.argb(100, 169, 174, 191));
                    }

                    tableLayout.addView(tableRowValuesData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableLayout;
    }
    /**
     * The action bar up arrow goes through onBackPressed, so it takes the same path back to the
     * home screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Shows the strings in the platform's standard spinner item and dropdown layouts.
     */
    private void bindSpinner(List<String> typeList, Spinner spnType)
    {
        ArrayAdapter<String> spGstAdapter = new ArrayAdapter<>(this
                , android.R.layout.simple_spinner_item, typeList);

        spGstAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnType.setAdapter(spGstAdapter);
    }

    /**
     * Tapping either date field opens a date picker from DatePickerManager that writes the chosen
     * date into that field.
     */
    private void setListeners() {
        txtBookingDatefrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dpm.getCurrentDatePickDialogddMMyyyy(txtBookingDatefrom);
            }
        });
        txtBookingDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dpm.getCurrentDatePickDialogddMMyyyy(txtBookingDateTo);
            }
        });
    }
    /**
     * Back opens HomeScreenActivity and finishes this screen, rather than returning to whatever
     * was underneath.
     */
    @Override
    public void onBackPressed() {
        goBackToHomeAct();
    }
    //Go Back Home Act
    public void goBackToHomeAct() {
        // The soft keyboard is hidden first so it does not stay open over the next screen.
        if(this.getCurrentFocus()!=null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        Intent intent = new Intent(ShipmentReportActivity.this, HomeScreenActivity.class);
        startActivity(intent);
        ShipmentReportActivity.this.finish();
    }

    /**
     * Creates the helpers and looks up the views. Both date fields start at today's date, which is
     * also what reset restores.
     */
    private void getControls() {
        dpm = new DatePickerManager(this);
        pDialog = new ProgressDialog(this);
        adm = new AlertDialogManager(this);
        cd = new ConnectionDetector(this);

        txtBookingDatefrom = findViewById(R.id.txtBookingDatefrom);
        txtBookingDateTo = findViewById(R.id.txtBookingDateTo);
        txtAwbNo = findViewById(R.id.txtAwbNo);
        spnStatus = findViewById(R.id.spnStatus);
        btn_search = findViewById(R.id.btn_search);
        btnreset = findViewById(R.id.btnreset);
        scrollHroiz = findViewById(R.id.scrollHroiz);
        linearError = findViewById(R.id.linearError);
        linearLayout = findViewById(R.id.linearLayout);

        txtBookingDatefrom.setText(dpm.getCurrentDate());
        txtBookingDateTo.setText(dpm.getCurrentDate());
    }

    /**
     * Shows the up arrow only when the theme provides a support action bar.
     */
    public void backArrowInSupportActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
}
