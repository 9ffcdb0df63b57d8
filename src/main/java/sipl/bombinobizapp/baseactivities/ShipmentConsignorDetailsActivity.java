/*
 * Runs the consignor (sender) step of a shipment entry. The form is filled from the user's stored
 * preferences, from remote stored-procedure calls made through ServiceRequestResponse, or from a
 * locally saved draft shipment row, and on "next" it is checked and written into the local
 * shipment table before the consignee screen opens. onCreate binds the views, seeds the consignor
 * name and starts two background requests: one for name suggestions and one for the consignor's
 * address types. The address-type result builds the pickup spinner and, unless getNextConsignor
 * reports a draft, loads the registered address. Spinner picks, zip edits and name edits each
 * start further AsyncTasks whose onPostExecute writes straight into the EditText fields, so
 * whichever response arrives last decides what is shown. adressTypeModelList and
 * pickupAddressShown are shared between the address-type request and the spinner listener.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.bombinobizapp.R;
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.CustomAlertDialog;
import sipl.bombinobizapp.basemodels.AdressTypeModel;
import sipl.bombinobizapp.basemodels.ShipmentModel;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBSelect;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBUpdate;

public class ShipmentConsignorDetailsActivity extends AppCompatActivity {
    EditText edt_comapny_name,edt_phone,edt_address1,edt_address2,edt_address3;
    EditText edt_zip,edt_city,edt_iec,edt_state,edt_consignor_email,edt_gstin,edt_pan_no;
    /**
     * Adapter behind the name dropdown. It is replaced only when a suggestion response holds at
     * least one name; otherwise the previous adapter stays attached.
     */
    ArrayAdapter arrayConsignorName;
    ProgressDialog pDialog;
    ConnectionDetector cd;
    SQLiteOpenHelperDBUpdate DBUpdated;
    SQLiteOpenHelperDBSelect DBSelect;
    List<String> PickupAddress=new ArrayList<>();
    /**
     * Names from the latest suggestion response. It is cleared at the start of every suggestion
     * callback, so an empty or error response leaves it empty.
     */
    List<String> listConsignorName = new ArrayList<>();
    AutoCompleteTextView consignor_name;
    Spinner spn_pickup_add;
    /**
     * Address types for the current consignor, each with the numeric CAID that
     * getConsignorDetailsonChange sends to the server. Spinner position 0 is the synthetic
     * registered-address entry, so a non-empty list is also the spinner listener's signal that
     * types have loaded.
     */
    List<AdressTypeModel> adressTypeModelList=new ArrayList<>();
    /**
     * Spinner labels built from adressTypeModelList, with "--Registered Address--" always placed
     * first.
     */
    List<String> addresslist=new ArrayList<>();
    /**
     * True once a named pickup address has been loaded into the fields. It lets position 0 reload
     * the registered address only when the user switches back from a pickup address. It starts
     * false, so the spinner's initial position-0 selection does not start a reload.
     */
    boolean pickupAddressShown;
    /**
     * Order matters here. Views must be bound before anything touches them, and the name and draft
     * values are set before the text watchers are attached, so those setText calls start no
     * suggestion or zip lookups. The two requests started next finish after onCreate returns and
     * can overwrite what is shown then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment__consignor__details);
        try
        {
            backArrowInSupportActionBar();
            hideSoftKeyBoardWithDelay();
            findViewById();
            fillDataInEditText();
            // The seeded name is the value the suggestion and address-type requests below read,
            // because both are called with the trimmed field text.
            consignor_name.setText(SharedPreferenceManager.getEName(ShipmentConsignorDetailsActivity.this));
            getConsigneorName(consignor_name.getText().toString().trim());
            getAddressType(consignor_name.getText().toString().trim());
            DBUpdated=new SQLiteOpenHelperDBUpdate(ShipmentConsignorDetailsActivity.this);
            DBSelect=new SQLiteOpenHelperDBSelect(ShipmentConsignorDetailsActivity.this);

            // When this flag is true, the fields are restored from the local draft row.
            // getAddressType's callback checks the same flag and skips loading the registered
            // details, so the draft values stay unless the user changes the spinner. A null draft
            // row leaves the seeded name and empty fields.
            boolean nextFlag = SharedPreferenceManager.getNextConsignor(ShipmentConsignorDetailsActivity.this);
            if (nextFlag == true)
            {
                ShipmentModel shipmentinfo=DBSelect.getShipmentConsignor();
                if (shipmentinfo!=null)
                {
                    consignor_name.setText(shipmentinfo.ConsignorName);
                    edt_phone.setText(shipmentinfo.ConsignorPhone);
                    edt_address1.setText(shipmentinfo.ConsignorAddress1);
                    edt_address2.setText(shipmentinfo.ConsignorAddress2);
                    edt_address3.setText(shipmentinfo.ConsignorAddress3);
                    edt_zip.setText(shipmentinfo.ConsignorZipCode);
                    edt_city.setText(shipmentinfo.ConsignorCity);
                    edt_state.setText(shipmentinfo.ConsignorState);
                    edt_consignor_email.setText(shipmentinfo.ConsignorEmail);
                    edt_gstin.setText(shipmentinfo.ConsignorGSTIN);
                    edt_iec.setText(shipmentinfo.ConsignorIEC);
                    edt_pan_no.setText(shipmentinfo.ConsignorPANNo);
                }
            }
            // Spinner position 0 is the registered address and every other position is a pickup
            // address. For example, with labels [registered, "Office", "Warehouse"], picking
            // "Office" finds the model whose AddressType matches, sets pickupAddressShown and
            // fetches that address by CAID. Picking position 0 afterwards reloads the registered
            // details through getConsignorDetails.
            spn_pickup_add.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // An empty list means the address types have not arrived, or came back with an
                    // error, so selections are ignored.
                    if (adressTypeModelList.size() > 0)
                    {
                        // The registered address reloads when it is picked again after a pickup address
                        if (i == 0 && pickupAddressShown)
                        {
                            pickupAddressShown = false;
                            getConsignorDetails(consignor_name.getText().toString().trim());
                        }
                        // Matching is by label (trimmed, case-insensitive), not by position. If
                        // two address types share a label, each match starts its own request and
                        // the later response decides the fields.
                        for (AdressTypeModel m : adressTypeModelList)
                        {
                            if (m.AddressType.equalsIgnoreCase(spn_pickup_add.getSelectedItem().toString().trim()))
                            {
                                pickupAddressShown = true;
                                getConsignorDetailsonChange(consignor_name.getText().toString().trim(), m.CAID);
                            }

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {

                }
            });
            // Each change to the zip text sends a lookup for the whole current text. Typing 1, 1,
            // 0 sends "1", "11" and "110" as three separate requests. Programmatic setText calls
            // also fire this watcher, so a zip loaded from the server is looked up again and can
            // replace the city and state that came with it.
            edt_zip.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {
                    if (charSequence.length() > 0)
                    {
                        getZipCodeStateCity(charSequence.toString());
                    }
                    else {
                        // An emptied zip clears the values derived from it, so no stale city or
                        // state is left behind.
                        edt_state.getText().clear();
                        edt_city.getText().clear();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // A non-empty name refreshes the suggestion list for that prefix. Emptying the name
            // clears the listed address and contact fields. Clearing the zip there also fires the
            // zip watcher, which clears state and city a second time. getConsignorDetailsonChange
            // sets this field too, so loading a pickup address also starts a new suggestion
            // request.
            consignor_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() > 0)
                    {
                        getConsigneorName(charSequence.toString().trim());
                    }
                    else {
                        edt_address1.getText().clear();
                        edt_address2.getText().clear();
                        edt_address3.getText().clear();
                        edt_city.getText().clear();
                        edt_zip.getText().clear();
                        edt_phone.getText().clear();
                        edt_consignor_email.getText().clear();
                        edt_state.getText().clear();
                        edt_gstin.getText().clear();
                        edt_iec.getText().clear();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }
        catch (Exception ex)
        {
            // Any exception during setup is shown in a dialog, and the activity stays open with
            // whatever had been bound up to that point.
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsignorDetailsActivity.this, ex.getMessage());
        }
    }
    /**
     * This is an overload with no arguments; each line calls the inherited findViewById(int). It
     * also creates the ConnectionDetector, which must exist before any request method runs,
     * because each one checks connectivity first. It must therefore run before the requests
     * started in onCreate.
     */
    public void findViewById() {
        pDialog = new ProgressDialog(this);
        cd = new ConnectionDetector(this);
        edt_comapny_name=findViewById(R.id.edt_comapny_name);
        consignor_name=findViewById(R.id.consignor_name);
        edt_phone=findViewById(R.id.edt_phone);
        edt_address1= findViewById(R.id.edt_address1);
        edt_address2= findViewById(R.id.edt_address2);
        edt_address3= findViewById(R.id.edt_address3);
        edt_zip=findViewById(R.id.edt_zip);
        edt_city=findViewById(R.id.edt_city);
        edt_state=findViewById(R.id.edt_state);
        edt_consignor_email=findViewById(R.id.edt_consignor_email);
        edt_gstin=findViewById(R.id.edt_gstin);
        edt_iec=findViewById(R.id.edt_iec);
        edt_pan_no=findViewById(R.id.edt_pan_no);
        spn_pickup_add=findViewById(R.id.spn_pickup_add);
    }
    /**
     * Only the company name comes from preferences here. The other fields are filled by the
     * requests, the draft or the user.
     */
    public void fillDataInEditText()
    {
        edt_comapny_name.setText(SharedPreferenceManager.getCompanyName(ShipmentConsignorDetailsActivity.this));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.nextmenu, menu);
        // The inflated menu supplies action_next, which onOptionsItemSelected handles.
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Default back handling runs first, then goBackToHomeAct opens ShipmentAWBNoActivity and
     * finishes. Back therefore always leads to the AWB step.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBackToHomeAct();
    }
    /**
     * Creates a new adapter on each call, replacing any adapter the spinner had, with the standard
     * single-line item and dropdown layouts.
     */
    protected void BindSpinner(List<String> SpinnerList, Spinner spn)
    {
        ArrayAdapter<String> commonAdp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerList);
        commonAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(commonAdp);
    }

    /**
     * The keyboard is hidden through the focused view's window token; with nothing focused, that
     * step is skipped. Navigation happens either way.
     */
    public void goBackToHomeAct()
    {
        if (this.getCurrentFocus() != null)
        {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null)
            {
                inputManager.hideSoftInputFromWindow(this
                                .getCurrentFocus().getWindowToken(),
                        0);
            }
        }
        Intent shipment=new Intent(ShipmentConsignorDetailsActivity.this,ShipmentAWBNoActivity.class);
        startActivity(shipment);
        finish();
    }

    /**
     * The toolbar home arrow goes through onBackPressed, so it behaves the same as the system back
     * key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Next requires a network connection and the three required fields. It then copies the
            // form into a ShipmentModel, updates the current local shipment row and opens the
            // consignee step. A result of -1 leaves the user on this screen with no message.
            case R.id.action_next:
                try
                {
                    boolean isNetworkAvailable = cd.checkInternetNetwork();
                    if (isNetworkAvailable)
                    {
                        boolean validateFields = validateConsignor();
                        if (validateFields)
                        {
                            ShipmentModel consignorInfo = new ShipmentModel();
                            consignorInfo.ConsignorCompanyName = edt_comapny_name.getText().toString().trim();
                            // The selected item is null when the spinner has no adapter yet, for
                            // example before address types arrive, and then an empty string is
                            // stored.
                            consignorInfo.ConsignorPickupAddress = spn_pickup_add.getSelectedItem() == null ? "" : spn_pickup_add.getSelectedItem().toString().trim();
                            consignorInfo.ConsignorName = consignor_name.getText().toString().trim();
                            consignorInfo.ConsignorPhone = edt_phone.getText().toString().trim();
                            consignorInfo.ConsignorAddress1 = edt_address1.getText().toString().trim();
                            consignorInfo.ConsignorAddress2 = edt_address2.getText().toString().trim();
                            consignorInfo.ConsignorAddress3 = edt_address3.getText().toString().trim();
                            consignorInfo.ConsignorZipCode = edt_zip.getText().toString().trim();
                            consignorInfo.ConsignorCity = edt_city.getText().toString().trim();
                            consignorInfo.ConsignorState = edt_state.getText().toString().trim();
                            consignorInfo.ConsignorEmail = edt_consignor_email.getText().toString().trim();
                            consignorInfo.ConsignorGSTIN = edt_gstin.getText().toString().trim();
                            consignorInfo.ConsignorIEC = edt_iec.getText().toString().trim();
                            consignorInfo.ConsignorPANNo=edt_pan_no.getText().toString();
                            // The shipment row to update is found by its stored entry ID, so this
                            // step amends an existing draft rather than inserting a new one.
                            String ShipmentID=new SQLiteOpenHelperDBSelect(ShipmentConsignorDetailsActivity.this).getShipmentEntryIDFromDB();
                            long Result=DBUpdated.updateShipmentTableByConsignorDetails(consignorInfo,ShipmentID);
                            if (Result!=-1)
                            {
                                // commit writes synchronously, so the flag is stored before the
                                // consignee activity starts.
                                SharedPreferences sp = getSharedPreferences("ShipmentCredentials", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("NextConsignor", true);
                                editor.commit();


                                Intent act=new Intent(ShipmentConsignorDetailsActivity.this,ShipmentConsigneeDetailsActivity.class);
                                startActivity(act);
                                finish();
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(ShipmentConsignorDetailsActivity.this, "Please Connect Internet & Try Again", Toast.LENGTH_SHORT).show();
                    }
                    // Returns true whether validation passed, failed or the device was offline.
                    // Only an exception falls through to break and the superclass.
                    return true;
                }
                catch (Exception ex)
                {
                    CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsignorDetailsActivity.this, ex.getMessage());
                }
                break;

        }
        // Items this screen does not handle, and a "next" that threw, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the up arrow; its clicks arrive in onOptionsItemSelected as android.R.id.home.
     */
    public void backArrowInSupportActionBar() {
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
    public void Reset()
    {
        String company_name=edt_comapny_name.getText().toString();
        String consignor_name1=consignor_name.getText().toString();
        String consignor_phone=edt_phone.getText().toString();
        String consignor_add1=edt_address1.getText().toString();
        String consignor_add2=edt_address2.getText().toString();
        String consignor_add3=edt_address3.getText().toString();

        String consignor_zip=edt_zip.getText().toString();
        String consignor_city=edt_city.getText().toString();
        String consignor_IEC=edt_iec.getText().toString();
        String consignor_state=edt_state.getText().toString();
        String consignor_email=edt_consignor_email.getText().toString();
        String consignor_gstin=edt_gstin.getText().toString();
        String consignor_panno=edt_pan_no.getText().toString();
    }
    /**
     * Checks name, then phone, then zip, and reports only the first empty one with an error mark,
     * focus and a toast. For example, name "A" with phone and zip both empty flags only the phone
     * and returns false. The text is not trimmed, so a field holding only spaces counts as filled.
     */
    public boolean validateConsignor()
    {
        boolean valid=false;

        if (consignor_name.getText().toString().equalsIgnoreCase(""))
        {
            consignor_name.setError("Please Enter Consignor Name!");
            consignor_name.requestFocusFromTouch();
            Toast.makeText(ShipmentConsignorDetailsActivity.this,"Please Enter Consignor Name!",Toast.LENGTH_SHORT).show();
        }
        else if (edt_phone.getText().toString().equalsIgnoreCase(""))
        {
            edt_phone.setError("Please Enter Phone No.!");
            edt_phone.requestFocusFromTouch();
            Toast.makeText(ShipmentConsignorDetailsActivity.this,"Please Enter Phone No.!",Toast.LENGTH_SHORT).show();
        }
        else if (edt_zip.getText().toString().equalsIgnoreCase(""))
        {
            edt_zip.setError("Please Enter Zip!");
            edt_zip.requestFocusFromTouch();
            Toast.makeText(ShipmentConsignorDetailsActivity.this,"Please Enter Zip!",Toast.LENGTH_SHORT).show();
        }
        else
        {
            valid=true;
        }

        return valid;
    }
    /**
     * The Runnable runs once, 400 ms after onCreate, on the thread that created the Handler. It
     * hides the keyboard for whichever view has focus at that moment, and does nothing if no view
     * does.
     */
    public void hideSoftKeyBoardWithDelay()
    {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run()
            {
                InputMethodManager inputManager;

                if (ShipmentConsignorDetailsActivity.this.getCurrentFocus() != null)
                {
                    inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (inputManager != null)
                    {
                        inputManager.hideSoftInputFromWindow(ShipmentConsignorDetailsActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        }, 400);
    }
    /**
     * Looks up city and state for a zip within the user's country code. The request runs in
     * doInBackground and the result is applied in onPostExecute. The surrounding try covers only
     * the connectivity check and starting the task, because the task's work happens later.
     */
    @SuppressLint("StaticFieldLeak")
    public void getZipCodeStateCity(final String zipCode)
    {
        try
        {
            if (cd.checkInternetNetwork())
            {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        return ServiceRequestResponse.getJSONString("Sp_GetConsignorStateCity", new String[]{"@Zip", "@ConsignorCountry"}, new String[]{zipCode, SharedPreferenceManager.getCountryCode(ShipmentConsignorDetailsActivity.this)}, null, null, null, null, null, null, ShipmentConsignorDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        try {
                            // An empty JSON array makes getJSONObject(0) throw a JSONException,
                            // which is printed and leaves the fields unchanged. The same happens
                            // with a response whose first row has an "Error" key, which skips the
                            // update.
                            if (response != null && !response.isEmpty()) {
                                JSONArray jsonArray = new JSONArray(response);
                                // Check For Error In Response
                                if (!jsonArray.getJSONObject(0).has("Error"))
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    // The server's literal text "null", in any letter case, is
                                    // shown as an empty field.
                                    edt_city.setText(jsonObject.getString("City").equalsIgnoreCase("null") ? "" : jsonObject.getString("City"));
                                    edt_state.setText(jsonObject.getString("ConsignorStateName").equalsIgnoreCase("null") ? "" : jsonObject.getString("ConsignorStateName"));

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            }
            else
            {
                Toast.makeText(ShipmentConsignorDetailsActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsignorDetailsActivity.this, ex.getMessage());
        }
    }
    /**
     * Fetches up to 20 distinct active consignor names that start with the given prefix, limited
     * to the user's account and branch code and sorted by name. Typing "Ra" sends the condition
     * ConsignorName like 'Ra%', and a name such as O'Neil becomes 'O''Neil%'.
     */
    @SuppressLint("StaticFieldLeak")
    public void getConsigneorName(final String consignorname)
    {
        try
        {
            if (cd.checkInternetNetwork())
            {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // Quotes are doubled because the name is placed inside a SQL string literal
                        return ServiceRequestResponse.getJSONString("SP_BindWebService", new String[]{"@Field", "@Table", "@Cond"}, new String[]{" Distinct Top 20 ConsignorName", "ConsignorMaster CM", "AccountNo='" + SharedPreferenceManager.getAccountNo(ShipmentConsignorDetailsActivity.this) + "' And (ConsignorName like '" + String.valueOf(consignorname).replace("'", "''") + "%')  And  IsNull(IsActive,0)=1 And CM.BCode='" + SharedPreferenceManager.getBCode(ShipmentConsignorDetailsActivity.this) + "' Order By CM.ConsignorName"}, null, null, null, null, null, null, ShipmentConsignorDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        try
                        {
                            // Cleared before parsing, so the list never mixes two responses. If
                            // parsing fails partway, only the names read so far remain.
                            listConsignorName.clear();
                            if (response != null && !response.isEmpty())
                            {
                                JSONArray jsonArray = new JSONArray(response);
                                // Check For Error In Response
                                if (!jsonArray.getJSONObject(0).has("Error"))
                                {
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        String ConsignorName = jsonArray.getJSONObject(i).getString("ConsignorName");
                                        listConsignorName.add(ConsignorName);
                                    }
                                    if (listConsignorName.size() > 0)
                                    {
                                        arrayConsignorName = new ArrayAdapter(ShipmentConsignorDetailsActivity.this, android.R.layout.select_dialog_item, listConsignorName);
                                        // A threshold of 1 opens the dropdown after the first
                                        // typed character.
                                        consignor_name.setThreshold(1);//will start working from first character
                                        consignor_name.setAdapter(arrayConsignorName);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            }
            else
            {
                Toast.makeText(ShipmentConsignorDetailsActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsignorDetailsActivity.this, ex.getMessage());
        }
    }
    /**
     * Loads the consignor's pickup address types and builds the spinner from them. For example,
     * rows {CAID 5, "Office"} and {CAID 9, "Warehouse"} give the labels [--Registered Address--,
     * Office, Warehouse]. Unlike the other callbacks, this one shows a parse failure in a dialog.
     * An empty array reaches that path through getJSONObject(0).
     */
    private void getAddressType(final String consignorName)
    {
        try
        {
            boolean networkavailable = cd.checkInternetNetwork();
            if (networkavailable)
            {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        return ServiceRequestResponse.getJSONString("SP_BindPickupAddressOnCompany", new String[]{"@Consignor", "@AccountNo"}, new String[]{consignorName, SharedPreferenceManager.getAccountNo(ShipmentConsignorDetailsActivity.this)}, null, null, null, null, null, null, ShipmentConsignorDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        try
                        {
                            if (response != null && !response.isEmpty())
                            {
                                JSONArray jsonArray = new JSONArray(response);
                                // Check For Error In Response
                                if (!jsonArray.getJSONObject(0).has("Error"))
                                {
                                    // Cleared only when the response is usable. An error response
                                    // keeps the previous types and spinner.
                                    adressTypeModelList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        AdressTypeModel adressTypeModel = new AdressTypeModel();
                                        // getInt throws when CAID is missing or not numeric, which
                                        // aborts the whole list. optString returns an empty label
                                        // when AddressType is absent.
                                        adressTypeModel.CAID = jsonObject.getInt("CAID");
                                        adressTypeModel.AddressType = jsonObject.optString("AddressType");
                                        adressTypeModelList.add(adressTypeModel);
                                    }
                                    if (adressTypeModelList.size() > 0)
                                    {
                                        addresslist.clear();
                                        addresslist.add("--Registered Address--");
                                        for (AdressTypeModel m : adressTypeModelList)
                                        {
                                            addresslist.add(m.AddressType);
                                        }
                                    }
                                    if (addresslist.size() > 0)
                                    {
                                        // Setting a new adapter resets the spinner to position 0.
                                        // With pickupAddressShown still false, that selection
                                        // starts no reload.
                                        BindSpinner(addresslist, spn_pickup_add);
                                    }
                                    // Details restored from the draft are kept
                                    if (!SharedPreferenceManager.getNextConsignor(ShipmentConsignorDetailsActivity.this))
                                        getConsignorDetails(consignor_name.getText().toString().trim());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsignorDetailsActivity.this, e.getMessage());
                        }
                    }
                }.execute();
            }
            else
            {
                Toast.makeText(ShipmentConsignorDetailsActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsignorDetailsActivity.this, ex.getMessage());
        }
    }
    /**
     * Loads the consignor's registered address and contact details by name and copies the first
     * row into the fields. getString throws on a missing key, so fields set before that key keep
     * their new values and the rest keep their old ones. Setting the zip here fires the zip
     * watcher, which starts a city and state lookup.
     */
    @SuppressLint("StaticFieldLeak")
    public void getConsignorDetails(final String ConsignorName) {
        try
        {
            if (cd.checkInternetNetwork())
            {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        return ServiceRequestResponse.getJSONString("Sp_GetPickUpConsignerDetail", new String[]{"@ConsignorName", "@AccountNo"}, new String[]{ConsignorName, SharedPreferenceManager.getAccountNo(ShipmentConsignorDetailsActivity.this)}, null, null, null, null, null, null, ShipmentConsignorDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        try {
                            if (response != null && !response.isEmpty()) {
                                JSONArray jsonArray = new JSONArray(response);
                                // Check For Error In Response
                                if (!jsonArray.getJSONObject(0).has("Error")) {
                                    // Only the first row is used, even if the name matches several
                                    // consignors.
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                                    edt_address1.setText(jsonObject.getString("Address1").equalsIgnoreCase("null") ? "" : jsonObject.getString("Address1"));
                                    edt_address2.setText(jsonObject.getString("Address2").equalsIgnoreCase("null") ? "" : jsonObject.getString("Address2"));
                                    edt_address3.setText(jsonObject.getString("Address3").equalsIgnoreCase("null") ? "" : jsonObject.getString("Address3"));
                                    edt_city.setText(jsonObject.getString("City").equalsIgnoreCase("null") ? "" : jsonObject.getString("City"));
                                    edt_zip.setText(jsonObject.getString("Zip").equalsIgnoreCase("null") ? "" : jsonObject.getString("Zip"));
                                    edt_phone.setText(jsonObject.getString("PhoneNo").equalsIgnoreCase("null") ? "" : jsonObject.getString("PhoneNo"));
                                    edt_consignor_email.setText(jsonObject.getString("Email").equalsIgnoreCase("null") ? "" : jsonObject.getString("Email"));
                                    edt_state.setText(jsonObject.getString("ConsignorStateName").equalsIgnoreCase("null") ? "" : jsonObject.getString("ConsignorStateName"));
                                    edt_gstin.setText(jsonObject.getString("GSTIN").equalsIgnoreCase("null") ? "" : jsonObject.getString("GSTIN"));
                                    edt_iec.setText(jsonObject.getString("IEC").equalsIgnoreCase("null") ? "" : jsonObject.getString("IEC"));
                                    edt_pan_no.setText(jsonObject.getString("PANNO").equalsIgnoreCase("null") ? "" : jsonObject.getString("PANNO"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            }
            else
            {
                Toast.makeText(ShipmentConsignorDetailsActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsignorDetailsActivity.this, ex.getMessage());
        }
    }
    public void getConsignorDetailsonChange(final String ConsignorName,final int CAID)
    {
        try
        {
            if (cd.checkInternetNetwork())
            {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        return ServiceRequestResponse.getJSONString("Sp_GetPickupAddressDetail", new String[]{"@Consignor", "@AccountNo","@AddressType"}, new String[]{ConsignorName, SharedPreferenceManager.getAccountNo(ShipmentConsignorDetailsActivity.this),String.valueOf(CAID)}, null, null, null, null, null, null, ShipmentConsignorDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        try
                        {
                            if (response != null && !response.isEmpty())
                            {
                                JSONArray jsonArray = new JSONArray(response);
                                // Check For Error In Response
                                if (!jsonArray.getJSONObject(0).has("Error"))
                                {
                                    JSONObject jsonObject=jsonArray.getJSONObject(0);
                                    // Fields are written in this order, so a missing key stops the
                                    // update partway and leaves the later fields showing the
                                    // previous address.
                                    consignor_name.setText(jsonObject.getString("ConsignorName").equalsIgnoreCase("null") ? "" : jsonObject.getString("ConsignorName"));
                                    edt_address1.setText(jsonObject.getString("Address1").equalsIgnoreCase("null") ? "" : jsonObject.getString("Address1"));
                                    edt_address2.setText(jsonObject.getString("Address2").equalsIgnoreCase("null") ? "" : jsonObject.getString("Address2"));
                                    edt_address3.setText(jsonObject.getString("Address3").equalsIgnoreCase("null") ? "" : jsonObject.getString("Address3"));
                                    edt_city.setText(jsonObject.getString("City").equalsIgnoreCase("null") ? "" : jsonObject.getString("City"));
                                    edt_zip.setText(jsonObject.getString("Zip").equalsIgnoreCase("null") ? "" : jsonObject.getString("Zip"));
                                    edt_phone.setText(jsonObject.getString("PhoneNo").equalsIgnoreCase("null") ? "" : jsonObject.getString("PhoneNo"));
                                    edt_consignor_email.setText(jsonObject.getString("EMail").equalsIgnoreCase("null") ? "" : jsonObject.getString("EMail"));
                                    edt_state.setText(jsonObject.getString("ConsignorStateName").equalsIgnoreCase("null") ? "" : jsonObject.getString("ConsignorStateName"));
                                    edt_gstin.setText(jsonObject.getString("ConsignorGSTN").equalsIgnoreCase("null") ? "" : jsonObject.getString("ConsignorGSTN"));
                                    edt_iec.setText(jsonObject.getString("ConsignorIEC").equalsIgnoreCase("null") ? "" : jsonObject.getString("ConsignorIEC"));
                                    edt_pan_no.setText(jsonObject.getString("ConsignorPanNo").equalsIgnoreCase("null") ? "" : jsonObject.getString("ConsignorPanNo"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            }
            else
            {
                Toast.makeText(ShipmentConsignorDetailsActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsignorDetailsActivity.this, ex.getMessage());
        }
    }
    public void getConsignorName(String ConsignorName) {
        String BCode=SharedPreferenceManager.getBCode(ShipmentConsignorDetailsActivity.this);
        String ac = SharedPreferenceManager.getAccountNo(ShipmentConsignorDetailsActivity.this);
        try
        {
            if (cd.checkInternetNetwork())
            {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        return ServiceRequestResponse.getJSONString("GETConsignorNameDetails", new String[]{"@AccounNo", "@Prefix"}, new String[]{ac, ConsignorName}, null, null, null, null, null, null, ShipmentConsignorDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        try {
                            if (response != null && !response.isEmpty()) {
                                JSONArray jsonArray = new JSONArray(response);
                                // Check For Error In Response
                                if (!jsonArray.getJSONObject(0).has("Error")) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            }
            else
            {
                Toast.makeText(ShipmentConsignorDetailsActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentConsignorDetailsActivity.this, ex.getMessage());
        }
    }
}
