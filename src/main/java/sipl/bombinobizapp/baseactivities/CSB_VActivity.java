/*
 * Collects the CSB-V invoice and LUT details for a shipment entry through five choice spinners and
 * several text fields. When SharedPreferenceManager.getNextCSBV returns true, it refills them from
 * the row that DBSelect.getShipmentCSBV returns. onCreate must call findViewById before
 * setListeners and before the restore, because both use the widgets, adapters and date helper it
 * creates. The next menu action reads the form into a ShipmentModel and updates it under the
 * current shipment entry ID. It then sets the "NextCSBV" flag and opens the weight-details screen.
 * The home arrow opens the packet-details screen instead.
 */
package sipl.bombinobizapp.baseactivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sipl.bombinobizapp.R;
import sipl.bombinobizapp.basecommonclasses.AlertDialogManager;
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.CustomAlertDialog;
import sipl.bombinobizapp.basecommonclasses.DatePickerManager;
import sipl.bombinobizapp.basemodels.ShipmentModel;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBDelete;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBInsert;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBSelect;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBUpdate;

public class CSB_VActivity extends AppCompatActivity {
    Spinner spn_term, spn_whether_export, spn_whethe_under, spn_whethe_against, spn_whethe_supply;
    EditText edt_gst_Invoice, edt_non_gst_Invoice, edt_total_igst, edt_lutNumber;
    EditText edt_gst_InvoiceDate, edt_non_gst_InvoiceDate, edt_lut_IssueDate, edt_lut_TilDate;
    AlertDialogManager adm;
    ProgressDialog pDialog;
    ConnectionDetector cd;
    ArrayAdapter<String> arrayTerm, arrayExport, arrayUnder, arrayAgainst, arrayPIindicate;
    /**
     * These lists start empty and are filled only by findViewById, which puts "SELECT" at index 0.
     * A new spinner therefore shows that placeholder, and a second call to findViewById would
     * append duplicate options.
     */
    List<String> listTermofInvoice = new ArrayList<>();
    List<String> listWhetherExport = new ArrayList<>();
    List<String> listWhetherUnder = new ArrayList<>();
    List<String> listWhetherAgainst = new ArrayList<>();
    List<String> listPIIndicate = new ArrayList<>();
    SQLiteOpenHelperDBSelect DBSelect;
    SQLiteOpenHelperDBDelete DBDelete;
    SQLiteOpenHelperDBInsert DBInsert;
    SQLiteOpenHelperDBUpdate DBUpdated;
    DatePickerManager dpm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csb__v);
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            //Widget Referances
            findViewById();
            setListeners();
            DBDelete = new SQLiteOpenHelperDBDelete(this);
            DBUpdated = new SQLiteOpenHelperDBUpdate(this);
            DBSelect = new SQLiteOpenHelperDBSelect(this);
            DBInsert = new SQLiteOpenHelperDBInsert(this);
            // The restore runs only when the flag is true; otherwise the spinners keep "SELECT"
            // and the date fields keep today's date.
            if (SharedPreferenceManager.getNextCSBV(CSB_VActivity.this)) {
                // A null result skips the restore, so the defaults from findViewById stay on
                // screen.
                ShipmentModel shipmentinfo = DBSelect.getShipmentCSBV();
                if (shipmentinfo != null) {
                    // getPosition finds the saved text among the adapter's items, so "CNF" gives 2
                    // and "SELECT" gives 0. Text that is not in the list gives -1.
                    int terms = arrayTerm.getPosition(shipmentinfo.TermOfInovice);
                    spn_term.setSelection(terms);
                    int export = arrayExport.getPosition(shipmentinfo.WhetherExportUsingEcommerce);
                    spn_whether_export.setSelection(export);
                    int under = arrayUnder.getPosition(shipmentinfo.WhetherUnderMEISScheme);
                    spn_whethe_under.setSelection(under);
                    edt_gst_Invoice.setText(shipmentinfo.GSTInvoiceNo);
                    // Saved dates replace the current-date defaults that findViewById wrote a
                    // moment earlier.
                    edt_gst_InvoiceDate.setText(shipmentinfo.GSTInvoiceDate);
                    edt_non_gst_Invoice.setText(shipmentinfo.NonGSTInvoiceNo);
                    edt_non_gst_InvoiceDate.setText(shipmentinfo.NonGSTInvoiceDate);
                    edt_total_igst.setText(shipmentinfo.TotalIGSTPaidIfAny);
                    int aagainst = arrayAgainst.getPosition(shipmentinfo.WhetherAgainstBondOrUT);
                    spn_whethe_against.setSelection(aagainst);
                    int piIndicate = arrayPIindicate.getPosition(shipmentinfo.PIIndicate);
                    spn_whethe_supply.setSelection(piIndicate);
                    edt_lutNumber.setText(shipmentinfo.LutNumber);
                    edt_lut_IssueDate.setText(shipmentinfo.LutIssueDate);
                    edt_lut_TilDate.setText(shipmentinfo.LutTillDate);
                }
            }
        } catch (Exception e) {
            // Any failure during setup or restore, such as a missing widget or a database error,
            // is shown in a dialog instead of ending the activity. The screen stays open with
            // whatever was set before the failure.
            CustomAlertDialog.getInstance().customExceptionDialog(CSB_VActivity.this, e.getMessage());
        }
    }

    /**
     * A no-argument overload next to Activity.findViewById(int). It creates the helpers, binds
     * every widget, attaches the spinner adapters and sets the date defaults. The listeners and
     * the restore in onCreate depend on all of these.
     */
    public void findViewById() {
        cd = new ConnectionDetector(CSB_VActivity.this);
        adm = new AlertDialogManager(CSB_VActivity.this);
        pDialog = new ProgressDialog(CSB_VActivity.this);
        dpm = new DatePickerManager(this);
        spn_term = findViewById(R.id.spn_term);
        spn_whether_export = findViewById(R.id.spn_whether_export);
        spn_whethe_under = findViewById(R.id.spn_whethe_under);
        spn_whethe_against = findViewById(R.id.spn_whethe_against);
        spn_whethe_supply = findViewById(R.id.spn_whethe_supply);
        edt_gst_Invoice = findViewById(R.id.edt_gst_Invoice);
        edt_gst_InvoiceDate = findViewById(R.id.edt_gst_InvoiceDate);
        edt_non_gst_Invoice = findViewById(R.id.edt_non_gst_Invoice);
        edt_non_gst_InvoiceDate = findViewById(R.id.edt_non_gst_InvoiceDate);
        edt_total_igst = findViewById(R.id.edt_total_igst);
        edt_lutNumber = findViewById(R.id.edt_lutNumber);
        edt_lut_IssueDate = findViewById(R.id.edt_lut_IssueDate);
        edt_lut_TilDate = findViewById(R.id.edt_lut_TilDate);

//set Term

        listTermofInvoice.add("SELECT");
        listTermofInvoice.add("CIF");
        listTermofInvoice.add("CNF");
        // The adapter wraps listTermofInvoice directly, and onCreate keeps arrayTerm to translate
        // saved text into a spinner position.
        arrayTerm = new ArrayAdapter<String>(CSB_VActivity.this, android.R.layout.simple_dropdown_item_1line, listTermofInvoice);
        spn_term.setAdapter(arrayTerm);

//set Whether Export

        listWhetherExport.add("SELECT");
        listWhetherExport.add("YES");
        listWhetherExport.add("NO");
        arrayExport = new ArrayAdapter<String>(CSB_VActivity.this, android.R.layout.simple_dropdown_item_1line, listWhetherExport);
        spn_whether_export.setAdapter(arrayExport);

//set Whether Under

        listWhetherUnder.add("SELECT");
        listWhetherUnder.add("YES");
        listWhetherUnder.add("NO");
        arrayUnder = new ArrayAdapter<String>(CSB_VActivity.this, android.R.layout.simple_dropdown_item_1line, listWhetherUnder);
        spn_whethe_under.setAdapter(arrayUnder);

//set Whether Against

        listWhetherAgainst.add("SELECT");
        listWhetherAgainst.add("YES");
        listWhetherAgainst.add("NO");
        arrayAgainst = new ArrayAdapter<String>(CSB_VActivity.this, android.R.layout.simple_dropdown_item_1line, listWhetherAgainst);
        spn_whethe_against.setAdapter(arrayAgainst);

//set Whether PIIndicate

        listPIIndicate.add("SELECT");
        listPIIndicate.add("YES");
        listPIIndicate.add("NO");
        arrayPIindicate = new ArrayAdapter<String>(CSB_VActivity.this, android.R.layout.simple_dropdown_item_1line, listPIIndicate);
        spn_whethe_supply.setAdapter(arrayPIindicate);
//set current date

        edt_gst_InvoiceDate.setText(dpm.getDate());
        edt_non_gst_InvoiceDate.setText(dpm.getDate());
        edt_lut_IssueDate.setText(dpm.getDate());
        edt_lut_TilDate.setText(dpm.getDate());
    }

    /**
     * Each date field opens dpm's picker for that same field when tapped. This needs dpm and the
     * fields set by findViewById first, or the handlers would hold null references.
     */
    public void setListeners() {
        edt_gst_InvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dpm.getCurrentDatePickDialog(edt_gst_InvoiceDate);
            }
        });
        edt_non_gst_InvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dpm.getCurrentDatePickDialog(edt_non_gst_InvoiceDate);
            }
        });
        edt_lut_IssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dpm.getCurrentDatePickDialog(edt_lut_IssueDate);
            }
        });
        edt_lut_TilDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dpm.getCurrentDatePickDialog(edt_lut_TilDate);
            }
        });
    }

    /*Adapter bindig method*/
    public void bindSpinner(List<String> list, Spinner spn) {
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(CSB_VActivity.this, android.R.layout.simple_dropdown_item_1line, list);
        spn.setAdapter(arrayAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.nextmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //Attach Menu Button

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        boolean Result;
        switch (item.getItemId()) {
            // Top Button Attach
            case android.R.id.home:
                // Instead of popping back, this starts the packet-details screen explicitly and
                // finishes this one, so this form is not left on the back stack.
                intent = new Intent(CSB_VActivity.this, ShipmentPacketDetailsActivity.class);
                startActivity(intent);
                finish();
                Result = true;
                break;

            case R.id.action_next:
                try {
                    // Saving depends on connectivity. Without a network only a toast appears,
                    // nothing is stored and the screen stays.
                    if (cd.checkInternetNetwork()) {
                        ShipmentModel info = new ShipmentModel();
                        // An untouched spinner yields "SELECT", which is stored as it is; nothing
                        // here rejects the placeholder.
                        info.TermOfInovice = spn_term.getSelectedItem().toString().trim();
                        info.WhetherExportUsingEcommerce = spn_whether_export.getSelectedItem().toString().trim();
                        info.WhetherUnderMEISScheme = spn_whethe_under.getSelectedItem().toString().trim();
                        info.GSTInvoiceNo = edt_gst_Invoice.getText().toString().trim();
                        info.GSTInvoiceDate = edt_gst_InvoiceDate.getText().toString().trim();
                        info.NonGSTInvoiceNo = edt_non_gst_Invoice.getText().toString().trim();
                        info.NonGSTInvoiceDate = edt_non_gst_InvoiceDate.getText().toString().trim();
                        // The emptiness test runs before trim, so an empty field becomes "0" while
                        // a field of only spaces becomes "" after trimming.
                        info.TotalIGSTPaidIfAny = edt_total_igst.getText().toString().isEmpty() ? "0" : edt_total_igst.getText().toString().trim();
                        info.WhetherAgainstBondOrUT = spn_whethe_against.getSelectedItem().toString().trim();
                        info.PIIndicate = spn_whethe_supply.getSelectedItem().toString().trim();
                        info.LutNumber = edt_lutNumber.getText().toString().trim();
                        info.LutIssueDate = edt_lut_IssueDate.getText().toString().trim();
                        info.LutTillDate = edt_lut_TilDate.getText().toString().trim();

                        // This local DBSelect hides the field of the same name; it supplies the
                        // entry ID that the update below targets.
                        SQLiteOpenHelperDBSelect DBSelect = new SQLiteOpenHelperDBSelect(this);
                        String shipmentID = DBSelect.getShipmentEntryIDFromDB();
                        // The update result is compared with -1. On -1 no flag is written and no
                        // navigation happens, but Result is still true, so the menu event counts
                        // as handled.
                        if (DBUpdated.updateShipmentCSBVTable(info, shipmentID) != -1) {
                            SharedPreferences sharedPreferences = getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The flag is set in "ShipmentCredentials" under "NextCSBV" and
                            // written with commit, which finishes before the next screen starts.
                            editor.putBoolean("NextCSBV", true);
                            editor.commit();
                            Intent i = new Intent(CSB_VActivity.this, ShipmentWeightDetailsActivity.class);
                            startActivity(i);
                            finish();
                        }
                        Result = true;
                    } else {
                        Toast.makeText(CSB_VActivity.this, " Please Connect Internet & Try Again", Toast.LENGTH_SHORT).show();
                        Result = true;
                    }
                } catch (Exception e) {
                    // After showing the error, the event falls back to the superclass's default
                    // handling.
                    CustomAlertDialog.getInstance().customExceptionDialog(CSB_VActivity.this, e.getMessage());
                    Result = super.onOptionsItemSelected(item);
                }
                break;
            default:
                Result = super.onOptionsItemSelected(item);
        }
        return Result;
    }
}
