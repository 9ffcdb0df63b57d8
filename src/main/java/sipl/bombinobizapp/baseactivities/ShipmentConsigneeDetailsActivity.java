/*
 * Collects the consignee part of a shipment entry, saves it to the local shipment row and then
 * opens the packet-details screen. Typing in the country, consignee-name and zip fields starts
 * background lookups through ServiceRequestResponse. Their JSON results either feed autocomplete
 * lists or fill the address, contact and tax fields, and each name lookup chains into a full
 * detail lookup. When the next-consignee preference is set, onCreate restores the saved details,
 * and keepSavedDetails stops the first chained detail lookup from replacing them. Next validates
 * the form, updates the row, sets the preference and moves on, while back returns to the consignor
 * screen.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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
import sipl.bombinobizapp.basemodels.ShipmentModel;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBSelect;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBUpdate;

/**
 * UI-thread callbacks and AsyncTask callbacks share the view fields, the suggestion lists and the
 * two lookup flags declared below.
 */
public class ShipmentConsigneeDetailsActivity extends AppCompatActivity {

    /**
     * Bound in findViewById and read back when Next builds the ShipmentModel; the lookups also
     * write into most of them.
     */
    EditText edt_comapny_name,edt_address1,edt_address2,edt_address3,edt_zip,edt_city,edt_state,edt_phone,edit_email,edt_gstin,edt_iec,edt_pan;
    /**
     * Autocomplete fields whose adapters are rebuilt from each lookup response that returns at
     * least one row.
     */
    AutoCompleteTextView edt_country,consignee_name;
    String selectedItem;
    ArrayAdapter arrayAdapterCountry,arrayAdapterConsigneeName;
    /**
     * Reused across lookups: each response clears the list before parsing, then refills it.
     */
    List<String> listCountry = new ArrayList<String>();
    List<String> listConsigneeName = new ArrayList<String>();
    SQLiteOpenHelperDBUpdate DBUpadte;
    SQLiteOpenHelperDBSelect DBSelect;
    ProgressDialog pDialog;
    AlertDialogManager adm;
    ConnectionDetector cd;
    /**
     * Country code for the zip lookup. It is written in onPreExecute on the UI thread and read in
     * doInBackground, which runs after it.
     */
    private String countrycode ="";
    /**
     * Defaults to false. Only the restore path in onCreate sets it, and the next name-lookup
     * response that parses without error clears it.
     */
    private boolean keepSavedDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_consignee_details);

       // Any exception during setup or restore shows the custom exception dialog. The activity
       // stays open with whatever views were already bound.
       try {

           // Show Back Arrow In Support Action Bar
           backArrowInSupportActionBar();

           // Find View By ID
           findViewById();

           // Set BaseDatabase Manager Object in Object of SQLiteOpenHelperDBUpdate Class.
           DBUpadte = new SQLiteOpenHelperDBUpdate(this);
           // One helper is used for the update on Next, and the other for reading the saved
           // consignee here.
           DBSelect = new SQLiteOpenHelperDBSelect(this);

           // Check Next Consignee
           if(SharedPreferenceManager.getNextConsignee(this))
           {
               // A null result leaves the form empty, and keepSavedDetails stays false.
               ShipmentModel shipmentinfo = DBSelect.getShipmentConsignee();

               if(shipmentinfo!=null)
               {
                   // Setting the restored name starts the name lookup; this flag keeps it from
                   // overwriting the saved details
                   keepSavedDetails = true;
                   edt_comapny_name.setText(shipmentinfo.ConsigneeCompanyName);
                   // Setting the country fires the country watcher, so a suggestion lookup starts
                   // for the restored text.
                   edt_country.setText(shipmentinfo.ConsigneeCountry);
                   // The country is already set at this point, so the name watcher's lookup reads
                   // a filled country field when its response arrives.
                   consignee_name.setText(shipmentinfo.ConsigneeConsigneeName);
                   edt_address1.setText(shipmentinfo.ConsigneeAddress1);
                   edt_address2.setText(shipmentinfo.ConsigneeAddress2);
                   edt_address3.setText(shipmentinfo.ConsigneeAddress3);
                   // Setting the zip fires the zip watcher. Its response later overwrites the city
                   // and state restored just below with server values.
                   edt_zip.setText(shipmentinfo.ConsigneeZip);
                   edt_city.setText(shipmentinfo.ConsigneeCity);
                   edt_state.setText(shipmentinfo.ConsigneeState);
                   edt_phone.setText(shipmentinfo.ConsigneePhone);
                   edit_email.setText(shipmentinfo.ConsigneeEmail);
                   edt_gstin.setText(shipmentinfo.ConsigneeGSTIN);
                   edt_iec.setText(shipmentinfo.ConsigneeIEC);
                   edt_pan.setText(shipmentinfo.ConsigneePANNo);
               }
           }
       }
       catch (Exception e)
       {
           // Custom Exception Dialog
           CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsigneeDetailsActivity.this,e.getMessage());
       }
    }

    // ======== Find View By ID
    public void findViewById() {

        // ======= Initialize Connection Detector Object
        cd = new ConnectionDetector(this);

        // ======= Initialize Alert Dialog manager
        adm = new AlertDialogManager(this);

        // ====== Initialize Progress Dialog Object
        pDialog = new ProgressDialog(this);

        edt_country = findViewById(R.id.edt_country);
        edt_comapny_name = findViewById(R.id.edt_comapny_name);
        consignee_name = findViewById(R.id.consignee_name);
        edt_address1 = findViewById(R.id.edt_address1);
        edt_address2 = findViewById(R.id.edt_address2);
        edt_address3 = findViewById(R.id.edt_address3);
        edt_zip = findViewById(R.id.edt_zip);
        edt_city = findViewById(R.id.edt_city);
        edt_state = findViewById(R.id.edt_state);
        edt_phone = findViewById(R.id.edt_phone);
        edit_email = findViewById(R.id.edit_email);
        edt_gstin = findViewById(R.id.edt_gstin);
        edt_iec = findViewById(R.id.edt_iec);
        edt_pan = findViewById(R.id.edt_pan);

        // Every change to the name text either starts a lookup or clears the dependent fields.
        consignee_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke that leaves text starts its own request with the trimmed text.
                // Typing "Acme" starts four requests, for "A", "Ac", "Acm" and "Acme".
                if(s.length() > 0)
                {
                   getConsigneeName(s.toString().trim());
                }
                else
                {
                 // Emptying the name clears the address, city, zip, phone, email, state, GSTIN and
                 // IEC fields. Company name, country and PAN are kept. Clearing the zip also runs
                 // the zip watcher's empty branch.
                 edt_address1.getText().clear();
                    edt_address2.getText().clear();
                    edt_address3.getText().clear();
                    edt_city.getText().clear();
                    edt_zip.getText().clear();
                    edt_phone.getText().clear();

                    edit_email.getText().clear();
                    edt_state.getText().clear();
                    edt_gstin.getText().clear();
                    edt_iec.getText().clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        edt_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including deletion down to empty text. An empty string
                // turns into a LIKE '%' condition, which matches any country name or code.
                getConsigneeCountry(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_zip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Unlike the other lookups, the zip is sent untrimmed. Any non-empty text starts a
                // city and state lookup.
                if(s.length() > 0)
                    getZipCodeStateCity(s.toString());
                else{
                    // An empty zip means there is nothing to look up, so the derived fields are
                    // cleared.
                    edt_state.getText().clear();
                    edt_city.getText().clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    // ======== Create Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The nextmenu resource supplies the action_next item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.nextmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the consignor screen is started explicitly and this
        // activity is finished.
        goBackToHomeAct();
    }

    /**
     * Hides the soft keyboard from whichever view has focus, then opens
     * ShipmentConsignorDetailsActivity and finishes this one.
     */
    public void goBackToHomeAct() {

        // Hide Key Pad
        if (getCurrentFocus() != null) {
            // getCurrentFocus can be null when no view holds focus, which is why it is checked
            // first.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }

        // ==========  BackPressed To ShipmentConsignorDetailsActivity

        Intent back = new Intent(ShipmentConsigneeDetailsActivity.this, ShipmentConsignorDetailsActivity.class);
        startActivity(back);
        finish();
    }

    // Overriding Method onOptionsItemSelected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow is routed through onBackPressed, so it takes the same path
            // back to the consignor screen.
            case android.R.id.home: // ======== Support Action Bar Click Case

                // ========= Call OnBackPressed Method
                onBackPressed();
                return true;

            case R.id.action_next:
                try {

                    // Next requires a network connection even though the save writes to the local
                    // database. When offline, a toast is shown and the event is still consumed.
                    if (cd.checkInternetNetwork()) {

                        // When validation fails, validateConsignee has already shown the error, so
                        // the screen simply stays.
                        if (validateConsignee())
                        {
                            // Every field is trimmed before it is stored, so "  Pune " is saved as
                            // "Pune".
                            ShipmentModel shipmentinfo = new ShipmentModel();

                            // Set ShipmentModel Object Values

                            // Consignee Details
                            shipmentinfo.ConsigneeCountry = edt_country.getText().toString().trim();
                            shipmentinfo.ConsigneeCompanyName = edt_comapny_name.getText().toString().trim();
                            shipmentinfo.ConsigneeConsigneeName = consignee_name.getText().toString().trim();
                            shipmentinfo.ConsigneeAddress1 = edt_address1.getText().toString().trim();
                            shipmentinfo.ConsigneeAddress2 =edt_address2.getText().toString().trim();
                            shipmentinfo.ConsigneeAddress3 =edt_address3.getText().toString().trim();
                            shipmentinfo.ConsigneeZip=edt_zip.getText().toString().trim();
                            shipmentinfo.ConsigneeCity =edt_city.getText().toString().trim();
                            shipmentinfo.ConsigneeState = edt_state.getText().toString().trim();
                            shipmentinfo.ConsigneePhone = edt_phone.getText().toString().trim();
                            shipmentinfo.ConsigneeEmail = edit_email.getText().toString().trim();
                            shipmentinfo.ConsigneeGSTIN = edt_gstin.getText().toString().trim();
                            shipmentinfo.ConsigneeIEC =edt_iec.getText().toString().trim();
                            shipmentinfo.ConsigneePANNo = edt_pan.getText().toString().trim();

                            // Shipment Entry ID
                            SQLiteOpenHelperDBSelect dbselect = new SQLiteOpenHelperDBSelect(ShipmentConsigneeDetailsActivity.this);
                            // The shipment row to update is identified by the entry ID stored in
                            // the local database.
                            String shipmententryid = dbselect.getShipmentEntryIDFromDB();

                            // Update Consignee Details
                            long updateshipmentid = DBUpadte.updateShipmentTableByConsigneeDetails(shipmentinfo,shipmententryid);

                            // A result of -1 is treated as failure: no navigation happens and no
                            // message is shown.
                            if (updateshipmentid != -1) {
                                SharedPreferences sharedPref = getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                // commit writes synchronously, so the flag is stored before the
                                // next screen starts.
                                editor.putBoolean("NextConsignee", true);
                                editor.commit();

                                Intent next = new Intent(ShipmentConsigneeDetailsActivity.this, ShipmentPacketDetailsActivity.class);
                                startActivity(next);
                                finish();
                            }
                        }
                    }
                    else{
                        Toast.makeText(ShipmentConsigneeDetailsActivity.this," Please Connect Internet & Try Again", Toast.LENGTH_SHORT).show();
                    }
                    // Returns true for every outcome reached inside the try, including offline and
                    // failed validation.
                    return true;
                }
                catch (Exception e)
                {
                    // Custom Exception Dialog
                    CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsigneeDetailsActivity.this,e.getMessage());
                }
                // Only the exception path reaches the break and falls through to the superclass
                // handler.
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // Show Back Arrow In Support Action Bar
    public void backArrowInSupportActionBar() {
        // getSupportActionBar returns null when the theme has no action bar. In that case the
        // arrow is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    // Validation
    public boolean validateConsignee() {

        boolean ConsigneeValidateSuccess = false;

        // Checks the country, consignee name, zip and phone, in that order. The first empty one
        // gets an error, focus and a toast, and the rest are not examined. With country and name
        // filled but zip empty, only the zip shows an error. Text is not trimmed here, so spaces
        // alone pass.
        if (edt_country.getText().toString().equalsIgnoreCase("")) {
            edt_country.setError("Please Enter Coutry Name!");
            edt_country.requestFocusFromTouch();
            Toast.makeText(ShipmentConsigneeDetailsActivity.this, "Please Enter Country Name!", Toast.LENGTH_SHORT).show();
        }
        else if (consignee_name.getText().toString().equalsIgnoreCase("")) {
            consignee_name.setError("Please Enter Consignee Name!");
            consignee_name.requestFocusFromTouch();
            Toast.makeText(ShipmentConsigneeDetailsActivity.this, "Please Enter Consignee Name!", Toast.LENGTH_SHORT).show();
        }
        else if (edt_zip.getText().toString().equalsIgnoreCase("")) {
            edt_zip.setError("Please Enter Zip!");
            edt_zip.requestFocusFromTouch();
            Toast.makeText(ShipmentConsigneeDetailsActivity.this, "Please Enter Zip!", Toast.LENGTH_SHORT).show();
        }
        else if (edt_phone.getText().toString().equalsIgnoreCase("")) {
            edt_phone.setError("Please Enter Phone No.!");
            edt_phone.requestFocusFromTouch();
            Toast.makeText(ShipmentConsigneeDetailsActivity.this, "Please Enter Phone No.!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Reached only when all four required fields are non-empty. Address, email and tax
            // fields are optional.
            ConsigneeValidateSuccess = true;
        }
        return ConsigneeValidateSuccess;
    }

    // Doubles single quotes so typed text stays inside its SQL string literal
    private static String escapeSqlLiteral(String value) {
        // Example: O'Neil becomes O''Neil, and null is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    // Get Consignee Country
    @SuppressLint("StaticFieldLeak")
    public void getConsigneeCountry(final String country) {

        try {

            if (cd.checkInternetNetwork()) {
                // AsyncTask.execute queues each request on the default background executor. Each
                // keystroke adds one task.
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {

                        String safeCountry = escapeSqlLiteral(country);
                        String[] BindCountryKeys = {"@Field", "@Table", "@Cond"};
                        // Fills the field, table and condition parts of the query. Typing "In"
                        // gives the condition (FM.DestinationCountryCode like 'In%' Or
                        // CM.CountryName like 'In%'). It returns at most 10 distinct rows shaped
                        // "NAME : CODE".
                        String[] BindCountryValues = {"Distinct top 10 (CM.CountryName+' : '+FM.DestinationCountryCode) As CountryName", "FlightNoMaster FM Left Outer Join CountryMaster CM On FM.DestinationCountryCode=CM.CountryCode", "(FM.DestinationCountryCode like '" + safeCountry + "%' Or CM.CountryName like '" + safeCountry + "%') Order By CountryName"};
                        return ServiceRequestResponse.getJSONString("SP_BindWebService", BindCountryKeys, BindCountryValues, null, null, null, null, null, null, ShipmentConsigneeDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String JSONRESPONE) {
                        super.onPostExecute(JSONRESPONE);
                        // The list is cleared before the response is checked, so an empty or
                        // failed response empties it. The adapter is not replaced in that case.
                        listCountry.clear();

                        if (JSONRESPONE != null && !JSONRESPONE.isEmpty())
                        {
                            try {
                                String Countryiterator = "";
                                JSONArray jsonArray = new JSONArray(JSONRESPONE);

                                // A first element carrying an Error key marks the whole response
                                // as failed. An empty array makes getJSONObject(0) throw
                                // JSONException, which is caught below.
                                boolean jsonerror = jsonArray.getJSONObject(0).has("Error");
                                if (!jsonerror)
                                {

                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        Countryiterator = jsonArray.getJSONObject(i).getString("CountryName");

                                        listCountry.add(Countryiterator);
                                    }

                                    // The adapter is rebuilt only when at least one country came
                                    // back.
                                    if (listCountry.size() > 0)
                                    {

                                        arrayAdapterCountry = new ArrayAdapter<String>(ShipmentConsigneeDetailsActivity.this, android.R.layout.select_dialog_item, listCountry);
                                        // A threshold of 1 shows suggestions after the first typed
                                        // character.
                                        edt_country.setThreshold(1);
                                        edt_country.setAdapter(arrayAdapterCountry);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute();
            }
            else
            {
                Toast.makeText(ShipmentConsigneeDetailsActivity.this, "Plaese Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            // Custom Exception Dialog
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsigneeDetailsActivity.this,e.getMessage());
        }

    }

    // Get Consignee Name
    @SuppressLint("StaticFieldLeak")
    public void getConsigneeName(final String consigeeName) {

        try {

            if (cd.checkInternetNetwork()) {


                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {

                        String[] BindConsigneeNameKeys = {"@Field", "@Table", "@Cond"};
                        // Prefix match on names stored for the logged-in account number, returning
                        // at most 20 distinct names in sorted order.
                        String[] BindConsigneeNameValues = {"Distinct top 20 Consignee", "PickUpMaster", "AccountNo='" + SharedPreferenceManager.getAccountNo(ShipmentConsigneeDetailsActivity.this) + "' And (Consignee like '" + escapeSqlLiteral(consigeeName) + "%') " + " Order By Consignee"};
                        return ServiceRequestResponse.getJSONString("SP_BindWebService", BindConsigneeNameKeys, BindConsigneeNameValues, null, null, null, null, null, null, ShipmentConsigneeDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String JSONRESPONE) {
                        super.onPostExecute(JSONRESPONE);
                        listConsigneeName.clear();

                        if (JSONRESPONE != null && !JSONRESPONE.isEmpty()) {

                            try {
                                String consigneenameiterator = "";
                                JSONArray jsonArray = new JSONArray(JSONRESPONE);


                                // Same failure convention as the country lookup. An empty array
                                // throws and skips the detail lookup too.
                                boolean jsonerror = jsonArray.getJSONObject(0).has("Error");
                                if (!jsonerror) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        consigneenameiterator = jsonArray.getJSONObject(i).getString("Consignee");

                                        listConsigneeName.add(consigneenameiterator);
                                    }

                                    // The adapter is rebuilt only when at least one name came
                                    // back.
                                    if (listConsigneeName.size() > 0) {

                                        arrayAdapterConsigneeName = new ArrayAdapter<String>(ShipmentConsigneeDetailsActivity.this, android.R.layout.select_dialog_item, listConsigneeName);
                                        consignee_name.setThreshold(1);
                                        consignee_name.setAdapter(arrayAdapterConsigneeName);
                                    }
                                }

                                // The code after the colon of "NAME : CODE", or the text as typed when it has none
                                String CountryCode = edt_country.getText().toString().replaceAll(".*:", "").trim();
                                // This runs even when the suggestion response held an Error
                                // object. It uses the field's current text, which may be a partial
                                // prefix, rather than the value that started this request.
                                if (!keepSavedDetails)
                                    getConsigneeDetails(consignee_name.getText().toString().trim(), CountryCode);
                                // Clearing the flag here lets every later name response trigger
                                // the detail lookup again. An empty response body returns before
                                // this line, so the flag stays set.
                                keepSavedDetails = false;


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute();

            } else {
                Toast.makeText(ShipmentConsigneeDetailsActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            // Custom Exception Dialog
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsigneeDetailsActivity.this,e.getMessage());
        }
    }

    // Get Consignee Details
    @SuppressLint("StaticFieldLeak")
    public void getConsigneeDetails(final String ConsigneeName, final String ConsigneeCountry) {

        try {

            if (cd.checkInternetNetwork()) {


                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {

                        // The name, country code, BCode and account number go as separate key and
                        // value pairs instead of being built into condition text, so
                        // escapeSqlLiteral is not applied here.
                        String[] BindConsigneeDetailKeys = {"@ConsigneeName", "@ConsigneeCountry", "@BCode", "@AccountNo"};
                        String[] BindConsigneeDetailValues = {ConsigneeName, ConsigneeCountry, SharedPreferenceManager.getBCode(ShipmentConsigneeDetailsActivity.this), SharedPreferenceManager.getAccountNo(ShipmentConsigneeDetailsActivity.this)};
                        return ServiceRequestResponse.getJSONString("Sp_GetPickUpConsigneeDetail", BindConsigneeDetailKeys, BindConsigneeDetailValues, null, null, null, null, null, null, ShipmentConsigneeDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String JSONRESPONE) {
                        super.onPostExecute(JSONRESPONE);

                        if (JSONRESPONE != null && !JSONRESPONE.isEmpty()) {
                            try {

                                JSONArray jsonArray = new JSONArray(JSONRESPONE);

                                // An Error object, or an empty array that throws, leaves all
                                // fields as they were.
                                boolean jsonerror = jsonArray.getJSONObject(0).has("Error");
                                if (!jsonerror) {

                                    // Only the first row is used, even if the procedure returns
                                    // more than one.
                                    JSONObject getdetailobj = jsonArray.getJSONObject(0);

                                    // getString returns the text "null" for JSON nulls. Any
                                    // case-insensitive "null" becomes an empty field.
                                    edt_address1.setText(getdetailobj.getString("Address1").equalsIgnoreCase("null") ? "" : getdetailobj.getString("Address1"));
                                    edt_address2.setText(getdetailobj.getString("Address2").equalsIgnoreCase("null") ? "" : getdetailobj.getString("Address2"));
                                    edt_address3.setText(getdetailobj.getString("Address3").equalsIgnoreCase("null") ? "" : getdetailobj.getString("Address3"));
                                    edt_city.setText(getdetailobj.getString("City").equalsIgnoreCase("null") ? "" : getdetailobj.getString("City"));
                                    // Setting the zip fires the zip watcher, so city and state set
                                    // here are later replaced by the zip lookup's result.
                                    edt_zip.setText(getdetailobj.getString("Zip").equalsIgnoreCase("null") ? "" : getdetailobj.getString("Zip"));
                                    edt_phone.setText(getdetailobj.getString("PhoneNo").equalsIgnoreCase("null") ? "" : getdetailobj.getString("PhoneNo"));
                                    edit_email.setText(getdetailobj.getString("Email").equalsIgnoreCase("null") ? "" : getdetailobj.getString("Email"));
                                    edt_state.setText(getdetailobj.getString("ConsigneeStateName").equalsIgnoreCase("null") ? "" : getdetailobj.getString("ConsigneeStateName"));
                                    edt_gstin.setText(getdetailobj.getString("ConsigneeGSTIN").equalsIgnoreCase("null") ? "" : getdetailobj.getString("ConsigneeGSTIN"));
                                    // PAN is not filled from this response and keeps whatever was
                                    // typed or restored.
                                    edt_iec.setText(getdetailobj.getString("ConsigneeIEC").equalsIgnoreCase("null") ? "" : getdetailobj.getString("ConsigneeIEC"));

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute();

            } else {
                Toast.makeText(ShipmentConsigneeDetailsActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            // Custom Exception Dialog
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsigneeDetailsActivity.this,e.getMessage());
        }
    }

    // Get ZipCode  State  And  City
    @SuppressLint("StaticFieldLeak")
    public void getZipCodeStateCity(final String zipCode) {

        try {

            if (cd.checkInternetNetwork()) {


                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        // Country Code Of Selected Country
                        countrycode =  edt_country.getText().toString().replaceAll(".*:", "").trim();

                    }

                    @Override
                    protected String doInBackground(Void... voids) {

                        String[] BindZipKeys = {"@Zip","@ConsignorCountry"};
                        // The zip goes as typed, and the country code comes from the field read in
                        // onPreExecute.
                        String[] BindZipValues = {zipCode, countrycode};
                        return ServiceRequestResponse.getJSONString("Sp_GetConsignorStateCity", BindZipKeys, BindZipValues, null, null, null, null, null, null, ShipmentConsigneeDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String JSONRESPONE) {
                        super.onPostExecute(JSONRESPONE);

                        if (JSONRESPONE != null && !JSONRESPONE.isEmpty()) {
                            try {

                                JSONArray jsonArray = new JSONArray(JSONRESPONE);

                                // An Error first element or an empty array leaves the city and
                                // state untouched.
                                boolean jsonerror = jsonArray.getJSONObject(0).has("Error");
                                if (!jsonerror) {

                                    JSONObject getdetailobj = jsonArray.getJSONObject(0);

                                    // City comes from the City key and state from the
                                    // ConsignorStateName key of the first row. A "null" in any
                                    // case becomes an empty field.
                                    edt_city.setText(getdetailobj.getString("City").equalsIgnoreCase("null") ? "" : getdetailobj.getString("City"));
                                    edt_state.setText(getdetailobj.getString("ConsignorStateName").equalsIgnoreCase("null") ? "" : getdetailobj.getString("ConsignorStateName"));

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute();

            } else {
                Toast.makeText(ShipmentConsigneeDetailsActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            // Custom Exception Dialog
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsigneeDetailsActivity.this,e.getMessage());
        }
    }
}
