/*
 * This screen is the first step of a shipment entry. It fills country and booked-by from shared
 * preferences and today's date from the date picker helper. It restores the date, reference and
 * AWB number from any draft saved in SQLite, and loads the account's marketplaces from the service
 * into a spinner. Next validates the form, then updates the existing draft row or inserts a new
 * one, and moves on to ShipmentConsignorDetailsActivity. The same saved row supplies the restored
 * fields in onCreate and the marketplace selection once the list arrives. Back or the toolbar
 * arrow returns to HomeScreenActivity without saving.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import sipl.bombinobizapp.R;
import sipl.bombinobizapp.basecommonclasses.AlertDialogManager;
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.CustomAlertDialog;
import sipl.bombinobizapp.basecommonclasses.DatePickerManager;
import sipl.bombinobizapp.basemodels.ShipmentModel;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBInsert;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBSelect;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBUpdate;

public class ShipmentAWBNoActivity extends AppCompatActivity {

    EditText edt_country, edt_shipment_Date, edt_bookedBy, edt_refernceno, edt_awbno;
    Spinner spn_market_place;
    ProgressDialog pDialog;
    DatePickerManager dpm;

    /**
     * Separate helpers handle reads, inserts and updates of the saved shipment draft.
     */
    SQLiteOpenHelperDBSelect DBSelect;
    SQLiteOpenHelperDBInsert DBInsert;
    SQLiteOpenHelperDBUpdate DBUpdate;

    ConnectionDetector cd;
    AlertDialogManager adm;
    ArrayAdapter<String> arrayAdapterMarketPlace;
    /**
     * This list backs the spinner's adapter. It is cleared before each reply is parsed, so entries
     * never accumulate across loads.
     */
    List<String> listMarketPlace = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_awbno);

        try {
            backArrowInSupportActionBar();
            // The database helpers are needed below and again when the marketplace reply arrives.
            // dpm must exist before fillDataInEditText asks it for the default date.
            DBSelect = new SQLiteOpenHelperDBSelect(ShipmentAWBNoActivity.this);
            DBInsert = new SQLiteOpenHelperDBInsert(ShipmentAWBNoActivity.this);
            DBUpdate = new SQLiteOpenHelperDBUpdate(ShipmentAWBNoActivity.this);

            dpm = new DatePickerManager(ShipmentAWBNoActivity.this);

            findViewById();
            setListeners();
            fillDataInEditText();
            // The marketplace list loads asynchronously; a marketplace saved in an earlier draft
            // is reselected when it arrives.
            getMarketPlace();

            // This runs after fillDataInEditText so that a saved draft overrides the default date.
            // Country and booked-by come from preferences whether or not a draft exists, and with
            // no draft the defaults stay.
            ShipmentModel shipmentinfo = DBSelect.getShipmentAwb();
            if (shipmentinfo != null) {

                edt_shipment_Date.setText(shipmentinfo.ShipmentDate);
                edt_refernceno.setText(shipmentinfo.ReferenceNo);
                edt_awbno.setText(shipmentinfo.AwbNo);
            }
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentAWBNoActivity.this, e.getMessage());
        }
    }

    public void setListeners() {
        edt_shipment_Date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When tapped, the date field itself is handed to the date picker helper.
                dpm.getCurrentDatePickDialog(edt_shipment_Date);
            }
        });
    }

    /**
     * This no-argument method is an overload. The findViewById(R.id...) calls inside it resolve to
     * the Activity's int version.
     */
    public void findViewById() {

        cd = new ConnectionDetector(ShipmentAWBNoActivity.this);
        adm = new AlertDialogManager(ShipmentAWBNoActivity.this);
        pDialog = new ProgressDialog(ShipmentAWBNoActivity.this);

        edt_country = findViewById(R.id.edt_country);
        edt_shipment_Date = findViewById(R.id.edt_shipment_Date);
        edt_bookedBy = findViewById(R.id.edt_bookedBy);
        edt_refernceno = findViewById(R.id.edt_refernceno);
        edt_awbno = findViewById(R.id.edt_awbno);
        spn_market_place = findViewById(R.id.spn_market_place);

    }

    public void fillDataInEditText() {

        edt_country.setText(SharedPreferenceManager.getCountryName(ShipmentAWBNoActivity.this));
        edt_shipment_Date.setText(dpm.getDate());
        edt_bookedBy.setText(SharedPreferenceManager.getEName(ShipmentAWBNoActivity.this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The nextmenu resource supplies the action_next item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.nextmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and goBackToHomeAct then opens
        // HomeScreenActivity; nothing entered here is stored.
        super.onBackPressed();
        goBackToHomeAct();
    }

    public void goBackToHomeAct() {

        // The keyboard is hidden only when a view has focus, because the window token comes from
        // that view.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        }
        Intent intent = new Intent(ShipmentAWBNoActivity.this, HomeScreenActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // status starts true, so home and action_next both report the item as handled even when
        // validation or saving stops the flow. Only other items defer to the superclass.
        boolean status = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_next:

                try {
                    // Saving requires a network connection. Without one, a toast shows and nothing
                    // is stored.
                    if (cd.checkInternetNetwork()) {
                        if (validateAWBNO()) {

                            ShipmentModel info = new ShipmentModel();
                            info.Country = edt_country.getText().toString().trim();
                            info.ShipmentDate = edt_shipment_Date.getText().toString().trim();
                            info.BookedBy = edt_bookedBy.getText().toString().trim();
                            info.ReferenceNo = edt_refernceno.getText().toString().trim();
                            info.AwbNo = edt_awbno.getText().toString().trim();
                            // getSelectedItem is non-null here because validateAWBNO has already
                            // rejected a missing spinner selection.
                            info.MarketPlace = spn_market_place.getSelectedItem().toString();

                            // A non-blank ID means a draft row already exists, and it is updated
                            // in place; otherwise a new row is inserted. Either way, a result of
                            // -1 leaves the user on this screen with no message.
                            String Id = DBSelect.getShipmentEntryIDFromDB();
                            if (Id != null && !Id.trim().isEmpty()) {
                                //update Query
                                long result = DBUpdate.updateShipmentTableByAWB(info, Id);
                                if (result != -1) {
                                    Intent intent = new Intent(ShipmentAWBNoActivity.this, ShipmentConsignorDetailsActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                long result = DBInsert.insertShipmentAWBNoActFields(info);
                                if (result != -1) {
                                    Intent intent = new Intent(ShipmentAWBNoActivity.this, ShipmentConsignorDetailsActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(ShipmentAWBNoActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    CustomAlertDialog.getInstance().customExceptionDialog(ShipmentAWBNoActivity.this, e.getMessage());
                }

                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;

        }
        return status;
    }

    public void backArrowInSupportActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    public void Reset() {
        edt_country.getText().toString();
        edt_shipment_Date.getText().toString();
        edt_bookedBy.getText().toString();
        edt_refernceno.getText().toString();
        edt_awbno.getText().toString();
    }

    public boolean validateAWBNO() {
        boolean status = false;
        // Fields are checked in screen order, stopping at the first empty one; reference and AWB
        // numbers are not required. The spinner check fails when nothing is selected, which is the
        // case while the marketplace list has not loaded or came back empty.
        if (edt_country.getText().toString().equalsIgnoreCase("")) {
            edt_country.setError("Please Enter Country!");
            edt_country.requestFocusFromTouch();
            Toast.makeText(ShipmentAWBNoActivity.this, "Please Enter Country!", Toast.LENGTH_SHORT).show();
        } else if (edt_shipment_Date.getText().toString().equalsIgnoreCase("")) {
            edt_shipment_Date.setError("Please Enter Shipment Date!");
            edt_shipment_Date.requestFocusFromTouch();
            Toast.makeText(ShipmentAWBNoActivity.this, "Please Enter Shipment Date!", Toast.LENGTH_SHORT).show();
        } else if (edt_bookedBy.getText().toString().equalsIgnoreCase("")) {
            edt_bookedBy.setError("Please Enter Booked By!");
            edt_bookedBy.requestFocusFromTouch();
            Toast.makeText(ShipmentAWBNoActivity.this, "Please Enter Booked By!", Toast.LENGTH_SHORT).show();
        } else if (spn_market_place.getSelectedItem() == null || spn_market_place.getSelectedItem().toString().equalsIgnoreCase("")) {
            spn_market_place.requestFocusFromTouch();
            Toast.makeText(ShipmentAWBNoActivity.this, "Please Select Market Place!", Toast.LENGTH_SHORT).show();
        } else {
            status = true;
        }

        return status;
    }

    @SuppressLint("StaticFieldLeak")
    public void getMarketPlace() {
        try {
            // Without a network the spinner stays empty. Because this fetch runs only from
            // onCreate, validateAWBNO then blocks Next until the screen is opened again while
            // online.
            if (cd.checkInternetNetwork()) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The dialog cannot be cancelled, so the form is blocked until the list
                        // arrives.
                        if (pDialog != null) {
                            pDialog.setCancelable(false);
                            pDialog.setMessage("Please wait...");
                            pDialog.show();
                        }
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // The account number from shared preferences is the only parameter. Each
                        // element of the reply is read as one marketplace with a MarketName field.
                        return ServiceRequestResponse.getJSONString("AC_GetMarketPlace", new String[]{"@AccountNo"},
                                new String[]{String.valueOf(SharedPreferenceManager.getAccountNo(ShipmentAWBNoActivity.this))},
                                null, null, null, null, null, null, ShipmentAWBNoActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Because the list is cleared before parsing, it is emptied even on a
                        // null, empty or error reply. The adapter is replaced only when names were
                        // found.
                        listMarketPlace.clear();
                        if (s != null && !s.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);

                                if (jsonArray.getJSONObject(0).has("Error")) {
                                    // An Error key in the first object shows its text in the
                                    // exception dialog.
                                    CustomAlertDialog.getInstance().customExceptionDialog(ShipmentAWBNoActivity.this, jsonArray.getJSONObject(0).getString("Error"));
                                } else {

                                    // A missing MarketName in any element throws JSONException,
                                    // which shows the exception dialog.
                                    for (int index = 0; index < jsonArray.length(); index++) {

                                        String market_Name = jsonArray.getJSONObject(index).getString("MarketName");
                                        listMarketPlace.add(market_Name);
                                    }
                                    if (listMarketPlace.size() > 0) {
                                        ShipmentModel saved = DBSelect.getShipmentAwb();
                                        int selected = 0;
                                        for (int index = 0; index < listMarketPlace.size(); index++) {
                                            // The saved draft's marketplace is found by exact,
                                            // case-sensitive match. If none matches, or no draft
                                            // exists, the first entry is chosen. With duplicates
                                            // the last match wins: for [A, B, A] with A saved,
                                            // index 2 is selected.
                                            if (saved != null && listMarketPlace.get(index).equals(saved.MarketPlace)) {
                                                selected = index;
                                            }
                                        }
                                        // A new adapter is built for each reply over the same list
                                        // instance.
                                        arrayAdapterMarketPlace = new ArrayAdapter<>(ShipmentAWBNoActivity.this, android.R.layout.simple_dropdown_item_1line, listMarketPlace);
                                        spn_market_place.setAdapter(arrayAdapterMarketPlace);
                                        spn_market_place.setSelection(selected);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomAlertDialog.getInstance().customExceptionDialog(ShipmentAWBNoActivity.this, e.getMessage());
                            }
                        }
                    }

                }.execute();

            } else {
                Toast.makeText(ShipmentAWBNoActivity.this, "Please Connect Internet & Try Again", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(ShipmentAWBNoActivity.this, e.getMessage());
        }
    }

}
