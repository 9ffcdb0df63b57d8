/*
 * Runs one step of a shipment entry flow: picking the packet type, service category, payment type
 * and who pays duties. onCreate builds the views, then starts background service calls. One fills
 * the packet type spinner and one fills the payment type field. Each packet type selection starts
 * a third call that reloads the service categories for that type. Values saved earlier are
 * restored from the local shipment row once each list arrives. The Next menu item validates the
 * choices and writes them to the shipment row, then opens the CSB-V screen or the weight details
 * screen.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

public class ShipmentPacketDetailsActivity extends AppCompatActivity {
    /**
     * Writes the chosen packet details into the local shipment row; DBSelect below is only read,
     * to restore earlier choices.
     */
    SQLiteOpenHelperDBUpdate DBUpdated;
    SQLiteOpenHelperDBSelect DBSelect;
    Spinner spn_packet, spn_serivce, spn_duties;
    EditText eTxtPaymentType;
    /**
     * Each entry has the form "PacketTypeName:PacketType", built in getPacketType; the string
     * comparisons elsewhere in this class depend on that shape.
     */
    List<String> listPackettype = new ArrayList<>();
    List<String> listPaymentType = new ArrayList<>();
    List<String> listDutiesBy = new ArrayList<>();
    /**
     * Once loaded, index 0 holds the "Select Service Category" prompt and the rest are names from
     * the service.
     */
    List<String> listService = new ArrayList<>();
    ArrayAdapter arrayAdapterpacketType, arrayAdapterService;
    ConnectionDetector cd;
    AlertDialogManager adm;
    /**
     * Text of the packet spinner's latest selection, written on the UI thread and read by
     * getServiceCat's background work to pick the packet code.
     */
    String selectedItem;
    ArrayAdapter<String> dutiesAdapter;
    /**
     * One dialog is shared by all three loaders, so whichever response arrives first dismisses it.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_details);
        // findViewById must run before the loaders, because it creates cd, pDialog and the
        // spinners that getPacketType and getPaymentType use at once.
        try {
            backArrowInSupportActionBar();
            DBUpdated = new SQLiteOpenHelperDBUpdate(this);
            DBSelect = new SQLiteOpenHelperDBSelect(this);
            findViewById();
            getPacketType();
            getPaymentType();
            // Only the duties choice is restored here, since its list is fixed and already bound;
            // packet type and service category are restored inside their loaders' callbacks once
            // their lists exist.
            if(SharedPreferenceManager.getNextPacket(this)) {
                ShipmentModel shipmentinfo = DBSelect.getShipmentPacket();
                if (shipmentinfo != null) {
                    // ArrayAdapter.getPosition returns -1 when the stored text is not one of the
                    // two duties values.
                    int duties = dutiesAdapter.getPosition(shipmentinfo.PacketDutiesPaidBy);
                    spn_duties.setSelection(duties);
                }
            }
        } catch (Exception ex) {
            CustomAlertDialog.getInstance().customExceptionDialog(this, ex.getMessage());
        }
    }

    /* This method Used to find Views By Id  */
    public void findViewById() {
        cd = new ConnectionDetector(this);
        adm = new AlertDialogManager(this);
        pDialog=new ProgressDialog(this);
        spn_packet = findViewById(R.id.spn_packet);
        spn_serivce = findViewById(R.id.spn_serivce);
        eTxtPaymentType = findViewById(R.id.eTxtPaymentType);
        spn_duties = findViewById(R.id.spn_duties);

        // The duties list is fixed in code, so it needs no service call and is ready for the
        // restore in onCreate.
        listDutiesBy.add("RECIPIENT");
        listDutiesBy.add("SENDER");
        dutiesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listDutiesBy);
        dutiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_duties.setAdapter(dutiesAdapter);

        spn_packet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored before getServiceCat runs, because that call's parameters are built from
                // this text off the UI thread.
                selectedItem = parent.getItemAtPosition(position).toString();
                // "DOX:DOX" matches the "name:code" entry format, so this branch runs only when
                // both the name and the code are DOX.
                if (spn_packet.getSelectedItem().toString().equalsIgnoreCase("DOX:DOX")){
                    SQLiteOpenHelperDBUpdate DBUpdate=new SQLiteOpenHelperDBUpdate(ShipmentPacketDetailsActivity.this);
                 DBUpdate.updateShipmentPacketDOX(ShipmentPacketDetailsActivity.this);
                }
                // Runs for every selection, including the first one made after getPacketType binds
                // the adapter and the restore that follows, so the service list always matches the
                // current packet type.
                getServiceCat();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nextmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /* onBackPressed() calling goBackToHomeAct() Method  */
    public void onBackPressed() {
        super.onBackPressed();
        // Moves back to the consignee details screen and finishes this one, so this screen is not
        // left on the back stack.
        goBackToHomeAct();
    }
    //Go back to consignee details
    public void goBackToHomeAct() {
        // The keyboard is hidden before leaving, since a field may still hold focus and keep it
        // shown over the next screen.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        Intent intent = new Intent(this, ShipmentConsigneeDetailsActivity.class);
        startActivity(intent);
        finish();
    }

    // *** Menu Options ***
    // Go Back on Arrow Pressed in Support actionBar
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two items handled here; super decides the result only for other items
        // or after an exception.
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_next:
                try {
                    // Without a network the details are not saved and the user stays on this
                    // screen with a toast.
                    if (cd.checkInternetNetwork()) {
                        if (validatePacket()) {
                            ShipmentModel info = new ShipmentModel();
                            // The full "name:code" text is saved, which is the same form
                            // getPacketType later looks up with getPosition to restore the
                            // selection.
                            info.PacketType = spn_packet.getSelectedItem().toString().trim();
                            info.PacketServiceCat = spn_serivce.getSelectedItem().toString().trim();
                            info.PacketPaymentType = eTxtPaymentType.getText().toString().trim();
                            info.PacketDutiesPaidBy = spn_duties.getSelectedItem().toString().trim();
                            // The packet details are written into the shipment entry already
                            // started by the earlier screens, found by this ID.
                            String shipmentID = new SQLiteOpenHelperDBSelect(this).getShipmentEntryIDFromDB();
                            long status = DBUpdated.updateShipmentTableByPacketDetails(info, shipmentID);
                            // A status of -1 leaves the user here with no message; any other value
                            // moves on.
                            if (status != -1) {
                                SharedPreferences sharedPreferences = getSharedPreferences("ShipmentCredentials", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Set in the ShipmentCredentials preferences once a save succeeds.
                                editor.putBoolean("NextPacket", true);
                                editor.commit();
                                // CSB-V packets go to their own screen; every other packet type
                                // goes to weight details.
                                if (spn_packet.getSelectedItem().toString().equalsIgnoreCase("CSB-V:CSB-V")){
                                    Intent intent = new Intent(this, CSB_VActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    Intent intent = new Intent(this, ShipmentWeightDetailsActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(this, "Please Connect Internet & Try Again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    CustomAlertDialog.getInstance().customExceptionDialog(this, e.getMessage());
                    // After the error dialog, the item's result comes from super, in place of the
                    // true set above.
                    flag = super.onOptionsItemSelected(item);
                }

                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /* This method Used to Back Arrow on Support Action Bar */
    public void backArrowInSupportActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
    //Validation
    public boolean validatePacket() {
        // Fields are checked in screen order; the first one that fails gets focus and a toast, and
        // the checks after it are skipped.
        boolean valid = false;
        // The prompt that getServiceCat inserts at index 0 counts as no choice.
        if (spn_serivce.getSelectedItem().toString().equalsIgnoreCase("Select Service Category")) {
            spn_serivce.requestFocusFromTouch();
            Toast.makeText(this, "Please Select Service!", Toast.LENGTH_SHORT).show();
        } else if (eTxtPaymentType.getText().toString().isEmpty()) {
            eTxtPaymentType.requestFocusFromTouch();
            Toast.makeText(this, "Please Select Payment Type!", Toast.LENGTH_SHORT).show();
        } else if (spn_duties.getSelectedItem().toString().equalsIgnoreCase("")) {
            spn_duties.requestFocusFromTouch();
            Toast.makeText(this, "Please Select Duties Paid By!", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    //Service Calling
    @SuppressLint("StaticFieldLeak")
    public void getPacketType() {
        try {
            if (cd.checkInternetNetwork()) {
                // The dialog is shown before the call, and the spinner is bound in onPostExecute
                // on the UI thread once the JSON string returns.
                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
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
                        // Passes an extra condition, a table and its value and text columns to the
                        // service, which limits packet types to SPX, COMM and CSB-V in the table's
                        // OrderBy order.
                        return ServiceRequestResponse.getJSONString("SP_BindDropDownList", new String[]{"@Cond", "@TableName", "@ValuePart", "@TextPart"}, new String[]{"And  PacketType in('SPX','COMM','CSB-V') Order By OrderBy asc", "PacketType", "PacketType", "PacketTypeName"}, null, null, null, null, null, null, ShipmentPacketDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // The list is emptied first so a repeated load does not keep entries from
                        // a previous one.
                        listPackettype.clear();
                        if (response != null && !response.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // The service signals failure as a first object carrying an
                                // "Error" key. An empty array makes getJSONObject(0) throw a
                                // JSONException, which is caught below and shown in a dialog.
                                if (jsonArray.getJSONObject(0).has("Error")) {
                                    CustomAlertDialog.getInstance().customExceptionDialog(ShipmentPacketDetailsActivity.this, jsonArray.getJSONObject(0).getString("Error"));
                                    return;
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String packettypeName = jsonObject.getString("PacketTypeName");
                                    String packettype = jsonObject.getString("PacketType");
                                    // For example, a row with PacketTypeName "CSB-V" and
                                    // PacketType "CSB-V" becomes "CSB-V:CSB-V", the text the Next
                                    // handler compares.
                                    listPackettype.add(packettypeName + ":" + packettype);
                                }
                                if (listPackettype.size() > 0) {
                                    arrayAdapterpacketType = new ArrayAdapter(ShipmentPacketDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, listPackettype);
                                    spn_packet.setAdapter(arrayAdapterpacketType);
                                    // Restores the saved packet type after the adapter is set;
                                    // setting the selection again fires onItemSelected, which
                                    // reloads service categories for the restored type.
                                    ShipmentModel shipmentinfo = DBSelect.getShipmentPacket();
                                    if (shipmentinfo != null) {
                                        int PT = arrayAdapterpacketType.getPosition(shipmentinfo.PacketType);
                                        spn_packet.setSelection(PT);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomAlertDialog.getInstance().customExceptionDialog(ShipmentPacketDetailsActivity.this, e.getMessage());
                            }
                        }
                    }
                };
                // The task runs in the background, so onCreate goes on to getPaymentType before
                // this list arrives.
                task.execute();
            } else {
                Toast.makeText(this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(this, e.getMessage());
        }
    }
    @SuppressLint("StaticFieldLeak")
    public void getServiceCat() {
        try {
            if (cd.checkInternetNetwork()) {
                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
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
                        // Three values are sent. The consignee country has everything up to its
                        // last colon removed, so "Name:CODE" becomes "CODE". The packet code is
                        // the part after the first colon of selectedItem, so "CSB-V:CSB-V" gives
                        // "CSB-V". The account number comes from shared preferences.
                        return ServiceRequestResponse.getJSONString("SP_BindServiceCateogryOnCountryCode", new String[]{"@ConsigneeCountry", "@PacketType", "@AccountNo"},
                                new String[]{new SQLiteOpenHelperDBSelect(ShipmentPacketDetailsActivity.this).getShipmentConsigneeCountry().trim().replaceAll(".*:", "").trim(),
                                        selectedItem.trim().split(":")[1].trim(),
                                        SharedPreferenceManager.getAccountNo(ShipmentPacketDetailsActivity.this)}, null, null, null, null, null, null, ShipmentPacketDetailsActivity.this);
                    }
                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Cleared before parsing, so categories from a previous packet type do not
                        // remain.
                        listService.clear();
                        if (response != null && !response.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.getJSONObject(0).has("Error")) {
                                    CustomAlertDialog.getInstance().customExceptionDialog(ShipmentPacketDetailsActivity.this, jsonArray.getJSONObject(0).getString("Error"));
                                    return;
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String serviceCat = jsonObject.getString("ServiceCategoryName");
                                    listService.add(serviceCat);
                                }
                                if (listService.size() > 0) {
                                    // The prompt is added only when the service returned at least
                                    // one category, and it takes index 0, which validatePacket
                                    // rejects.
                                    listService.add(0, "Select Service Category");
                                    if (listService.size() > 0) {
                                        arrayAdapterService = new ArrayAdapter(ShipmentPacketDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, listService);
                                        spn_serivce.setAdapter(arrayAdapterService);

                                        // Brings back the saved category for this shipment;
                                        // getPosition gives -1 if the saved name is not offered
                                        // for the current packet type.
                                        ShipmentModel shipmentinfo = DBSelect.getShipmentPacket();
                                        if (shipmentinfo != null) {
                                            int SC = arrayAdapterService.getPosition(shipmentinfo.PacketServiceCat);
                                            spn_serivce.setSelection(SC);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomAlertDialog.getInstance().customExceptionDialog(ShipmentPacketDetailsActivity.this, e.getMessage());
                            }
                        }
                    }
                };
                task.execute();
            } else {
                Toast.makeText(this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(this, e.getMessage());
        }
    }
    @SuppressLint("StaticFieldLeak")
    public void getPaymentType() {
        try {

            if (cd.checkInternetNetwork()) {
                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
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

                        // The condition is the account number from shared preferences, so the
                        // payment type comes from that client's ClientMaster row.
                        return ServiceRequestResponse.getJSONString("SP_BindDropDownList",
                                new String[]{"@Cond", "@TableName", "@ValuePart", "@TextPart"},
                                new String[]{"And AccountNo='" + SharedPreferenceManager.getAccountNo(ShipmentPacketDetailsActivity.this) + "'", "ClientMaster", "PaymentType", "PaymentType"},
                                null, null, null, null, null, null, ShipmentPacketDetailsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        listPaymentType.clear();
                        if (response != null && !response.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.getJSONObject(0).has("Error")) {
                                    CustomAlertDialog.getInstance().customExceptionDialog(ShipmentPacketDetailsActivity.this, jsonArray.getJSONObject(0).getString("Error"));
                                    return;
                                }
                                // Each row overwrites the field, so with several rows the field
                                // shows the last one's PaymentType.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String paymentType = jsonObject.getString("PaymentType");
                                    eTxtPaymentType.setText(paymentType);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomAlertDialog.getInstance().customExceptionDialog(ShipmentPacketDetailsActivity.this, e.getMessage());
                            }
                        }
                    }
                };
                // Runs in parallel with the packet type task, and both show and dismiss the same
                // pDialog.
                task.execute();
            } else {
                Toast.makeText(this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(this, e.getMessage());
        }
    }
}
