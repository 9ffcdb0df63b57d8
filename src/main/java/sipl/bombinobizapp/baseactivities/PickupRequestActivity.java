/*
 * Lets a user fill in and submit a courier pickup request. onCreate binds the views and fills
 * defaults from SharedPreferenceManager. It then starts two background service calls: one sets the
 * payment type, and the other loads the account's saved pickup details into the form. That second
 * call also switches the weight unit, the required-field hints and the latest-time field by
 * country code. Tapping the packet type field fetches a list shown in a selection dialog, and zip
 * code edits trigger a city/state lookup. The save menu item validates the form, copies it into a
 * PickupRequestModel and posts it through ServiceRequestResponse; every network call runs in an
 * AsyncTask and they all share one ProgressDialog.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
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
import android.widget.EditText;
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
import sipl.bombinobizapp.basecommonclasses.DatePickerManager;
import sipl.bombinobizapp.basecommonclasses.ICustomClickListener;
import sipl.bombinobizapp.basemodels.PickupRequestModel;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;

public class PickupRequestActivity extends AppCompatActivity {
    /**
     * Form inputs, all bound in findWidgetsByID, so every other method needs that call to have run
     * first. Only one of the KGS and LBS weight fields is meant to be visible at a time, and the
     * visible one decides both the weight value and the unit sent on save.
     */
    EditText eTxtPickupDate, eTxtPickupTime, eTxtCountry, eTxtCompanyName, eTxtContactNo, eTxtAddress1, eTxtAddress2, eTxtAddress3,eTxtLocation,eTxtPaymentType,eTxtZipCode, eTxtCity, eTxtState, eTxtPhoneNo, eTxtPacketType, eTxtMobileNo, eTxtEmailID, eTxtApproxWgtInKGS, eTxtApproxWgtInLBS, eTxtPCSnBoxes,eAssignToDelivery,eDeliveryMobileNo,eTxtLatestTime;

    DatePickerManager dpm;
    /**
     * A single progress dialog shared by every AsyncTask in this screen, so overlapping calls show
     * and dismiss the same instance.
     */
    ProgressDialog pDialog;
    AlertDialogManager adm;
    ConnectionDetector cd;
    /**
     * Filled by getPacketType from the service reply and handed by reference to the packet-type
     * selection dialog.
     */
    List<String> packetTypeList = new ArrayList<>();
    List<String> paymentTypeList = new ArrayList<>();
    List<String> countryList = new ArrayList<>();
    /**
     * Floating-label wrappers whose hints getCompanyName switches by country, so that an asterisk
     * marks the fields validatePickupForm requires for that country.
     */
    TextInputLayout TILPCSnBoxes,TILPhoneNo,TILMobileNo,TILApproxWgtInLBS;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_request);
        // Order matters: findWidgetsByID creates the helpers and binds every view the later steps
        // touch. fillDataInEditText runs before setListeners, so the country it writes does not
        // fire the weight-unit watcher. The service replies arrive only after setListeners, so the
        // country and zip code written by getCompanyName's reply do fire the watchers.
        try {
            backArrowInSupportActionBar();//Back arrow in Support Action Bar
            hideSoftKeyBoardWithDelay();//Hide Soft Keyboard with Delay
            findWidgetsByID();
            fillDataInEditText();
            getPaymentType();
            setListeners();
            getCompanyName();
        } catch (Exception e) {
            // Any exception during setup is shown in the app's exception dialog instead of
            // crashing, and the setup steps after the failing one are skipped.
            CustomAlertDialog.getInstance().customExceptionDialog(PickupRequestActivity.this, e.getMessage());
        }
    }

    /**
     * Checks the required fields in a fixed order and stops at the first empty one, showing a
     * toast and moving focus there; some fields also get an inline error. Returns true only when
     * every check for the current country passes, and the save path builds and sends the request
     * only in that case.
     */
    public boolean validatePickupForm() {
        boolean result = false;
        if (eTxtPickupDate.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter pickup date!", Toast.LENGTH_SHORT).show();
            eTxtPickupDate.requestFocusFromTouch();
            eTxtPickupDate.setError("Please fill Pickup Date!");
        }
        else if (eTxtPickupTime.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter pickup time!", Toast.LENGTH_SHORT).show();
            eTxtPickupTime.requestFocusFromTouch();
        }
        else if (eTxtCountry.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter country!", Toast.LENGTH_SHORT).show();
            eTxtCountry.requestFocusFromTouch();
        }
        else if (eTxtCompanyName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter CompanyName", Toast.LENGTH_SHORT).show();
            eTxtCompanyName.requestFocusFromTouch();
        }
        else if (eTxtContactNo.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter contact name!", Toast.LENGTH_SHORT).show();
            eTxtContactNo.requestFocusFromTouch();
            eTxtContactNo.setError("Please fill Contact Name!");
        }
        else if (eTxtAddress1.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter address 1!", Toast.LENGTH_SHORT).show();
            eTxtAddress1.requestFocusFromTouch();
            eTxtAddress1.setError("Please fill Address 1!");
        }
        else if (eTxtPaymentType.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter payment type!", Toast.LENGTH_SHORT).show();
            eTxtPaymentType.requestFocusFromTouch();
        }
        else if (eTxtZipCode.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter zip code!", Toast.LENGTH_SHORT).show();
            eTxtZipCode.requestFocusFromTouch();
            eTxtZipCode.setError("Please fill ZipCode!");
        }
        else if (eTxtCity.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter city!", Toast.LENGTH_SHORT).show();
            eTxtCity.requestFocusFromTouch();
            eTxtCity.setError("Please fill City!");
        }
        else if (eTxtPacketType.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter packet type!", Toast.LENGTH_SHORT).show();
            eTxtPacketType.requestFocusFromTouch();
        }


        else {
            // Country-dependent rules. For IN, only the mobile number is additionally required.
            // For any other country, the phone number, the piece count and, while the LBS field is
            // shown, the approximate weight are required. For example, country "us" with phone and
            // pieces filled but the LBS weight empty fails at the weight check.
            if(eTxtCountry.getText().toString().trim().equalsIgnoreCase("IN"))
            {
                if (eTxtMobileNo.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "Please enter Mobile number!", Toast.LENGTH_SHORT).show();
                    eTxtMobileNo.requestFocusFromTouch();
                    eTxtMobileNo.setError("Please fill Mobile Number!");
                } else {
                    result = true;
                }
            }
            else {
                if (eTxtPhoneNo.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "Please enter Phone number!", Toast.LENGTH_SHORT).show();
                    eTxtPhoneNo.requestFocusFromTouch();
                    eTxtPhoneNo.setError("Please fill Mobile Number!");
                } else {
                    if (eTxtPCSnBoxes.getText().toString().trim().isEmpty()) {
                        Toast.makeText(this, "Please enter Pcs/Boxes!", Toast.LENGTH_SHORT).show();
                        eTxtPCSnBoxes.requestFocusFromTouch();
                    } else {
                        // The weight is required only while the LBS field is shown. If the KGS
                        // field is the visible one, an empty weight passes here and save sends it
                        // as 0.0.
                        if (eTxtApproxWgtInLBS.getVisibility() == View.VISIBLE && eTxtApproxWgtInLBS.getText().toString().trim().isEmpty()) {
                            Toast.makeText(this, "Please enter Approx Weight!", Toast.LENGTH_SHORT).show();
                            eTxtApproxWgtInLBS.requestFocusFromTouch();
                        } else {
                            result = true;
                        }
                    }
                }
            }

        }
        return result;
    }

    /**
     * Seeds the form with the current date from DatePickerManager and stored profile values. When
     * the service returns an account row, getCompanyName's reply later replaces the company,
     * country, email and location set here.
     */
    public void fillDataInEditText()
    {
        eTxtPickupDate.setText(dpm.getDate());
        eTxtCountry.setText(SharedPreferenceManager.getCountryName(PickupRequestActivity.this));
        eTxtCompanyName.setText(SharedPreferenceManager.getCompanyName(PickupRequestActivity.this));
        eTxtEmailID.setText(SharedPreferenceManager.getEmail(PickupRequestActivity.this));
        eTxtLocation.setText(SharedPreferenceManager.getBName(PickupRequestActivity.this));
    }
    /**
     * Attaches the date and time pickers, the packet-type fetch and two text watchers. Both
     * watchers act in onTextChanged, so setText calls made elsewhere in this class fire them just
     * as typing does.
     */
    public void setListeners() {
        eTxtPickupDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpm.getCurrentDatePickDialogyyyyMMdd(eTxtPickupDate);
            }
        });
        eTxtPickupTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpm.getCurrentTimePickerDialog(eTxtPickupTime);
            }
        });
        eTxtLatestTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpm.getCurrentTimePickerDialog(eTxtLatestTime);
            }
        });
        eTxtPacketType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field holds no list of its own; each tap fetches the packet types from the
                // service again, and getPacketType checks the network once more before it starts.
                if(cd.isConnectedToInternet()) {
                    getPacketType();
                }else{
                    Toast.makeText(PickupRequestActivity.this,"Please enable internet and try again.",Toast.LENGTH_SHORT).show();
                }

            }
        });
        eTxtCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only IN or US, in any letter case, switch the weight field. Any other value
                // leaves the current visibility untouched, so the unit last chosen stays in
                // effect.
                if(s.toString().equalsIgnoreCase("IN"))
                {
                    eTxtApproxWgtInKGS.setVisibility(View.VISIBLE);
                    eTxtApproxWgtInLBS.setVisibility(View.GONE);
                }
                else if(s.toString().equalsIgnoreCase("US"))
                {
                    eTxtApproxWgtInKGS.setVisibility(View.GONE);
                    eTxtApproxWgtInLBS.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        eTxtZipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs a lookup on every change. Typing a five-digit code therefore starts five
                // service calls, each with the text as it stands at that keystroke. A lookup also
                // runs when getCompanyName's reply writes the saved zip code.
                getZipCodeStateCity(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * Waits 400 ms before hiding the keyboard so a view has time to take focus. If nothing has
     * focus at that point, the keyboard is left as it is.
     */
    public void hideSoftKeyBoardWithDelay() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCurrentFocus() != null) {
                    InputMethodManager immgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (immgr != null) {
                        immgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        }, 400);
    }
    /**
     * Shows the up arrow; pressing it reaches onOptionsItemSelected as android.R.id.home.
     */
    public void backArrowInSupportActionBar(){
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like the back key, which also returns to the home screen.
                onBackPressed();
                return true;
            case R.id.action_save:
                try {
                    // The network is checked before validation, so with no connection the user
                    // gets a toast even when the form is incomplete.
                    if (cd.checkInternetNetwork()) {
                        if (validatePickupForm()) {
                            PickupRequestModel info = new PickupRequestModel();
                            // The request ID is always sent as 0 from this screen.
                            info.PickupRequestID=0;
                            info.PickupDate = eTxtPickupDate.getText().toString().trim().isEmpty() ? "":eTxtPickupDate.getText().toString().trim();
                            info.PickupTime = eTxtPickupTime.getText().toString().trim().isEmpty() ? "":eTxtPickupTime.getText().toString().trim();

                            info.AccountNo = SharedPreferenceManager.getAccountNo(PickupRequestActivity.this);
                            // Only the text before the first colon is sent as the company name, so
                            // "Name : 42" becomes "Name". Text without a colon is sent whole.
                            info.CompanyName = eTxtCompanyName.getText().toString().trim().isEmpty() ? "":eTxtCompanyName.getText().toString().trim().split(":")[0].trim();
                            info.ContactName =eTxtContactNo.getText().toString().trim().isEmpty() ? "":eTxtContactNo.getText().toString().trim();
                            info.Country = eTxtCountry.getText().toString().trim();

                            info.Address1 = eTxtAddress1.getText().toString().trim().isEmpty() ? "":eTxtAddress1.getText().toString().trim();
                            info.Address2 = eTxtAddress2.getText().toString().trim().isEmpty() ? "":eTxtAddress2.getText().toString().trim();
                            info.Address3 =  eTxtAddress3.getText().toString().trim().isEmpty() ? "":eTxtAddress3.getText().toString().trim();
                            info.ZipCode = eTxtZipCode.getText().toString().trim().isEmpty() ? "":eTxtZipCode.getText().toString().trim();
                            info.City = eTxtCity.getText().toString().trim().isEmpty() ? "":eTxtCity.getText().toString().trim();

                            info.PhoneNo = eTxtPhoneNo.getText().toString().trim().isEmpty() ? "":eTxtPhoneNo.getText().toString().trim();
                            info.EmailID = eTxtEmailID.getText().toString().trim().isEmpty() ? "":eTxtEmailID.getText().toString().trim();
                            // Weight and unit both follow which weight field is visible. With KGS
                            // visible and "2.5" entered, this sends 2.5 and KGS; with LBS visible
                            // and its field empty, it sends 0.0 and LBS. Text that is not a number
                            // throws, the catch below shows the exception dialog, and nothing is
                            // sent.
                            info.EstimatedWeight = Double.parseDouble(eTxtApproxWgtInKGS.getVisibility()==View.VISIBLE ?
                                    (eTxtApproxWgtInKGS.getText().toString().trim().isEmpty() ? "0.0":eTxtApproxWgtInKGS.getText().toString().trim()):
                                    (eTxtApproxWgtInLBS.getText().toString().trim().isEmpty() ? "0.0":eTxtApproxWgtInLBS.getText().toString().trim()));

                            // The state code is the text after the first colon, so "Name : TX"
                            // gives "TX". State text without a colon throws here; the catch then
                            // shows the exception dialog and the request is not sent.
                            info.StateCode = eTxtState.getText().toString().trim().isEmpty() ? "":eTxtState.getText().toString().trim().split(":")[1].trim();
                            info.MobileNo = eTxtMobileNo.getText().toString().trim().isEmpty() ? "":eTxtMobileNo.getText().toString().trim();
                            info.WeightType = eTxtApproxWgtInKGS.getVisibility()==View.VISIBLE ? "KGS" :"LBS";
                            // An empty piece count becomes 0. Non-integer text such as "2.5"
                            // throws and is reported by the catch below.
                            info.Pcs = Integer.parseInt(eTxtPCSnBoxes.getText().toString().trim().isEmpty() ? "0":eTxtPCSnBoxes.getText().toString().trim());
                            info.PaymentType = eTxtPaymentType.getText().toString().trim().isEmpty() ? "":eTxtPaymentType.getText().toString().trim();
                            info.BCode = SharedPreferenceManager.getBCode(PickupRequestActivity.this);
                            info.EmpCode = "";
                            info.Location = eTxtLocation.getText().toString().trim().isEmpty() ? "":eTxtLocation.getText().toString().trim();
                            info.Vendor = "";
                            info.ServiceAwbNo = "";
                            info.PacketType = eTxtPacketType.getText().toString().trim().isEmpty() ? "":eTxtPacketType.getText().toString().trim();
                            info.CreatedBy = String.valueOf(SharedPreferenceManager.getECode(PickupRequestActivity.this));
                            info.DeliveryBoyName = eAssignToDelivery.getText().toString().trim();
                            info.LatestTimeBy = eTxtLatestTime.getText().toString().trim();
                            info.MainCompany = SharedPreferenceManager.getMainComapnyName(PickupRequestActivity.this);

                            // Sends in the background. Returning true below only means the menu
                            // click was handled, not that the save succeeded.
                            savePickupRequest(info);

                        }
                    } else {
                        Toast.makeText(PickupRequestActivity.this, "Please enable internet and try again!", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Parse and index failures while building the request end here: the exception
                    // message is shown and the event is passed to the superclass.
                    CustomAlertDialog.getInstance().customExceptionDialog(PickupRequestActivity.this, e.getMessage());
                    return super.onOptionsItemSelected(item);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBackToHomeAct();
    }
    /**
     * This method hides Soft Keyboard and starts HomeScreenActivity
     */
    public void goBackToHomeAct() {
        // The keyboard is hidden while the focused view still exists, before the home screen is
        // started.
        if (getCurrentFocus() != null) {
            InputMethodManager immgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (immgr != null) {
                immgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }

        Intent intent = new Intent(PickupRequestActivity.this, HomeScreenActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save item, whose id action_save is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.savemenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    public void findWidgetsByID()
    {
        // The helpers take this activity as their context. They must exist before any picker,
        // dialog or network call, all of which run after this method.
        dpm = new DatePickerManager(PickupRequestActivity.this);
        pDialog = new ProgressDialog(PickupRequestActivity.this);
        adm = new AlertDialogManager(PickupRequestActivity.this);
        cd = new ConnectionDetector(PickupRequestActivity.this);


        eTxtPickupDate = findViewById(R.id.eTxtPickupDate);
        eTxtPickupTime = findViewById(R.id.eTxtPickupTime);
        eTxtCountry = findViewById(R.id.eTxtCountry);
        eTxtCompanyName = findViewById(R.id.eTxtCompanyName);
        eTxtContactNo = findViewById(R.id.eTxtContactNo);
        eTxtAddress1 = findViewById(R.id.eTxtAddress1);
        eTxtAddress2 = findViewById(R.id.eTxtAddress2);
        eTxtAddress3 = findViewById(R.id.eTxtAddress3);
        eTxtLocation = findViewById(R.id.eTxtLocation);
        eTxtPaymentType = findViewById(R.id.eTxtPaymentType);

        eTxtZipCode = findViewById(R.id.eTxtZipCode);
        eTxtCity = findViewById(R.id.eTxtCity);
        eTxtState = findViewById(R.id.eTxtState);
        eTxtPhoneNo = findViewById(R.id.eTxtPhoneNo);
        eTxtPacketType = findViewById(R.id.eTxtPacketType);
        eTxtMobileNo = findViewById(R.id.eTxtMobileNo);
        eTxtEmailID = findViewById(R.id.eTxtEmailID);

        eTxtApproxWgtInKGS = findViewById(R.id.eTxtApproxWgtInKGS);
        eTxtApproxWgtInLBS = findViewById(R.id.eTxtApproxWgtInLBS);
        eTxtPCSnBoxes = findViewById(R.id.eTxtPCSnBoxes);
        eAssignToDelivery = findViewById(R.id.eAssignToDelivery);
        eDeliveryMobileNo = findViewById(R.id.eDeliveryMobileNo);

        TILPCSnBoxes = findViewById(R.id.TILPCSnBoxes);
        TILPhoneNo = findViewById(R.id.TILPhoneNo);
        TILMobileNo = findViewById(R.id.TILMobileNo);
        TILApproxWgtInLBS = findViewById(R.id.TILApproxWgtInLBS);

        eTxtLatestTime = findViewById(R.id.eTxtLatestTime);

        // Both weight fields start hidden. One becomes visible only when the country watcher sees
        // IN or US, or when getCompanyName's reply picks a unit.
        eTxtApproxWgtInKGS.setVisibility(View.GONE);
        eTxtApproxWgtInLBS.setVisibility(View.GONE);

    }
    @SuppressLint("StaticFieldLeak")
    public void savePickupRequest(final PickupRequestModel info) {
        try {
            if (cd.checkInternetNetwork()) {
                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (pDialog != null) {
                            // The dialog is not cancelable, so the form cannot be touched or
                            // resubmitted while the call runs.
                            pDialog.setCancelable(false);
                            pDialog.setMessage("Please wait...");
                            pDialog.show();
                        }
                    }
                    @Override
                    protected String doInBackground(Void... params) {
                        // Parameter names and values are parallel arrays paired by position. Both
                        // hold 28 entries, so an entry added to or removed from one array must be
                        // matched at the same position in the other. Numbers travel as text:
                        // EstimatedWeight 2.5 becomes "2.5" and Pcs 3 becomes "3".
                        return ServiceRequestResponse.getJSONString("USP_AndroidInsertPickupRequestUS", new String[]
                                {"@PickupRequestID", "@PickupDate",
                                        "@Country", "@AccountNo",
                                        "@CompanyName", "@ContactName", "@Address1","@Address2","@Address3","@ZipCode","@City",
                                        "@PhoneNo","@EmailID","@EstimatedWeight","@StateCode","@MobileNo","@WeightType","@Pcs","@PickupTime",
                                        "@PaymentType","@CreatedBy","@BCode","@EmpCode","@Vendor","@ServiceAwbNo","@PacketType","@LatestTime","@MainComapany"  },
                                new String[]
                                        {String.valueOf(info.PickupRequestID), info.PickupDate,
                                                info.Country, info.AccountNo,
                                                info.CompanyName, info.ContactName, info.Address1,info.Address2,info.Address3,info.ZipCode,info.City,
                                                info.PhoneNo,info.EmailID,String.valueOf(info.EstimatedWeight),info.StateCode,info.MobileNo,info.WeightType,String.valueOf(info.Pcs),info.PickupTime,info.PaymentType,info.CreatedBy,
                                               info.BCode,info.EmpCode,info.Vendor,info.ServiceAwbNo,info.PacketType,info.LatestTimeBy,info.MainCompany},
                                null, null, null, null, null, null, PickupRequestActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // A null or empty reply only closes the progress dialog, with no message
                        // to the user.
                        if (s != null && !s.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);

                                // Only the first row of the reply is read; it carries either an
                                // Error key or the result fields.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if (jsonObject.has("Error"))
                                {
                                    // Both the error and the success dialogs return to the home
                                    // screen when their button is pressed. Only the non-INS branch
                                    // below keeps the form open.
                                    adm.showDialog("Status!", jsonObject.getString("Error"), false, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            onBackPressed();
                                        }
                                    }, null);

                                }
                                else {
                                    // All five keys must be present. If any is missing, getString
                                    // throws and the JSONException is only logged, so no dialog
                                    // appears.
                                    String resMsg = jsonObject.getString("Msg");
                                    String PickUpRequestNo = jsonObject.getString("PickUpRequestNo");
                                    String EMailFrom = jsonObject.getString("EMailFrom");
                                    String EmailToCC = jsonObject.getString("EmailToCC");
                                    String EmailToBCC = jsonObject.getString("EmailToBCC");
                                    // INS is the reply that marks a successful insert. Any other
                                    // Msg is shown as an error, and the form stays open for
                                    // correction.
                                    if (resMsg.equalsIgnoreCase("INS"))
                                    {
                                        adm.showDialog("Status!", "Pickup request has been generated successfully." + "PickUpRequestNo is" + PickUpRequestNo, false, new ICustomClickListener() {
                                            @Override
                                            public void onClick() {
                                                onBackPressed();
                                            }
                                        }, null);
                                    }

                                    else {
                                        adm.showDialog("Error!", resMsg, false, null, null);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                task.execute();
            } else {
                Toast.makeText(PickupRequestActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(PickupRequestActivity.this, e.getMessage());
        }
    }
    @SuppressLint("StaticFieldLeak")
    public void getPacketType() {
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
                        return ServiceRequestResponse.getJSONString("AC_GetPacketType", null, null, null, null, null, null, null, null, PickupRequestActivity.this);

                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // The list is cleared before parsing so that repeated taps do not stack
                        // old entries on top of new ones.
                        packetTypeList.clear();
                        if (s != null && !s.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // Only the first row is checked for Error. When it is absent,
                                // every row must have PacketType, or getString throws and the
                                // whole reply is dropped after logging.
                                if (!jsonObject.has("Error")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String packetType = jsonObject1.getString("PacketType");
                                        packetTypeList.add(packetType);
                                    }
                                    // With an empty list no dialog appears and the user gets no
                                    // message.
                                    if(packetTypeList.size()>0){
                                        showAlertDialogForPacketType(PickupRequestActivity.this, packetTypeList);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                };
                task.execute();
            } else {
                Toast.makeText(PickupRequestActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(PickupRequestActivity.this, e.getMessage());
        }
    }
    /**
     * Builds a dialog around a RecyclerView whose adapter holds the dialog itself, so a tap on a
     * row can write the value and close the dialog. The adapter uses the list passed in, not a
     * copy.
     */
    public void showAlertDialogForPacketType(Context context, List<String> lPacketList) {
        final AlertDialog.Builder dialog =
                new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alertdialog_customview, null);

        RecyclerView recyclerView = dialogView.findViewById(R.id.rvAlertDialog);
        TextView lblTitle = dialogView.findViewById(R.id.lblTitle);
        lblTitle.setText("Please Select Packet Type");

        dialog.setView(dialogView);
        // The dialog is created before the adapter because each row's click handler needs it in
        // order to dismiss it.
        final AlertDialog alertDialog = dialog.create();
        PacketTypeRecyclerAdapter packetTypeAdapter = new PacketTypeRecyclerAdapter(context, lPacketList, alertDialog);
        recyclerView.setAdapter(packetTypeAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        packetTypeAdapter.notifyDataSetChanged();


        alertDialog.show();
    }
    /**
     * An inner class, so row clicks can write straight into the activity's eTxtPacketType; it
     * shows one CardView row per list entry.
     */
    public class PacketTypeRecyclerAdapter extends RecyclerView.Adapter<PacketTypeRecyclerAdapter.ViewHolder> {
        Context context;
        List<String> lPacket;
        AlertDialog alertDialog;

        public PacketTypeRecyclerAdapter(Context context, List<String> lPacket, AlertDialog alertDialog) {
            this.context = context;
            this.lPacket = lPacket;
            this.alertDialog = alertDialog;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CardView cardView = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.packet_type_adapter_row, parent, false);

            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CardView cv = holder.cardView;
            // The value is captured at each bind, so a recycled row's click listener is replaced
            // with one for its new position.
            final String packetType = lPacket.get(position);

            TextView lblPacketType = holder.lblPacketType;
            lblPacketType.setText(packetType);

            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Writing the field sends nothing; the choice is only used when the form is
                    // saved.
                    eTxtPacketType.setText(packetType);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return lPacket.size();
        }

        /**
         * Caches the row's card and label so that binding does not look them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView lblPacketType;

            public ViewHolder(CardView itemView) {
                super(itemView);
                this.cardView = itemView;
                lblPacketType = itemView.findViewById(R.id.lblPacketType);

            }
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
                        // The condition is built as SQL text. The account number passes through
                        // quoteSqlLiteral so a quote in it stays inside the literal: 12'3 becomes
                        // And AccountNo='12''3'.
                        return ServiceRequestResponse.getJSONString("SP_BindDropDownList",new String[]{
                                "@Cond", "@TableName","@ValuePart","@TextPart"} ,
                                new String[]{"And AccountNo='"+quoteSqlLiteral(SharedPreferenceManager.getAccountNo(PickupRequestActivity.this))+"'", "ClientMaster","PaymentType","PaymentType"},
                                null, null, null, null, null, null, PickupRequestActivity.this);

                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        paymentTypeList.clear();
                        if (s != null && !s.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if (! jsonObject.has("Error")) {
                            // Each row overwrites the field, so with rows Cash then Credit the
                            // field ends up showing Credit.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String paymentType = jsonObject1.getString("PaymentType");
                                eTxtPaymentType.setText(paymentType);
                            }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                };
                task.execute();
            } else {
                Toast.makeText(PickupRequestActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(PickupRequestActivity.this, e.getMessage());
        }
    }
    /**
     * Doubles each single quote, which is how SQL writes one inside a quoted literal, and maps
     * null to empty text so the condition still forms.
     */
    private static String quoteSqlLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
    /**
     * Uses the same dialog pattern as the packet-type picker but writes the chosen entry into
     * eTxtPaymentType.
     */
    public void showAlertDialogForPaymentType(Context context, List<String> lPaymentList) {
        final AlertDialog.Builder dialog =
                new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alertdialog_customview, null);

        RecyclerView recyclerView = dialogView.findViewById(R.id.rvAlertDialog);
        TextView lblTitle = dialogView.findViewById(R.id.lblTitle);
        lblTitle.setText("Please Select Payment Type");

        dialog.setView(dialogView);
        final AlertDialog alertDialog = dialog.create();
        PaymentTypeRecyclerAdapter paymentTypeAdapter = new PaymentTypeRecyclerAdapter(context, lPaymentList, alertDialog);
        recyclerView.setAdapter(paymentTypeAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        paymentTypeAdapter.notifyDataSetChanged();
        alertDialog.show();
    }
    /**
     * Follows PacketTypeRecyclerAdapter, reusing the packet-type row layout and label id.
     */
    public class PaymentTypeRecyclerAdapter extends RecyclerView.Adapter<PaymentTypeRecyclerAdapter.ViewHolder> {
        Context context;
        List<String> lPayment;
        AlertDialog alertDialog;

        public PaymentTypeRecyclerAdapter(Context context, List<String> lPayment, AlertDialog alertDialog) {
            this.context = context;
            this.lPayment = lPayment;
            this.alertDialog = alertDialog;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CardView cardView = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.packet_type_adapter_row, parent, false);

            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CardView cv = holder.cardView;
            final String paymentType = lPayment.get(position);

            TextView lblPacketType = holder.lblPacketType;
            lblPacketType.setText(paymentType);

            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap fills the field and closes the dialog passed in at construction.
                    eTxtPaymentType.setText(paymentType);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return lPayment.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView lblPacketType;

            public ViewHolder(CardView itemView) {
                super(itemView);
                this.cardView = itemView;
                lblPacketType = itemView.findViewById(R.id.lblPacketType);

            }
        }
    }
    /**
     * A country picker built the same way as the packet-type dialog.
     */
    public void showAlertDialogForCountry(Context context, List<String> lCountryList) {
        final AlertDialog.Builder dialog =
                new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alertdialog_customview, null);

        RecyclerView recyclerView = dialogView.findViewById(R.id.rvAlertDialog);
        TextView lblTitle = dialogView.findViewById(R.id.lblTitle);
        lblTitle.setText("Please Select Country");

        dialog.setView(dialogView);
        final AlertDialog alertDialog = dialog.create();
        CountryRecyclerAdapter countryAdapter = new CountryRecyclerAdapter(context, lCountryList, alertDialog);
        recyclerView.setAdapter(countryAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        countryAdapter.notifyDataSetChanged();
        alertDialog.show();
    }
    /**
     * Uses the same row layout and label id as the other two adapters.
     */
    public class CountryRecyclerAdapter extends RecyclerView.Adapter<CountryRecyclerAdapter.ViewHolder> {
        Context context;
        List<String> lCountry;
        AlertDialog alertDialog;

        public CountryRecyclerAdapter(Context context, List<String> lCountry, AlertDialog alertDialog) {
            this.context = context;
            this.lCountry = lCountry;
            this.alertDialog = alertDialog;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CardView cardView = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.packet_type_adapter_row, parent, false);

            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CardView cv = holder.cardView;
            final String country = lCountry.get(position);

            TextView lblPacketType = holder.lblPacketType;
            lblPacketType.setText(country);

            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Setting the country fires the country watcher, so picking IN or US also
                    // switches the visible weight field.
                    eTxtCountry.setText(country);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return lCountry.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView lblPacketType;

            public ViewHolder(CardView itemView) {
                super(itemView);
                this.cardView = itemView;
                lblPacketType = itemView.findViewById(R.id.lblPacketType);

            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    public void getZipCodeStateCity(final String zipCode) {

        try {
            if (cd.checkInternetNetwork()) {
                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        return ServiceRequestResponse.getJSONString("AC_GetConsignorCountryStateCity",new String[]{
                                "@Zip"} ,
                                new String[]{zipCode},
                                null, null, null, null, null, null, PickupRequestActivity.this);

                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (s != null && !s.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if (! jsonObject.has("Error")) {
                                       String city = jsonObject.getString("City");
                                       String state = jsonObject.getString("ConsignorStateName");
                                       String contry = jsonObject.getString("ConsignorCountryName");
                                       // A literal "null" string is treated as no value and leaves
                                       // the current city or state text unchanged.
                                       if(city!=null && !city.equalsIgnoreCase("null")){
                                           eTxtCity.setText(city);
                                       }
                                    if(state!=null && !state.equalsIgnoreCase("null")){
                                        // Writes the state as returned. On save, the state code is
                                        // taken from the text after the first colon of this field.
                                        eTxtState.setText(state);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                };
                task.execute();
            } else {
                Toast.makeText(PickupRequestActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(PickupRequestActivity.this, e.getMessage());
        }
    }
    @SuppressLint("StaticFieldLeak")
    public void getCompanyName() {
        try {
            if (cd.checkInternetNetwork()) {
                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // getPaymentType, started just before from onCreate, may already be
                        // showing this same dialog; whichever reply arrives first dismisses it for
                        // both calls.
                        if (pDialog != null) {
                            pDialog.setCancelable(false);
                            pDialog.setMessage("Please wait...");
                            pDialog.show();
                        }
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        return ServiceRequestResponse.getJSONString("Sp_GetAccountOnPickupRequest",new String[]{
                                "@AccountNo"} ,
                                new String[]{SharedPreferenceManager.getAccountNo(PickupRequestActivity.this)},
                                null, null, null, null, null, null, PickupRequestActivity.this);

                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        packetTypeList.clear();
                        if (s != null && !s.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if (! jsonObject.has("Error")) {

                                    // A column holding the literal "null" becomes empty text, so
                                    // the field is blanked rather than showing "null". Every key
                                    // read here must exist, or getString throws; because all reads
                                    // happen before the first setText, a missing key leaves the
                                    // form untouched apart from the logged exception.
                                    String CompanyName= jsonObject.getString("CompanyName").equalsIgnoreCase("null")?"":jsonObject.getString("CompanyName");
                                    String CountryCode= jsonObject.getString("CountryCode").equalsIgnoreCase("null")?"":jsonObject.getString("CountryCode");
                                    String CotactName= jsonObject.getString("CotactName").equalsIgnoreCase("null")?"":jsonObject.getString("CotactName");
                                    String Address1= jsonObject.getString("Address1").equalsIgnoreCase("null")?"":jsonObject.getString("Address1");
                                    String Address2= jsonObject.getString("Address2").equalsIgnoreCase("null")?"":jsonObject.getString("Address2");
                                    String Address3= jsonObject.getString("Address3").equalsIgnoreCase("null")?"":jsonObject.getString("Address3");
                                    String Location= jsonObject.getString("Location").equalsIgnoreCase("null")?"":jsonObject.getString("Location");
                                    String ZipCode= jsonObject.getString("ZipCode").equalsIgnoreCase("null")?"":jsonObject.getString("ZipCode");
                                    String City= jsonObject.getString("City").equalsIgnoreCase("null")?"":jsonObject.getString("City");
                                    String StateName= jsonObject.getString("StateName").equalsIgnoreCase("null")?"":jsonObject.getString("StateName");
                                    String PhoneNo= jsonObject.getString("PhoneNo").equalsIgnoreCase("null")?"":jsonObject.getString("PhoneNo");
                                    String PacketType= jsonObject.getString("PacketType").equalsIgnoreCase("null")?"":jsonObject.getString("PacketType");
                                    String EMailId= jsonObject.getString("EMail").equalsIgnoreCase("null")?"":jsonObject.getString("EMail");
                                    String MobileNo= jsonObject.getString("MobileNo").equalsIgnoreCase("null")?"":jsonObject.getString("MobileNo");
                                    String ApproxWeigh= jsonObject.getString("ApproxWeight").equalsIgnoreCase("null")?"":jsonObject.getString("ApproxWeight");
                                    String Pcs= jsonObject.getString("Pcs").equalsIgnoreCase("null")?"":jsonObject.getString("Pcs");
                                    String BookingWeight= jsonObject.getString("BookingWeight").equalsIgnoreCase("null")?"":jsonObject.getString("BookingWeight");


                                    eTxtCompanyName.setText(CompanyName);
                                    // Setting the country fires the country watcher. Setting the
                                    // zip code below starts a city/state lookup, whose reply can
                                    // overwrite the city and state written here.
                                    eTxtCountry.setText(CountryCode);
                                    eTxtContactNo.setText(CotactName);
                                    eTxtAddress1.setText(Address1);
                                    eTxtAddress2.setText(Address2);
                                    eTxtAddress3.setText(Address3);
                                    eTxtLocation.setText(Location);
                                    eTxtPacketType.setText(PacketType);
                                    eTxtZipCode.setText(ZipCode);
                                    eTxtCity.setText(City);
                                    eTxtState.setText(StateName);
                                    eTxtPhoneNo.setText(PhoneNo);
                                    eTxtMobileNo.setText(MobileNo);
                                    eTxtEmailID.setText(EMailId);

                                    // Runs after the country was written, so this unit choice
                                    // overrides whatever the country watcher just set. Any
                                    // BookingWeight other than kgs, including empty, selects LBS.
                                    if (BookingWeight.equalsIgnoreCase("kgs")) {
                                        eTxtApproxWgtInKGS.setVisibility(View.VISIBLE);
                                        eTxtApproxWgtInLBS.setVisibility(View.GONE);
                                        eTxtApproxWgtInKGS.setText(ApproxWeigh);
                                    } else {
                                        eTxtApproxWgtInLBS.setVisibility(View.VISIBLE);
                                        eTxtApproxWgtInKGS.setVisibility(View.GONE);
                                        eTxtApproxWgtInLBS.setText(ApproxWeigh);
                                    }

                                    // The hints use an asterisk to mark the fields
                                    // validatePickupForm requires: the mobile number for IN, and
                                    // the phone number, pieces and LBS weight otherwise. The
                                    // latest-time field is hidden for IN, but its text is still
                                    // read on save.
                                    if(CountryCode.equalsIgnoreCase("IN"))
                                    {
                                        TILPhoneNo.setHint("PHONE");
                                        TILMobileNo.setHint("MOBILE NO *");
                                        TILPCSnBoxes.setHint("PC S/BOXES");
                                        TILApproxWgtInLBS.setHint("APPROX WEIGHT IN LBS");

                                        eTxtLatestTime.setVisibility(View.GONE);

                                    }
                                    else {

                                        TILPhoneNo.setHint("PHONE *");
                                        TILMobileNo.setHint("MOBILE NO");
                                        TILApproxWgtInLBS.setHint("APPROX WEIGHT IN LBS *");
                                        TILPCSnBoxes.setHint("PC S/BOXES *");
                                        eTxtLatestTime.setVisibility(View.VISIBLE);
                                    }

                                    // Pieces are written last, whatever the country.
                                    eTxtPCSnBoxes.setText(Pcs);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                };
                task.execute();
            } else {
                Toast.makeText(PickupRequestActivity.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(PickupRequestActivity.this, e.getMessage());
        }
    }
}
