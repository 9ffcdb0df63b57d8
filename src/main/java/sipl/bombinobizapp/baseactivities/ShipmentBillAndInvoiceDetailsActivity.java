/*
 * Collects a shipment's invoice line items and billing figures, then submits the whole shipment to
 * a remote stored procedure. On create it loads saved rows from the local SQLite store into the
 * inner RecyclerView adapter. It also fetches description suggestions and requests a bill amount,
 * which is combined with fixed CSB-V and commercial charges into GST and total fields. Adding a
 * row validates the entry, checks that the row sum stays within the shipment's declared total
 * value, stores the row and rebuilds the adapter. Saving writes the screen's figures to the
 * shipment table, posts every stored shipment field plus an XML of the rows, and on a confirmed
 * insert clears the local tables and returns home.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import sipl.bombinobizapp.R;
import sipl.bombinobizapp.basecommonclasses.AlertDialogManager;
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.CustomAlertDialog;
import sipl.bombinobizapp.basecommonclasses.DatePickerManager;
import sipl.bombinobizapp.basecommonclasses.ICustomClickListener;
import sipl.bombinobizapp.basemodels.ShipmentBillAQndInvoiceModel;
import sipl.bombinobizapp.basemodels.ShipmentModel;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBDelete;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBInsert;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBSelect;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBUpdate;

/**
 * The inner adapter is non-static, so it reads and writes this activity's linerbill and
 * edt_overAlltotal directly; every view it touches must be bound before any adapter method runs.
 */
public class ShipmentBillAndInvoiceDetailsActivity extends AppCompatActivity {

    /**
     * The helpers from here to dpm are created in the no-argument findViewById(), not where they
     * are declared, so nothing may use them before onCreate calls it.
     */
    AlertDialogManager adm;
    /**
     * One dialog is shared by all three background tasks; getDescription and getBill both start
     * from onCreate, so both show this same instance and whichever finishes first dismisses it.
     */
    ProgressDialog pDialog;
    ConnectionDetector cd;
    DatePickerManager dpm;
    /**
     * Filled only by getDescription's response handler, which clears it first, so a second fetch
     * replaces rather than appends; it backs the autocomplete adapter.
     */
    List<String> listDescription = new ArrayList<>();

    AutoCompleteTextView edt_description;
    Button btn_add, bt_reset;
    /**
     * Bill fields (bill, GST, total, commission, CSB-V) are filled by getBill; the unit, unit
     * value and total fields describe the row being entered; edt_overAlltotal shows a sum or the
     * current row total, depending on which code wrote it last.
     */
    EditText edt_billAmount, edt_gstAmount, edt_totalAmount, edt_unit, edt_unitvalue, edt_total, edt_overAlltotal, edt_billCoomCharge, edt_hsncode, edt_csbvAmount;
    /**
     * Container for the row list; it is shown only while the adapter holds at least one row.
     */
    LinearLayout linerbill;


    /**
     * Replaced by a new instance built from the database whenever a row is added; the save action
     * and the watchers check it for null.
     */
    ShipmentBillRecyclerAdapter shipmentBillRecyclerAdapter;
    RecyclerView recyclerView;
    TextInputLayout TextInputCommCharge;
    ArrayAdapter arrayAdapterDescription;
    /**
     * The four database helpers are created once in onCreate; some methods still build a fresh
     * SQLiteOpenHelperDBSelect for a single query.
     */
    SQLiteOpenHelperDBDelete DBDelete;
    SQLiteOpenHelperDBUpdate DBUpdated;
    SQLiteOpenHelperDBSelect DBSelect;
    SQLiteOpenHelperDBInsert DBInsert;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the database helpers must exist before findViewById(), which queries
        // DBSelect for the packet type, and findViewById() must run before getDescription and
        // getBill, which use cd, pDialog and the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_bill_and_invoice_details);
        try {
            backArrowInSupportActionBar();

            DBDelete = new SQLiteOpenHelperDBDelete(this);
            DBUpdated = new SQLiteOpenHelperDBUpdate(this);
            DBSelect = new SQLiteOpenHelperDBSelect(this);
            DBInsert = new SQLiteOpenHelperDBInsert(this);

            findViewById();
            getDescription();

            // When the next-bill preference flag is set, previously stored bill and invoice
            // figures are shown at once; the overall total is overwritten a few lines below, and
            // the bill fields again when getBill's response arrives.
            if (SharedPreferenceManager.getNextBill(ShipmentBillAndInvoiceDetailsActivity.this)) {
                ShipmentModel shipmentinfo = DBSelect.getShipmentBillInvoice();
                if (shipmentinfo != null) {
                    edt_billAmount.setText(shipmentinfo.BillBillAmount);
                    edt_gstAmount.setText(shipmentinfo.BillGSTAmount);
                    edt_totalAmount.setText(shipmentinfo.BillTotalAmount);
                    edt_total.setText(shipmentinfo.InvoiceTotal);
                    edt_overAlltotal.setText(shipmentinfo.InvoiceOverAllTotal);

                }
            }


            // The row list is always rebuilt from SQLite, so rows added in an earlier visit
            // reappear together with their stored _ID, which delete needs.
            List<ShipmentBillAQndInvoiceModel> models = DBSelect.getBillInvoice();
            shipmentBillRecyclerAdapter = new ShipmentBillRecyclerAdapter(this, models);
            recyclerView.setAdapter(shipmentBillRecyclerAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            shipmentBillRecyclerAdapter.notifyDataSetChanged();


            // totalValue() already writes edt_overAlltotal as a side effect; the explicit setText
            // repeats the same two-decimal value, e.g. rows "37.50" and "20.00" give "57.50".
            double value = shipmentBillRecyclerAdapter.totalValue();
            edt_overAlltotal.setText(String.format(Locale.US, "%.2f", value));

            if (shipmentBillRecyclerAdapter.getItemCount() > 0) {
                linerbill.setVisibility(View.VISIBLE);

            } else {
                linerbill.setVisibility(View.GONE);
            }

            // The CSB-V packet shows a prefilled 100.00 amount; any other packet hides the field
            // and sets 0.0. getBill's response handler parses this text, so it must be numeric and
            // set before that response arrives.
            if (new SQLiteOpenHelperDBSelect(this).getShipmentCSBPacket().equalsIgnoreCase("CSB-V:CSB-V")) {
                edt_csbvAmount.setVisibility(View.VISIBLE);
                edt_csbvAmount.setText("100.00");
            } else {
                edt_csbvAmount.setVisibility(View.GONE);
                edt_csbvAmount.setText("0.0");
            }

            // Started last so the CSB-V and commission fields it reads in its response handler are
            // already filled.
            getBill();


        } catch (Exception e) {
            // Any exception in the steps above aborts the rest of onCreate and only shows its
            // message in a dialog.
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentBillAndInvoiceDetailsActivity.this, e.getMessage());
        }

    }

    /**
     * Overloads the framework name with no arguments; the calls inside resolve to
     * Activity.findViewById(int). Besides binding views and listeners, it creates cd, adm, pDialog
     * and dpm, which the network methods and the save path rely on.
     */
    public void findViewById() {
        cd = new ConnectionDetector(this);
        adm = new AlertDialogManager(this);
        pDialog = new ProgressDialog(this);
        dpm = new DatePickerManager(this);

        edt_billAmount = findViewById(R.id.edt_billAmount);
        edt_gstAmount = findViewById(R.id.edt_gstAmount);
        edt_totalAmount = findViewById(R.id.edt_totalAmount);
        edt_description = findViewById(R.id.edt_description);
        edt_unit = findViewById(R.id.edt_unit);
        edt_unitvalue = findViewById(R.id.edt_unitvalue);
        edt_total = findViewById(R.id.edt_total);
        edt_overAlltotal = findViewById(R.id.edt_overAlltotal);
        TextInputCommCharge = findViewById(R.id.TextInputCommCharge);
        btn_add = findViewById(R.id.btn_add);
        edt_hsncode = findViewById(R.id.edt_hsncode);
        bt_reset = findViewById(R.id.bt_reset);
        edt_billCoomCharge = findViewById(R.id.edt_billCoomCharge);
        linerbill = findViewById(R.id.linerbill);
        recyclerView = findViewById(R.id.recyclerview);
        edt_csbvAmount = findViewById(R.id.edt_csbvAmount);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validateBillDetails()) {
                    // The shipment entry ID links the new row to the shipment being booked; it is
                    // read fresh from the database on each click.
                    String shipmentID = new SQLiteOpenHelperDBSelect(ShipmentBillAndInvoiceDetailsActivity.this).getShipmentEntryIDFromDB();
                    ShipmentBillAQndInvoiceModel billinfo = new ShipmentBillAQndInvoiceModel();
                    // Validation has already ensured unit and unit value are non-empty, so the "0"
                    // fallback applies only to a lone decimal point, not yet a number.
                    double unit = Double.parseDouble(edt_unit.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_unit.getText().toString().trim());
                    double unitValue = Double.parseDouble(edt_unitvalue.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_unitvalue.getText().toString().trim());
                    // The product is written to edt_total first so billinfo.Total below takes the
                    // two-decimal string, e.g. 3 units at 12.5 give "37.50".
                    double totalValue = unit * unitValue;
                    edt_total.setText(String.format(Locale.US, "%.2f", totalValue));
                    billinfo.Description = edt_description.getText().toString().trim();
                    billinfo.Units = edt_unit.getText().toString().trim();
                    billinfo.UnitValue = edt_unitvalue.getText().toString().trim();
                    billinfo.Total = edt_total.getText().toString().trim();
                    billinfo.ShipmentBillID = shipmentID;
                    billinfo.HSNCode = edt_hsncode.getText().toString().trim();
                    // The declared shipment total value caps the sum of all rows. Example: saved
                    // rows sum to 80, the new row is 37.50 and the declared value is 100; 117.50
                    // exceeds 100, so the row is rejected with a toast and the entry fields are
                    // reset.
                    double TotalValue = Double.parseDouble(DBSelect.getShipmentWeightToalVauleFromDB());
                    if (shipmentBillRecyclerAdapter != null
                            && shipmentBillRecyclerAdapter.totalValue() + Double.parseDouble(billinfo.Total) <= TotalValue) {
                        // An insert result of -1 means nothing was stored, and the form is then
                        // left untouched; on success the adapter is rebuilt from the database
                        // instead of appending billinfo, so the row carries the _ID the delete
                        // button needs.
                        if (DBInsert.insertShipmentBillActFields(billinfo) != -1) {
                            linerbill.setVisibility(View.VISIBLE);
                            List<ShipmentBillAQndInvoiceModel> models = DBSelect.getBillInvoice();
                            shipmentBillRecyclerAdapter = new ShipmentBillRecyclerAdapter(ShipmentBillAndInvoiceDetailsActivity.this, models);
                            recyclerView.setAdapter(shipmentBillRecyclerAdapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShipmentBillAndInvoiceDetailsActivity.this);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            shipmentBillRecyclerAdapter.notifyDataSetChanged();


                            double value = shipmentBillRecyclerAdapter.totalValue();
                            edt_overAlltotal.setText(String.format(Locale.US, "%.2f", value));
                            // Clearing the entry fields also fires the unit watcher, which
                            // recalculates edt_total and edt_overAlltotal as traced in Reset.
                            Reset();
                        }
                    } else {
                        Toast.makeText(ShipmentBillAndInvoiceDetailsActivity.this, "Description value can not be greater then total value.", Toast.LENGTH_SHORT).show();
                        // A rejected row is discarded: description, unit and unit value are
                        // cleared, and nothing is written to the database.
                        Reset();
                    }

                }
            }
        });

        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Reset();
            }
        });

        // Recalculates the row total while the unit is typed, but only once a unit value exists;
        // the new text arrives in charSequence.
        edt_unit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With a unit value of 12.5, typing "3" shows 37.50 in both edt_total and
                // edt_overAlltotal. Clearing the unit computes with 0, so edt_total shows 0.00 and
                // the overall total returns to the sum of saved rows, or "0.0" when there is no
                // adapter.
                if (!edt_unitvalue.getText().toString().trim().replace(".", "").isEmpty()) {
                    String value = charSequence.toString().trim().replace(".", "").isEmpty() ? "0" : charSequence.toString().trim();
                    double unit = Double.parseDouble(value);
                    double unitValue = Double.parseDouble(edt_unitvalue.getText().toString().trim());
                    double totalValue = unit * unitValue;
                    edt_total.setText(String.format(Locale.US, "%.2f", totalValue));
                    if (charSequence.toString().trim().isEmpty()) {
                        if (shipmentBillRecyclerAdapter != null) {
                            double overalltotal = shipmentBillRecyclerAdapter.totalValue();
                            edt_overAlltotal.setText(String.format(Locale.US, "%.2f", overalltotal));
                        } else {
                            edt_overAlltotal.setText("0.0");
                        }
                    } else {
                        edt_overAlltotal.setText(String.format(Locale.US, "%.2f", totalValue));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirror of the unit watcher: it recalculates only when a unit is already entered and
        // passes the new unit-value text on.
        edt_unitvalue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!edt_unit.getText().toString().trim().replace(".", "").isEmpty()) {
                    MethodTotalDescription(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // A commercial packet shows the commission field prefilled with 2000.00; any other packet
        // hides it with 0.0. getBill parses this text into its total, so it is set during binding,
        // before the bill response can arrive.
        if (DBSelect.getShipmentPacketType().equalsIgnoreCase("COMMERCIAL:COMM")) {
            TextInputCommCharge.setVisibility(View.VISIBLE);
            edt_billCoomCharge.setText("2000.00");
        } else {
            TextInputCommCharge.setVisibility(View.GONE);
            edt_billCoomCharge.setText("0.0");
        }

    }

    /**
     * Value is the new unit-value text. Multiplies it by the current unit, treating either empty
     * side as 0, and writes the product to edt_total. An empty Value makes the overall total fall
     * back to the saved-row sum; otherwise it shows this product, e.g. unit 4 and value "2.5" give
     * 10.00 in both fields.
     */
    public void MethodTotalDescription(String Value) {

        String value = Value.trim().replace(".", "").isEmpty() ? "0" : Value.trim();
        double unit = Double.parseDouble(edt_unit.getText().toString().trim().isEmpty() ? "0" : edt_unit.getText().toString().trim());
        double unitValue = Double.parseDouble(value);
        double totalValue = unit * unitValue;
        edt_total.setText(String.format(Locale.US, "%.2f", totalValue));
        if (Value.isEmpty()) {
            if (shipmentBillRecyclerAdapter != null) {
                double overalltotal = shipmentBillRecyclerAdapter.totalValue();
                edt_overAlltotal.setText(String.format(Locale.US, "%.2f", overalltotal));
            } else {
                edt_overAlltotal.setText("0.0");
            }
        } else {
            edt_overAlltotal.setText(String.format(Locale.US, "%.2f", totalValue));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the save menu, which supplies the action_save item handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.savemenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen; goBackToHomeAct then starts the weight
        // details screen and calls finish again.
        super.onBackPressed();
        goBackToHomeAct();
    }

    /**
     * The keyboard is hidden first, using the focused view's window token, and only when some view
     * has focus; the method then opens ShipmentWeightDetailsActivity and finishes.
     */
    public void goBackToHomeAct() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        Intent intent = new Intent(ShipmentBillAndInvoiceDetailsActivity.this, ShipmentWeightDetailsActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar Up arrow is routed through onBackPressed, so Up and Back both lead to
            // the weight details screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            // Save needs a network; it copies the screen's bill and invoice fields into a
            // ShipmentModel, turning empty fields into "0" except the description. Only a
            // successful table update, one not returning -1L, triggers the remote submission.
            case R.id.action_save:
                try {
                    if (cd.checkInternetNetwork()) {
                        ShipmentModel info = new ShipmentModel();
                        info.BillBillAmount = edt_billAmount.getText().toString().trim().isEmpty() ? "0" : edt_billAmount.getText().toString().trim();
                        info.BillGSTAmount = edt_gstAmount.getText().toString().trim().isEmpty() ? "0" : edt_gstAmount.getText().toString().trim();
                        info.BillTotalAmount = edt_totalAmount.getText().toString().trim().isEmpty() ? "0" : edt_totalAmount.getText().toString();
                        info.InvoiceDescription = edt_description.getText().toString().trim();
                        info.InvoiceUnit = edt_unit.getText().toString().trim().isEmpty() ? "0" : edt_unit.getText().toString().trim();
                        info.InvoiceUnitValue = edt_unitvalue.getText().toString().trim().isEmpty() ? "0" : edt_unitvalue.getText().toString().trim();
                        info.InvoiceTotal = edt_total.getText().toString().trim().isEmpty() ? "0" : edt_total.getText().toString().trim();
                        info.InvoiceOverAllTotal = edt_overAlltotal.getText().toString().trim().isEmpty() ? "0" : edt_overAlltotal.getText().toString().trim();
                        info.CommCharge = edt_billCoomCharge.getText().toString().trim().isEmpty() ? "0" : edt_billCoomCharge.getText().toString().trim();
                        info.CSBVAmount = edt_csbvAmount.getText().toString().trim().isEmpty() ? "0" : edt_csbvAmount.getText().toString().trim();
                        info.HSNCode = edt_hsncode.getText().toString().trim().isEmpty() ? "0" : edt_hsncode.getText().toString().trim();
                        // The row XML is attached only when an adapter exists; otherwise BillXML
                        // keeps whatever the model holds by default.
                        if (shipmentBillRecyclerAdapter != null) {
                            info.BillXML = shipmentBillRecyclerAdapter.createBillXML();
                        }
                        String shipmentID = new SQLiteOpenHelperDBSelect(this).getShipmentEntryIDFromDB();
                        if (DBUpdated.updateShipmentTableByBillAndInvoiceDetails(info, shipmentID) != -1L) {
                            saveShipmentRequest();
                        }
                    } else {
                        Toast.makeText(this, "Please Connect Internet & Try Again", Toast.LENGTH_SHORT).show();
                    }
                    // The item counts as handled whether or not a network was available; only an
                    // exception falls through to the superclass.
                    return true;

                } catch (Exception e) {
                    // After an exception the switch breaks out and the superclass decides the
                    // return value.
                    CustomAlertDialog.getInstance().customExceptionDialog(ShipmentBillAndInvoiceDetailsActivity.this, e.getMessage());
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void backArrowInSupportActionBar() {
        // Enables the Up arrow that onOptionsItemSelected turns into a back press.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Clears only the row-entry fields; the HSN code is kept. Clearing the unit first fires its
     * watcher while the unit value is still present, so edt_total becomes 0.00 and the overall
     * total returns to the saved-row sum. The later unit-value clear then finds the unit empty and
     * does nothing.
     */
    public void Reset() {
        edt_description.getText().clear();
        edt_unit.getText().clear();
        edt_unitvalue.getText().clear();
    }

    /**
     * Checks description, unit and unit value in that order and stops at the first empty one,
     * setting its error, focusing it and showing a toast; only presence is checked, not whether
     * the text is numeric.
     */
    public boolean validateBillDetails() {
        boolean Flag = false;
        if (edt_description.getText().toString().trim().isEmpty()) {
            edt_description.setError("Please Enter Description!");
            edt_description.requestFocusFromTouch();
            Toast.makeText(ShipmentBillAndInvoiceDetailsActivity.this, "Please Enter Description!", Toast.LENGTH_SHORT).show();
        } else if (edt_unit.getText().toString().trim().isEmpty()) {
            edt_unit.setError("Please Enter Unit!");
            edt_unit.requestFocusFromTouch();
            Toast.makeText(ShipmentBillAndInvoiceDetailsActivity.this, "Please Enter Unit!", Toast.LENGTH_SHORT).show();
        } else if (edt_unitvalue.getText().toString().trim().isEmpty()) {
            edt_unitvalue.setError("Please Enter Unit Value!");
            edt_unitvalue.requestFocusFromTouch();
            Toast.makeText(ShipmentBillAndInvoiceDetailsActivity.this, "Please Enter Unit Value!", Toast.LENGTH_SHORT).show();
        } else {
            Flag = true;
        }

        return Flag;

    }

    /**
     * Loads description suggestions from the "AC_GetDescription" service, which takes no
     * parameters; it does nothing but toast when offline.
     */
    @SuppressLint("StaticFieldLeak")
    public void getDescription() {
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
                    protected String doInBackground(Void... voids) {

                        // Runs on the background thread; the response string is handed to
                        // onPostExecute on the UI thread.
                        return ServiceRequestResponse.getJSONString("AC_GetDescription", null, null, null, null, null, null, null, null, ShipmentBillAndInvoiceDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // The list is cleared even when the response is empty, so a failed fetch
                        // leaves no suggestions.
                        listDescription.clear();
                        if (s != null && !s.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                // A first object carrying an "Error" key marks a no-data reply; an
                                // empty array makes getJSONObject(0) throw JSONException, which is
                                // caught and only printed.
                                if (!jsonArray.getJSONObject(0).has("Error")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String description = jsonArray.getJSONObject(i).getString("Description");
                                        listDescription.add(description);
                                    }
                                    if (listDescription.size() > 0) {
                                        // The adapter is attached only when at least one
                                        // description arrived; a threshold of 1 shows suggestions
                                        // after the first typed character.
                                        arrayAdapterDescription = new ArrayAdapter<String>(ShipmentBillAndInvoiceDetailsActivity.this, android.R.layout.select_dialog_item, listDescription);
                                        edt_description.setThreshold(1);
                                        edt_description.setAdapter(arrayAdapterDescription);

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute();


            } else {
                Toast.makeText(this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentBillAndInvoiceDetailsActivity.this, e.getMessage());
        }
    }

    /**
     * Called only after the shipment table update succeeds. It reads the full stored shipment in
     * the background, maps it onto the booking procedure's parameters and shows the outcome in a
     * dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public void saveShipmentRequest() {

        try {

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
                    // Several stored values use a "code:name" form; for state, country, packet
                    // type and currency only the part after the colon is sent, e.g. "A:B" sends
                    // "B". An empty stored value is sent as "" instead of being split.
                    ShipmentModel info = DBSelect.getShipmentTable();
                    String ConsignorState;
                    if (info.ConsignorState.equalsIgnoreCase(""))
                        ConsignorState = "";
                    else
                        ConsignorState = info.ConsignorState.trim().split(":")[1];

                    String ConsigneeState;
                    if (info.ConsigneeState.equalsIgnoreCase(""))
                        ConsigneeState = "";
                    else
                        ConsigneeState = info.ConsigneeState.trim().split(":")[1];

                    String ConsigneeCountry;
                    if (info.ConsigneeCountry.equalsIgnoreCase("")) {
                        ConsigneeCountry = "";
                    } else
                        ConsigneeCountry = info.ConsigneeCountry.trim().split(":")[1].trim();

                    String packetType = info.PacketType.trim().split(":")[1].trim();


                    String weightTotalValueType;
                    if (info.WeightTotalValueType.equalsIgnoreCase(""))
                        weightTotalValueType = "";
                    else
                        weightTotalValueType = info.WeightTotalValueType.split(":")[1].trim();


                    String ActualWeight, VolWeight, WeightCharged;

                    // With no rows in the weight table, the single-package actual, volumetric and
                    // charged weights are used; otherwise the totals across weight rows are sent.
                    if (DBSelect.getWeightCount() == 0) {
                        ActualWeight = info.WeightActualWeight;
                        VolWeight = info.WeightVolWeight;
                        WeightCharged = info.WeightChargeWeight;
                    } else {
                        ActualWeight = info.WeightTotalWeight;
                        VolWeight = info.WeightTotalDimensionalWeight;
                        WeightCharged = info.WeightTotalChargeWeight;

                    }

                    // For any packet other than CSB-V, the CSB-V invoice fields are reset: flags
                    // "0", numbers and LUT dates empty, invoice dates from dpm. Both tables are
                    // written back before the request is built, so the stored record matches what
                    // is sent.
                    if (!info.PacketType.equalsIgnoreCase("CSB-V:CSB-V")) {
                        info.TermOfInovice = "";
                        info.WhetherExportUsingEcommerce = "0";
                        info.WhetherUnderMEISScheme = "0";
                        info.GSTInvoiceNo = "";
                        info.GSTInvoiceDate = dpm.getDate();
                        info.NonGSTInvoiceNo = "";
                        info.NonGSTInvoiceDate = dpm.getDate();
                        info.TotalIGSTPaidIfAny = "0.0";
                        info.WhetherAgainstBondOrUT = "0";
                        info.PIIndicate = "0";
                        info.CSBVAmount = "0.0";
                        info.LutNumber = "0";
                        info.LutIssueDate = "";
                        info.LutTillDate = "";
                        String shipmentID = new SQLiteOpenHelperDBSelect(ShipmentBillAndInvoiceDetailsActivity.this).getShipmentEntryIDFromDB();
                        DBUpdated.updateShipmentCSBVTable(info, shipmentID);
                        DBUpdated.updateShipmentTableByBillAndInvoiceDetails(info, shipmentID);
                    }

                    // "INS" goes out as @PageType, and the response's "Masg" field is compared
                    // with the same value to detect success.
                    String RequestType = "INS";
                    String ShipmentDate = info.ShipmentDate;
                    String AccountNo = SharedPreferenceManager.getAccountNo(ShipmentBillAndInvoiceDetailsActivity.this);
                    String BookedBy = info.BookedBy;
                    String CReferenceNo = info.ReferenceNo;
                    String ClientCountry = SharedPreferenceManager.getCountryCode(ShipmentBillAndInvoiceDetailsActivity.this);
                    String BillTo = "";
                    String ClientCompanyName = SharedPreferenceManager.getCompanyName(ShipmentBillAndInvoiceDetailsActivity.this);
                    String ClientPhoneNo = "";
                    String ClientAddress1 = "";
                    String ClientAddress2 = "";
                    String ClientAddress3 = "";
                    String ClientZip = "";
                    String ClientCity = "";
                    String ClientStateCode = "";
                    String ClientEmail = SharedPreferenceManager.getEmail(ShipmentBillAndInvoiceDetailsActivity.this);
                    String ConsignorCompany = info.ConsignorCompanyName;
                    String Consignor = info.ConsignorName;
                    String ConsignorPhoneNo = info.ConsignorPhone;
                    String ConsignorAddress1 = info.ConsignorAddress1;
                    String ConsignorAddress2 = info.ConsignorAddress2;
                    String ConsignorAddress3 = info.ConsignorAddress3;
                    String ConsignorZip = info.ConsignorZipCode;
                    String ConsignorCity = info.ConsignorCity;
                    String ConsignorStateCode = ConsignorState;
                    String ConsignorEmail = info.ConsignorEmail;
                    String ConsignorGST = info.ConsignorGSTIN;
                    String ConsignorIEC = info.ConsignorIEC;
                    String ConsigneeCoutryCode = ConsigneeCountry;
                    String ConsigneeCP = info.ConsigneeCompanyName;
                    String ConsigneeConsigneeName = info.ConsigneeConsigneeName;
                    String ConsigneeAddress1 = info.ConsigneeAddress1;
                    String ConsigneeAddress2 = info.ConsigneeAddress2;
                    String ConsigneeAddress3 = info.ConsigneeAddress3;
                    String ConsigneeZipCode = info.ConsigneeZip;
                    String ConsigneeCity = info.ConsigneeCity;
                    String ConsigneeStateCode = ConsigneeState;
                    String ConsigneePhoneNo = info.ConsigneePhone;
                    String ConsigneeEmail = info.ConsigneeEmail;
                    String ConsigneeGST = info.ConsigneeGSTIN;
                    String ConsigneeIEC = info.ConsigneeIEC;
                    String TotalPacket = info.WeightPieces;
                    String weight = ActualWeight;
                    String TotalValue = info.WeightTotalValue;
                    String CurrencyCode = weightTotalValueType;
                    String PacketTypes = packetType;
                    String PaymentType = info.PacketPaymentType;
                    String Description = info.InvoiceDescription;
                    // CreatedBy is the stored employee code turned into a string.
                    String CreatedBy = String.valueOf(SharedPreferenceManager.getECode(ShipmentBillAndInvoiceDetailsActivity.this));
                    String BCode = SharedPreferenceManager.getBCode(ShipmentBillAndInvoiceDetailsActivity.this);
                    String IPAddress = "Android";
                    String VolumetricWeight = VolWeight;
                    String BookingWeight = info.WeightActualWeightType;
                    String IsArePackageIdentical = info.IdenticalPackages;
                    String ServiceCategory = info.PacketServiceCat;
                    String MarketPlace = info.MarketPlace;
                    String RequestNo = "";
                    String ForwardingNo = "";
                    String ForwardingParty = "";
                    String AddWeightDetail = info.WeightXML;
                    String AddDescriptionDetail = info.BillXML;
                    String DutiesPaidBy = info.PacketDutiesPaidBy;
                    // Fixed values sent with every booking from this screen.
                    String IsAwbNoForEachPcs = "0";
                    // Empty dimensions and amounts are sent as "0" rather than empty strings.
                    String PickupLength = info.WeightLength.trim().isEmpty() ? "0" : info.WeightLength.trim();
                    String PickupBreadth = info.WeightBreadth.trim().isEmpty() ? "0" : info.WeightBreadth.trim();
                    String PickupHeight = info.WeightHeight.trim().isEmpty() ? "0" : info.WeightHeight.trim();
                    String OverAllTotal = info.InvoiceOverAllTotal.trim().isEmpty() ? "0" : info.InvoiceOverAllTotal.trim();
                    String chkDescription = "0";
                    String IsSameAsConsignor = "0";
                    String PickupAddress = "pickAddress";
                    String BillAmount = info.BillBillAmount;
                    String AwbNo = info.AwbNo;
                    String CommercialCharge = info.CommCharge.trim().isEmpty() ? "0" : info.CommCharge.trim();
                    String GSTAmount = info.BillGSTAmount.trim().isEmpty() ? "0" : info.BillGSTAmount;
                    String ConsignorPANNo = info.ConsignorPANNo;
                    String ConsigneePanNo = info.ConsigneePANNo;
                    String TermofInvoice = info.TermOfInovice;
                    // Yes/no answers are stored as text; only a case-insensitive "YES" becomes
                    // "1", so the "0" placed above for non CSB-V packets also yields "0".
                    String ExportEcommerce = info.WhetherExportUsingEcommerce.equalsIgnoreCase("YES") ? "1" : "0";
                    String MEICScheme = info.WhetherUnderMEISScheme.equalsIgnoreCase("YES") ? "1" : "0";
                    String GSTInvoice = info.GSTInvoiceNo;
                    String GSTInvoiceDate = info.GSTInvoiceDate;
                    String NonGSTInvoiceNo = info.NonGSTInvoiceNo;
                    String NonGSTInvoiceDate = info.NonGSTInvoiceDate;
                    String TotalIGSTPaidIfAny = info.TotalIGSTPaidIfAny;
                    String WhetherAgainstBondOrUT = info.WhetherAgainstBondOrUT.equalsIgnoreCase("YES") ? "1" : "0";
                    String PIIndicate = info.PIIndicate.trim().equalsIgnoreCase("YES") ? "1" : "0";
                    String CSBVAmount = info.CSBVAmount.isEmpty() ? "0" : info.CSBVAmount;
                    String LUTNumber = info.LutNumber;
                    String LUTIssueDate = info.LutIssueDate;
                    String LUTTillDate = info.LutTillDate;
                    String EntrySource = "Android";


                    // Parameter names and values are matched purely by position in the two arrays,
                    // so a parameter must be added or removed at the same index in both.
                    // @ConsignorCountryCode is always sent empty, @Consignee takes the consignee
                    // name, and @CurrencyName takes the currency part of the total-value type.
                    return ServiceRequestResponse.getJSONString("Sp_SavePickUpBooking", new String[]{"@PageType", "@ConsignorCountryCode", "@ShipmentDate",
                            "@AccountNo", "@BookedBy", "@CReferenceNo", "@ClientCountry", "@BillTo", "@ClientCompanyName", "@ClientPhoneNo", "@ClientAddress1", "@ClientAddress2",
                            "@ClientAddress3", "@ClientZip", "@ClientCity", "@ClientStateCode", "@ClientEmail", "@ConsignorCompany", "@Consignor", "@ConsignorPhoneNo",
                            "@ConsignorAddress1", "@ConsignorAddress2", "@ConsignorAddress3", "@ConsignorZip", "@ConsignorCity", "@ConsignorStateCode", "@ConsignorEmail",
                            "@ConsignorGST", "@ConsignorIEC", "@ConsigneeCountryCode", "@ConsigneeCP", "@Consignee", "@ConsigneeAddress1", "@ConsigneeAddress2",
                            "@ConsigneeAddress3", "@ConsigneeZip", "@ConsigneeCity", "@ConsigneeStateCode", "@ConsigneePhoneNo", "@ConsigneeEmail", "@ConsigneeGST",
                            "@ConsigneeIEC", "@TotalPacket", "@Weight", "@WeightCharged", "@TotalValue", "@CurrencyName", "@PacketType", "@PaymentType", "@Description",
                            "@CreatedBy", "@BCode", "@IPAddress", "@VolumetricWeight", "@BookingWeight", "@IsArePackageIdentical", "@ServiceCategory", "@MarketPlace",
                            "@RequestNo", "@ForwardingNo", "@ForwardingParty", "@AddWeightDetail", "@AddDescriptionDetail", "@DutiesPaidBy", "@IsAwbNoForEachPcs", "@PickupLength",
                            "@PickupBreadth", "@PickupHeight", "@OverAllTotal", "@chkDescription", "@IsSameAsConsignor", "@PickupAddress", "@BillAmount", "@AwbNo", "@CommercialCharge",
                            "@GSTAmount","@ConsignorPANNo","@ConsigneePanNo","@TermofInvoice","@ExportEcommerce","@MEICScheme","@GSTInvoice","@GSTInvoiceDate","@NonGSTInvoiceNo","@NonGSTInvoiceDate"
                            ,"@TotalIGST","@BondorUT","@PIIndicate","@CSBVAmount","@LUTNumber","@LUTIssueDate","@LUTTillDate","@EntrySource"}, new String[]{RequestType, "", ShipmentDate,
                            AccountNo, BookedBy, CReferenceNo, ClientCountry, BillTo, ClientCompanyName, ClientPhoneNo, ClientAddress1, ClientAddress2,
                            ClientAddress3, ClientZip, ClientCity, ClientStateCode, ClientEmail, ConsignorCompany, Consignor, ConsignorPhoneNo,
                            ConsignorAddress1, ConsignorAddress2, ConsignorAddress3, ConsignorZip, ConsignorCity, ConsignorStateCode, ConsignorEmail,
                            ConsignorGST, ConsignorIEC, ConsigneeCoutryCode, ConsigneeCP, ConsigneeConsigneeName, ConsigneeAddress1, ConsigneeAddress2,
                            ConsigneeAddress3, ConsigneeZipCode, ConsigneeCity, ConsigneeStateCode, ConsigneePhoneNo, ConsigneeEmail, ConsigneeGST,
                            ConsigneeIEC, TotalPacket, weight, WeightCharged, TotalValue, CurrencyCode, PacketTypes, PaymentType, Description,
                            CreatedBy, BCode, IPAddress, VolumetricWeight, BookingWeight, IsArePackageIdentical, ServiceCategory, MarketPlace,
                            RequestNo, ForwardingNo, ForwardingParty, AddWeightDetail, AddDescriptionDetail, DutiesPaidBy, IsAwbNoForEachPcs, PickupLength,
                            PickupBreadth, PickupHeight, OverAllTotal, chkDescription, IsSameAsConsignor, PickupAddress, BillAmount, AwbNo, CommercialCharge,
                            GSTAmount, ConsignorPANNo, ConsigneePanNo, TermofInvoice, ExportEcommerce, MEICScheme, GSTInvoice, GSTInvoiceDate, NonGSTInvoiceNo,
                            NonGSTInvoiceDate, TotalIGSTPaidIfAny, WhetherAgainstBondOrUT,PIIndicate,CSBVAmount, LUTNumber, LUTIssueDate,
                            LUTTillDate,EntrySource}, null, null, null, null, null, null, ShipmentBillAndInvoiceDetailsActivity.this);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // The shared progress dialog is dismissed before the response is inspected.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (s != null && !s.isEmpty()) {
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // Missing "Masg" or "Msg" keys throw JSONException, which is caught
                            // and shown to the user as an error.
                            String resMsg = jsonObject.getString("Masg");
                            String Msg = jsonObject.getString("Msg");
                            // On success the returned Msg is appended to the confirmation text.
                            // Local cleanup happens only when the user taps the dialog: the
                            // shipment, bill-invoice and weight tables and the shipment
                            // preferences are cleared, so the next booking starts empty.
                            if (resMsg.equalsIgnoreCase("INS")) {
                                adm.showDialog("Status!", "Shipment Created Successfully.AWB Number is" + Msg, false, new ICustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        DBDelete.DeleteTableShipment();
                                        DBDelete.RecordBillInoviceTable();
                                        DBDelete.RecordWeightTable();
                                        SharedPreferenceManager.removeShipomentSharedPreference(ShipmentBillAndInvoiceDetailsActivity.this);
                                        Intent intent = new Intent(ShipmentBillAndInvoiceDetailsActivity.this, HomeScreenActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                }, null);
                            } else {
                                // Any other status text is shown as the error, and all local data
                                // is kept so the user can save again.
                                adm.showDialog("Error!", resMsg, false, null, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            adm.showDialog("Error!", e.getMessage(), false, null, null);
                        }
                    }
                }
            }.execute();

        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentBillAndInvoiceDetailsActivity.this, e.getMessage());
        }
    }

    /**
     * Requests the shipper's bill amount from "SP_GetAmountBillForShipper" for this shipment's
     * route, service category and weights, then derives the GST and total fields on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void getBill() {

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
                    protected String doInBackground(Void... voids) {
                        ShipmentModel info = DBSelect.getShipmentBill();
                        Date date = new Date();
                        // The booking date sent is today's date formatted as dd-MMM-yyyy with
                        // English month abbreviations, regardless of the device locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

                        String AccountNo = SharedPreferenceManager.getAccountNo(ShipmentBillAndInvoiceDetailsActivity.this);
                        String ConsignorCountry = SharedPreferenceManager.getCountryCode(ShipmentBillAndInvoiceDetailsActivity.this);
                        String ConsigorCity = info.ConsignorCity;
                        // Country and packet type are stored as "code:name"; only the part after
                        // the colon is sent.
                        String ConsigneeCountry = info.ConsigneeCountry.trim().split(":")[1].trim();
                        String ConsigneeCity = info.ConsigneeCity;
                        String ServicC = info.PacketServiceCat;
                        String ActualWeight, VolWeight, WeightCharged;

                        // Same weight choice as the save path: single-package weights when the
                        // weight table is empty, totals otherwise, trimmed here before sending.
                        if (DBSelect.getWeightCount() == 0) {
                            ActualWeight = info.WeightActualWeight.trim();
                            VolWeight = info.WeightVolWeight.trim();
                            WeightCharged = info.WeightChargeWeight.trim();

                        } else {
                            ActualWeight = info.WeightTotalWeight.trim();
                            VolWeight = info.WeightTotalDimensionalWeight.trim();
                            WeightCharged = info.WeightTotalChargeWeight.trim();
                        }
                        String BCode = SharedPreferenceManager.getBCode(ShipmentBillAndInvoiceDetailsActivity.this);
                        String bookingDate = sdf.format(date);
                        String ConsigneeZip = info.ConsigneeZip;
                        String BookingWeightUnit = info.WeightActualWeightType;
                        String OriginCountryCode = SharedPreferenceManager.getCountryCode(ShipmentBillAndInvoiceDetailsActivity.this);
                        String PacketType = info.PacketType.trim().split(":")[1];

                        return ServiceRequestResponse.getJSONString("SP_GetAmountBillForShipper", new String[]{"@AccountNo", "@ConsignorCountryCode", "@ConsignorCity",
                                "@ConsigneeCountryCode", "@ConsigneeCity", "@ServiceCategory", "@ActualWeight", "@VolWeight", "@WeightCharged", "@BCode", "@BookingDate",
                        "@ConsigneeZip","@BookingWeightUnit","@OriginCountryCode","@PacketType"}, new String[]{AccountNo, ConsignorCountry, ConsigorCity,
                                ConsigneeCountry, ConsigneeCity, ServicC, ActualWeight, VolWeight, WeightCharged, BCode, bookingDate,ConsigneeZip,
                        BookingWeightUnit,OriginCountryCode,PacketType}, null, null, null, null, null, null, ShipmentBillAndInvoiceDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (s != null && !s.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                double billAmount = jsonObject.getDouble("AmountBill");


                                // The CSB-V amount and commission text were set during onCreate,
                                // either a prefilled amount or "0.0", so both parse as numbers
                                // here.
                                double csb = Double.parseDouble(edt_csbvAmount.getText().toString());
                                // The raw amount is shown with String.valueOf, so 500 appears as
                                // "500.0", not in the two-decimal form used for the other fields.
                                edt_billAmount.setText(String.valueOf(billAmount));
                                // The 0.18 multiplier applies to the bill amount plus the CSB-V
                                // amount. Example: amount 500, CSB-V 100 and commission 2000 give
                                // GST (500 + 100) × 0.18 = 108.00 and total 500 + 108 + 2000 + 100
                                // = 2708.00.
                                double GstAmount = (billAmount+csb) * 0.18;
                                double CommCharge = Double.parseDouble(edt_billCoomCharge.getText().toString());
                                double TotalAmount = billAmount + GstAmount + CommCharge+csb;
                                edt_gstAmount.setText(String.format(Locale.US, "%.2f", GstAmount));
                                edt_totalAmount.setText(String.format(Locale.US, "%.2f", TotalAmount));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute();


            } else {
                Toast.makeText(this, "Plaese Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentBillAndInvoiceDetailsActivity.this, e.getMessage());
        }

    }

    /**
     * Holds the rows read from SQLite and renders each as a card with a delete button. It also
     * sums the row totals and serializes the rows to XML for the booking request.
     */
    public class ShipmentBillRecyclerAdapter extends RecyclerView.Adapter<ShipmentBillRecyclerAdapter.ViewHolder> {

        Context context;
        List<ShipmentBillAQndInvoiceModel> list;

        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView txt_destination, txt_units, txt_unitValue, txt_total, txt_hsncode;
            ImageView img_delete;

            public ViewHolder(CardView itemView) {
                super(itemView);
                cardView = itemView;
                img_delete = itemView.findViewById(R.id.img_delete);
                txt_destination = itemView.findViewById(R.id.txt_destination);
                txt_units = itemView.findViewById(R.id.txt_units);
                txt_unitValue = itemView.findViewById(R.id.txt_unitValue);
                txt_total = itemView.findViewById(R.id.txt_total);
                txt_hsncode = itemView.findViewById(R.id.txt_hsncode);
            }
        }

        /**
         * Keeps the given list itself, not a copy, so removals in the delete handler change the
         * list the activity passed in.
         */
        public ShipmentBillRecyclerAdapter(Context context, List<ShipmentBillAQndInvoiceModel> listBill) {
            this.context = context;
            list = listBill;
        }

        /**
         * Sums each row's Total parsed as a double and writes the two-decimal result to
         * edt_overAlltotal as a side effect; an empty list gives 0, shown as "0.00".
         */
        public double totalValue() {
            double totalValue = 0;
            for (int i = 0; i < list.size(); i++) {
                totalValue = totalValue + Double.parseDouble(list.get(i).Total);
            }
            edt_overAlltotal.setText(String.format(Locale.US, "%.2f", totalValue));
            return totalValue;
        }

        /**
         * Builds a DocumentElement root with one AddDescriptionDetail element per row, each
         * holding Description, Units, UnitValue, Total and HSCode in that order. It returns "" if
         * no parser can be configured, or null if the transform fails.
         */
        public String createBillXML() {
            String billXML = "";
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                Document doc = docBuilder.newDocument();
                Element rootElement = doc.createElement("DocumentElement");
                doc.appendChild(rootElement);
                for (int i = 0; i < list.size(); i++) {
                    ShipmentBillAQndInvoiceModel info = list.get(i);
                    Element staff = doc.createElement("AddDescriptionDetail");
                    rootElement.appendChild(staff);
                    Element description = doc.createElement("Description");
                    description.appendChild(doc.createTextNode(info.Description));
                    staff.appendChild(description);
                    Element units = doc.createElement("Units");
                    units.appendChild(doc.createTextNode(info.Units));
                    staff.appendChild(units);
                    Element unitValue = doc.createElement("UnitValue");
                    unitValue.appendChild(doc.createTextNode(info.UnitValue));
                    staff.appendChild(unitValue);
                    Element total = doc.createElement("Total");
                    total.appendChild(doc.createTextNode(info.Total));
                    staff.appendChild(total);
                    // The element is named HSCode even though the model field is HSNCode; the
                    // receiving side reads the element name.
                    Element hsCode = doc.createElement("HSCode");
                    hsCode.appendChild(doc.createTextNode(info.HSNCode));
                    staff.appendChild(hsCode);
                }

                billXML = convertDocumentToString(doc);

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }

            return billXML;
        }

        /**
         * Serializes the DOM with an identity transformer into a StringWriter; the UTF-16 setting
         * only changes the encoding named in the XML declaration, because the result is a Java
         * String.
         */
        private String convertDocumentToString(Document doc) {
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            try {
                transformer = tf.newTransformer();
                StringWriter writer = new StringWriter();
                transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-16");
                transformer.transform(new DOMSource(doc), new StreamResult(writer));
                return writer.getBuffer().toString();
            } catch (TransformerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_invoice_detalis, parent, false);
            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // get element from your dataset at this position
            // replace the contents of the view with that element
            final ShipmentBillAQndInvoiceModel info = list.get(position);
            holder.txt_destination.setText(info.Description);
            holder.txt_units.setText(info.Units);
            holder.txt_unitValue.setText(info.UnitValue);
            holder.txt_total.setText(info.Total);
            holder.txt_hsncode.setText(info.HSNCode);
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes the stored row by its _ID; only a non-zero result removes it from
                    // the list. notifyDataSetChanged rebinds every card, so each position captured
                    // by the handlers stays current after a removal.
                    if (new SQLiteOpenHelperDBDelete(context).RecordBillInvoicetId(info._ID) != 0L) {
                        list.remove(position);
                        notifyDataSetChanged();
                        // Recomputes the sum, which also updates edt_overAlltotal, then hides the
                        // row container once the last row is gone.
                        totalValue();
                        if (list.size() > 0) {
                            linerbill.setVisibility(View.VISIBLE);
                        } else {
                            linerbill.setVisibility(View.GONE);
                        }
                        Toast.makeText(context, "Record Delete", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
