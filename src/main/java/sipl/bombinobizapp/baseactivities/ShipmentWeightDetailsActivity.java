/*
 * Records the weight and dimensions of each piece of the shipment being created. It keeps them in
 * the local SQLite weight table and a RecyclerView, then saves a weight summary on the shipment
 * before moving to the bill and invoice step. onCreate wires the views through findViewById(),
 * starts a currency lookup, restores earlier saved values and loads the existing rows. Text
 * watchers recompute volumetric weight as L×B×H/5000 and a chargeable weight from whichever of
 * actual or volumetric is larger. The add button inserts or updates a row depending on Weight_ID,
 * and the inner adapter writes the running totals back into the activity's fields.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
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
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.CustomAlertDialog;
import sipl.bombinobizapp.basemodels.ShipmentModel;
import sipl.bombinobizapp.basemodels.ShipmentWeightModel;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBDelete;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBInsert;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBSelect;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBUpdate;

/**
 * Views, DB helpers and the Weight_ID edit marker are plain fields shared by the click listeners,
 * the text watchers and the inner adapter, so any of them can change what another computes next.
 */
public class ShipmentWeightDetailsActivity extends AppCompatActivity {
    /**
     * Wherever the watchers and the add button parse these fields as decimals, an empty field,
     * or a lone decimal point typed first, counts as 0. No watcher is attached to edt_volWeight
     * or edt_chargeWeight, so writing them never starts a recomputation.
     */
    EditText edt_pieces, edt_total_value, edt_total_actual, edt_lenght, edt_breadth, edt_height, edt_volWeight,
            edt_chargeWeight, edt_total_weight, edt_total_dimensional, edt_total_charge;
    /**
     * checkbox_identical decides whether the larger weight is multiplied by pieces,
     * and ticking it wipes the saved rows. checkbox_dimension enables the three dimension fields
     * and decides which fields validateWeight requires.
     */
    CheckBox checkbox_identical, checkbox_awb_each, checkbox_dimension;
    LinearLayout linearlayout_dimensionView, linearlayout_Recycler, linerweight;
    Button bt_reset, btn_add;
    /**
     * spn_total_value is filled from the server currency lookup; spn_total_autal holds the weight
     * units Kgs and Lbs.
     */
    Spinner spn_total_value;
    Spinner spn_total_autal;
    SQLiteOpenHelperDBUpdate DBUpdated;
    SQLiteOpenHelperDBSelect DBSelect;
    SQLiteOpenHelperDBInsert DBInsert;
    SQLiteOpenHelperDBDelete DBDelete;
    /**
     * pDialog stays null until ResetWeightDetails creates it, and getCurrency shows and dismisses
     * it only when it exists.
     */
    ProgressDialog pDialog;
    /**
     * Holds the value:text currency entries built in getCurrency. It is cleared at the start of
     * each response, so repeated lookups do not pile up.
     */
    List<String> TOtalValue = new ArrayList<>();
    /**
     * Always points at the adapter built by the most recent BindSpinner call, whichever spinner
     * that call was for.
     */
    ArrayAdapter<String> commonAdp;
    /**
     * Unit choices for spn_total_autal, filled once in findViewById().
     */
    List<String> ActualWeight = new ArrayList<>();
    ConnectionDetector cd;

    WeightRecyclerAdapter weightRecyclerAdapter;
    RecyclerView recyclerview;
    /**
     * "0" means the add button inserts a new row. Any other value is the _ID of the row being
     * edited: the adapter's edit button sets it, and a successful update puts it back to "0".
     */
    String Weight_ID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_weight);
        try {
            backArrowInSupportActionBar();
            // The four DB helpers are created before findViewById(), because that method already
            // asks DBSelect for the packet type.
            DBUpdated = new SQLiteOpenHelperDBUpdate(this);
            DBSelect = new SQLiteOpenHelperDBSelect(this);
            DBInsert = new SQLiteOpenHelperDBInsert(this);
            DBDelete = new SQLiteOpenHelperDBDelete(this);

            // Must run before getCurrency and the restore below, since both use the view fields
            // and cd that this call assigns.
            findViewById();

            // Starts an asynchronous lookup. Its result can be bound to spn_total_value only after
            // onCreate has returned, because onPostExecute runs on the main thread.
            getCurrency();

            // Restores the values saved by an earlier Next press. Setting the actual weight and
            // the three dimensions fires their text watchers, which recompute volume and charge.
            // The stored vol and charge weights are written after the dimensions, so the saved
            // values are what stays on screen.
            if (SharedPreferenceManager.getNextWeight(this)) {
                ShipmentModel shipmentinfo = DBSelect.getShipmentWeight();
                if (shipmentinfo != null) {
                    // checkbox_identical is set before the weight fields, so the dimension
                    // watchers fired by the restore take the matching branch.
                    checkbox_identical.setChecked(shipmentinfo.IdenticalPackages.equalsIgnoreCase("1"));

                    edt_pieces.setText(shipmentinfo.WeightPieces);
                    edt_total_value.setText(shipmentinfo.WeightTotalValue);
                    edt_total_actual.setText(shipmentinfo.WeightActualWeight);

                    edt_lenght.setText(shipmentinfo.WeightLength);
                    edt_breadth.setText(shipmentinfo.WeightBreadth);
                    edt_height.setText(shipmentinfo.WeightHeight);
                    edt_volWeight.setText(shipmentinfo.WeightVolWeight);
                    edt_chargeWeight.setText(shipmentinfo.WeightChargeWeight);
                    // The adapter constructor a few lines below recomputes the totals from the
                    // weight table rows and overwrites these restored values.
                    edt_total_weight.setText(shipmentinfo.WeightTotalWeight);
                    edt_total_dimensional.setText(shipmentinfo.WeightTotalDimensionalWeight);
                    edt_total_charge.setText(shipmentinfo.WeightTotalChargeWeight);

                    // For the DOX:DOX packet type the dimension box is never restored as ticked,
                    // matching findViewById(), which locks it off for that type.
                    if (DBSelect.getShipmentPacketType().equalsIgnoreCase("DOX:DOX")) {
                        checkbox_dimension.setChecked(false);
                    } else {
                        checkbox_dimension.setChecked(shipmentinfo.WeightDimensionsInCms.equalsIgnoreCase("1"));
                    }

                    // At this point commonAdp is the Kgs/Lbs adapter bound in findViewById(),
                    // because the currency adapter is bound only when the async lookup finishes.
                    // getPosition therefore finds only the saved weight unit here; the saved value
                    // type is reselected when the currency list arrives.
                    int tvalue = commonAdp.getPosition(shipmentinfo.WeightTotalValueType);
                    spn_total_value.setSelection(tvalue);

                    int aValue = commonAdp.getPosition(shipmentinfo.WeightActualWeightType);
                    spn_total_autal.setSelection(aValue);
                }
            }
            // Loads every saved weight row; building the adapter also fills the three total fields
            // from them. The section holding the list is shown only when at least one row exists.
            List<ShipmentWeightModel> models = DBSelect.getWeight();
            weightRecyclerAdapter = new WeightRecyclerAdapter(this, models);
            recyclerview.setAdapter(weightRecyclerAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerview.setLayoutManager(linearLayoutManager);
            weightRecyclerAdapter.notifyDataSetChanged();

            if (weightRecyclerAdapter.getItemCount() > 0) {
                linerweight.setVisibility(LinearLayout.VISIBLE);
            } else {
                linerweight.setVisibility(LinearLayout.GONE);
            }

            // Ticking identical packages hides the list, clears the entry fields and calls
            // DBDelete's RecordWeightTable and RecordBillInoviceTable. It also zeroes the totals
            // and greys out and disables the add button. Unticking re-enables the button and
            // clears the entry fields again.
            checkbox_identical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkbox_identical.isChecked()) {
                        linerweight.setVisibility(LinearLayout.GONE);

                        ResetWeightDetails();

                        long deletedRows = DBDelete.RecordWeightTable();
                        if (deletedRows != 0) {
                            weightRecyclerAdapter.list.clear();
                            weightRecyclerAdapter.notifyDataSetChanged();
                        }
                        // ResetWeightDetails left the totals blank; they are set to 0.0 so they
                        // show a number.
                        edt_total_weight.setText("0.0");
                        edt_total_dimensional.setText("0.0");
                        edt_total_charge.setText("0.0");

                        DBDelete.RecordBillInoviceTable();
                        btn_add.setEnabled(false);
                        btn_add.setBackgroundColor(Color.LTGRAY);

                    } else {
                        btn_add.setEnabled(true);

                        // Restores the button's active colour, the same ARGB value validateWeight
                        // uses when it re-enables the button.
                        btn_add.setBackgroundColor(Color.argb(255, 136, 44, 34));

                        ResetWeightDetails();

                    }
                }
            });

        } catch (Exception e) {
            // Any exception during setup, including one thrown by a text watcher fired during the
            // restore, is shown in a dialog. Whatever was set up before the throw stays as it is.
            CustomAlertDialog.getInstance().customExceptionDialog(this, e.getMessage());
        }
    }

    /**
     * Clears the actual weight, the dimensions, the per-row results and the three totals, but not
     * pieces or total value. It also creates a fresh ProgressDialog in pDialog. Clearing the
     * actual weight and the dimensions fires their text watchers.
     */
    public void ResetWeightDetails() {

        pDialog = new ProgressDialog(this);
        edt_total_actual.getText().clear();
        edt_lenght.getText().clear();
        edt_breadth.getText().clear();
        edt_height.getText().clear();
        edt_volWeight.getText().clear();
        edt_chargeWeight.getText().clear();
        edt_total_weight.getText().clear();
        edt_total_dimensional.getText().clear();
        edt_total_charge.getText().clear();


    }

    /**
     * A no-argument setup routine that overloads the Activity's findViewById(int). It assigns
     * every view field, attaches all listeners and watchers, and binds the unit spinner. It reads
     * DBSelect, so the DB helpers must already exist.
     */
    public void findViewById() {
        cd = new ConnectionDetector(this);
        linerweight = findViewById(R.id.linerweight);
        edt_pieces = findViewById(R.id.edt_pieces);
        edt_total_value = findViewById(R.id.edt_total_value);
        edt_total_actual = findViewById(R.id.edt_total_actual);
        edt_lenght = findViewById(R.id.edt_lenght);
        edt_breadth = findViewById(R.id.edt_breadth);
        edt_height = findViewById(R.id.edt_height);
        edt_volWeight = findViewById(R.id.edt_volWeight);
        edt_chargeWeight = findViewById(R.id.edt_chargeWeight);
        edt_total_weight = findViewById(R.id.edt_total_weight);
        edt_total_dimensional = findViewById(R.id.edt_total_dimensional);
        edt_total_charge = findViewById(R.id.edt_total_charge);
        checkbox_identical = findViewById(R.id.checkbox_identical);
        checkbox_dimension = findViewById(R.id.checkbox_dimension);
        spn_total_value = findViewById(R.id.spn_total_value);
        spn_total_autal = findViewById(R.id.spn_total_autal);
        linearlayout_dimensionView = findViewById(R.id.linearlayout_dimensionView);
        linearlayout_Recycler = findViewById(R.id.linearlayout_Recycler);
        recyclerview = findViewById(R.id.recyclerview);
        btn_add = findViewById(R.id.btn_add);
        bt_reset = findViewById(R.id.bt_reset);

        // The listener is attached before the DOX:DOX check below. The setChecked(false) there
        // therefore passes through it whenever it changes the state, disabling the three dimension
        // fields.
        checkbox_dimension.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkbox_dimension.isChecked()) {
                    edt_breadth.setEnabled(true);
                    edt_lenght.setEnabled(true);
                    edt_height.setEnabled(true);
                } else {
                    edt_breadth.setEnabled(false);
                    edt_lenght.setEnabled(false);
                    edt_height.setEnabled(false);
                }
            }
        });

        // For a DOX:DOX packet the dimension box is locked off, which keeps validateWeight on its
        // no-dimensions branch.
        if (DBSelect.getShipmentPacketType().equalsIgnoreCase("DOX:DOX")) {
            checkbox_dimension.setEnabled(false);
            checkbox_dimension.setChecked(false);
        } else {
            checkbox_dimension.setEnabled(true);
        }

        // On add: validate, recompute volume and charge from the current fields with the same
        // formulas as the watchers, and copy the fields into a ShipmentWeightModel. The model is
        // then inserted, or, when Weight_ID marks an edit, used to update that row. After either
        // write the list is rebuilt from the database and the entry fields are reset.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateWeight()) {
                    // Each row is tied to the shipment currently being entered, read from the
                    // database on every click.
                    String shipmentID = new SQLiteOpenHelperDBSelect(ShipmentWeightDetailsActivity.this).getShipmentEntryIDFromDB();
                    ShipmentWeightModel model = new ShipmentWeightModel();

                    // Identical packages: charge weight is the larger weight times pieces.
                    // Example: L=50, B=40, H=30 gives 60000/5000 = 12. With actual 10 and 3
                    // pieces, 10 is not above 12, so charge = 12 × 3 = 36.000.
                    if (checkbox_identical.isChecked()) {
                         double dl = Double.parseDouble(edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim());
                         double dh = Double.parseDouble(edt_height.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_height.getText().toString().trim());
                         double db = Double.parseDouble(edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim());
                         double dimenssionW = ((dl * dh * db) / 5000);

                        // Volume is written with four decimals here, and the comparison below
                        // parses it back from the field, so it compares against the rounded value.
                        edt_volWeight.setText(String.format(Locale.US, "%.4f", dimenssionW));


                        double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                        Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());

                        // Only a strictly larger actual weight wins; on a tie the volumetric
                        // branch is taken.
                        if (actualweight > volumeweight) {

                            double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            double total = at * pp;


                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));
                        } else {

                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            double total = (dimenssionW * pp);
                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));

                        }

                    } else {
                        // Not identical: charge is the larger of actual and volumetric weight, not
                        // multiplied by pieces. Example: L=50, B=40, H=30 and actual 15 give
                        // volume 12.000 and charge 15.000.
                        double dl = Double.parseDouble(edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim());
                        double dh = Double.parseDouble(edt_height.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_height.getText().toString().trim());
                        double db = Double.parseDouble(edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim());
                        double dimenssionW = ((dl * dh * db) / 5000);
                        edt_volWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));


                        Double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                        Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());

                        if (actualweight > volumeweight) {

                            double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());


                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", at));
                        } else {

                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));

                        }
                    }


                    // Every field, the actual weight included, defaults to "0" when blank.
                    model.ActualWeight = edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim();
                    model.Length = edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim();
                    model.Breadth = edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim();
                    model.Height = edt_height.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_height.getText().toString().trim();
                    model.VolWeight = edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim();
                    model.ChargeWeight = edt_chargeWeight.getText().toString().trim().isEmpty() ? "0" : edt_chargeWeight.getText().toString().trim();
                    model.ShipmentID = shipmentID;
                    // Add mode: a new row is accepted only while the list holds fewer rows than
                    // the pieces count. Example: pieces 3 with 3 rows already saved is refused
                    // with a toast. A blank pieces field counts as 0, so every add is then
                    // refused.
                    if (Weight_ID.equalsIgnoreCase("0")) {
                        if (weightRecyclerAdapter != null && weightRecyclerAdapter.getItemCount() < Integer.parseInt(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim())) {
                            // The insert returns -1 on failure. Only a successful insert shows the
                            // section and rebuilds the adapter from the table, which also
                            // recomputes the totals.
                            long weightid = DBInsert.insertShipmentWeightActFields(model);
                            if (weightid != -1) {
                                linerweight.setVisibility(LinearLayout.VISIBLE);
                                List<ShipmentWeightModel> models = DBSelect.getWeight();
                                weightRecyclerAdapter = new WeightRecyclerAdapter(ShipmentWeightDetailsActivity.this, models);
                                recyclerview.setAdapter(weightRecyclerAdapter);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShipmentWeightDetailsActivity.this);
                                recyclerview.setLayoutManager(linearLayoutManager);
                                weightRecyclerAdapter.notifyDataSetChanged();
                                Reset();
                            }
                        } else {
                            // The entry fields are cleared even when the row is refused, so the
                            // typed values are dropped.
                            Toast.makeText(ShipmentWeightDetailsActivity.this, "You cannot add more than " + edt_pieces.getText().toString() + " pieces!", Toast.LENGTH_SHORT).show();
                            Reset();
                        }

                    } else {
                        // Edit mode: overwrites the row whose _ID is in Weight_ID. The pieces
                        // limit is not checked here, because no row is added.
                        long updatedRows = new SQLiteOpenHelperDBUpdate(ShipmentWeightDetailsActivity.this).updateShipmentWeightTable(model, Weight_ID);
                        if (updatedRows != -1) {
                            // Weight_ID goes back to "0" only on success, so after a failed update
                            // the next click is still an update of the same row.
                            Weight_ID = "0";
                            Reset();

                            List<ShipmentWeightModel> models = DBSelect.getWeight();
                            weightRecyclerAdapter = new WeightRecyclerAdapter(ShipmentWeightDetailsActivity.this, models);
                            recyclerview.setAdapter(weightRecyclerAdapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShipmentWeightDetailsActivity.this);
                            recyclerview.setLayoutManager(linearLayoutManager);
                            weightRecyclerAdapter.notifyDataSetChanged();

                        }

                    }
                }

            }
        });

        // Reset clears only the per-row entry fields and unticks the dimension box; totals, pieces
        // and saved rows are kept.
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Reset();
            }
        });


        // Binding the unit spinner leaves commonAdp pointing at this adapter until the currency
        // lookup rebinds it.
        ActualWeight.add("Kgs");
        ActualWeight.add("Lbs");
        BindSpinner(ActualWeight, spn_total_autal);

        // Recalculates volume and charge as the actual weight changes. With any dimension blank
        // the volume is 0, so the actual weight is the larger one. As in the dimension watchers,
        // identical packages multiply the larger weight by pieces; otherwise it is used alone.
        edt_total_actual.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any blank dimension makes the product 0, so volume shows 0.000. Example: actual
                // 2.5 with 4 identical pieces gives charge 10.000; a blank or zero actual gives 0.000.
                if (edt_breadth.getText().toString().trim().isEmpty() || edt_lenght.getText().toString().trim().isEmpty() || edt_height.getText().toString().trim().isEmpty()) {
                    double dl = Double.parseDouble(edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim());
                    double dh = Double.parseDouble(edt_height.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_height.getText().toString().trim());
                    double db = Double.parseDouble(edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim());
                    double dimenssionW = ((dl * dh * db) / 5000);

                    edt_volWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));


                    Double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                    Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());
                    if (actualweight > volumeweight) {

                        double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                        double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                        double total = checkbox_identical.isChecked() ? at * pp : at;


                        edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));
                    } else {

                        double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                        double total = checkbox_identical.isChecked() ? dimenssionW * pp : dimenssionW;
                        edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));

                    }
                } else {

                    // As in the three dimension watchers, the identical box decides whether the
                    // larger weight is multiplied by pieces.
                    if (checkbox_identical.isChecked()) {
                        double dl = Double.parseDouble(edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim());
                        double dh = Double.parseDouble(edt_height.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_height.getText().toString().trim());
                        double db = Double.parseDouble(edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim());
                        double dimenssionW = ((dl * dh * db) / 5000);

                        edt_volWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));


                        Double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                        Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());
                        if (actualweight > volumeweight) {

                            double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            double total = at * pp;


                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));
                        } else {

                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            double total = dimenssionW * pp;
                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));

                        }
                    } else {
                        double dl = Double.parseDouble(edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim());
                        double dh = Double.parseDouble(edt_height.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_height.getText().toString().trim());
                        double db = Double.parseDouble(edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim());
                        double dimenssionW = ((dl * dh * db) / 5000);

                        edt_volWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));


                        Double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                        Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());
                        if (actualweight > volumeweight) {

                            double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());


                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", at));
                        } else {

                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));

                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Recalculates when the length changes, but only once breadth and height are both filled.
        // charSequence already holds the updated length text.
        edt_lenght.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edt_breadth.getText().toString().trim().isEmpty() || edt_height.getText().toString().trim().isEmpty()) {
                } else {
                    // Identical packages multiply the larger weight by pieces. Example: L=100,
                    // B=50, H=20 gives 100000/5000 = 20. With actual 5 and 2 pieces, 5 is not
                    // above 20, so charge = 20 × 2 = 40.000.
                    if (checkbox_identical.isChecked()) {
                        String L = charSequence.toString().trim().replace(".", "").isEmpty() ? "0" : charSequence.toString().trim();

                        double dl = Double.parseDouble(L);
                        double dh = Double.parseDouble(edt_height.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_height.getText().toString().trim());
                        double db = Double.parseDouble(edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim());
                        double dimenssionW = ((dl * dh * db) / 5000);

                        edt_volWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));


                        Double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                        Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());

                        if (actualweight > volumeweight) {

                            double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            double total = at * pp;


                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));
                        } else {

                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            double total = dimenssionW * pp;
                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));

                        }
                    } else {
                        // Not identical: the charge is the larger of the two weights alone; with
                        // the example above that is 20.000.
                        double dl = Double.parseDouble(edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim());
                        double dh = Double.parseDouble(edt_height.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_height.getText().toString().trim());
                        double db = Double.parseDouble(edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim());
                        double dimenssionW = ((dl * dh * db) / 5000);

                        edt_volWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));


                        Double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                        Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());

                        if (actualweight > volumeweight) {

                            double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());


                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", at));
                        } else {

                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));

                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Same calculation as the length watcher, triggered by breadth, and it requires length and
        // height to be filled.
        edt_breadth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edt_lenght.getText().toString().trim().isEmpty() || edt_height.getText().toString().trim().isEmpty()) {
                } else {
                    // Identical: L=40, B=30, H=25 gives 30000/5000 = 6. Actual 8 beats 6, so with
                    // 3 pieces the charge is 8 × 3 = 24.000.
                    if (checkbox_identical.isChecked()) {
                        String B = charSequence.toString().trim().replace(".", "").isEmpty() ? "0" : charSequence.toString().trim();

                        double dl = Double.parseDouble(edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim());
                        double dh = Double.parseDouble(edt_height.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_height.getText().toString().trim());
                        double db = Double.parseDouble(B);
                        double dimenssionW = ((dl * dh * db) / 5000);

                        edt_volWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));


                        Double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                        Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());

                        if (actualweight > volumeweight) {

                            double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            double total = at * pp;


                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));
                        } else {

                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            double total = dimenssionW * pp;
                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));

                        }
                    } else {
                        // Not identical: with the same inputs the charge is just 8.000.
                        double dl = Double.parseDouble(edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim());
                        double dh = Double.parseDouble(edt_height.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_height.getText().toString().trim());
                        double db = Double.parseDouble(edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim());
                        double dimenssionW = ((dl * dh * db) / 5000);

                        edt_volWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));


                        Double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                        Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());

                        if (actualweight > volumeweight) {

                            double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());


                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", at));
                        } else {

                            double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                            edt_chargeWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));

                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Height changes are handed to HeightMethod once length and breadth are both filled.
        edt_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edt_lenght.getText().toString().trim().isEmpty() || edt_breadth.getText().toString().trim().isEmpty()) {
                } else {

                    HeightMethod(charSequence.toString());


                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * Computes volume and charge from the given height text and the current length and breadth; a
     * blank height counts as 0. Identical packages multiply the larger weight by pieces; otherwise
     * the larger weight is used alone. Example: L=60, B=50, H=0 gives volume 0.000, so any
     * positive actual weight wins.
     */
    public void HeightMethod(String Value) {
        if (checkbox_identical.isChecked()) {
            String H = Value.trim().replace(".", "").isEmpty() ? "0" : Value.trim();

            double dl = Double.parseDouble(edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim());
            double dh = Double.parseDouble(H);
            double db = Double.parseDouble(edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim());
            double dimenssionW = ((dl * dh * db) / 5000);

            edt_volWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));


            Double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
            Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());

            // Strict comparison: when the two weights are equal the volumetric branch runs, and it
            // yields the same number.
            if (actualweight > volumeweight) {

                double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                double total = at * pp;


                edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));
            } else {
                double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                double total = dimenssionW * pp;
                edt_chargeWeight.setText(String.format(Locale.US, "%.3f", total));

            }
        } else {
            String H = Value.trim().replace(".", "").isEmpty() ? "0" : Value.trim();

            double dl = Double.parseDouble(edt_lenght.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_lenght.getText().toString().trim());
            double dh = Double.parseDouble(H);
            double db = Double.parseDouble(edt_breadth.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_breadth.getText().toString().trim());
            double dimenssionW = ((dl * dh * db) / 5000);

            edt_volWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));


            Double actualweight = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
            Double volumeweight = Double.parseDouble(edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim());

            if (actualweight > volumeweight) {

                double at = Double.parseDouble(edt_total_actual.getText().toString().trim().replace(".", "").isEmpty() ? "0" : edt_total_actual.getText().toString().trim());
                double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());


                edt_chargeWeight.setText(String.format(Locale.US, "%.3f", at));
            } else {

                double pp = Double.parseDouble(edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim());
                edt_chargeWeight.setText(String.format(Locale.US, "%.3f", dimenssionW));

            }
        }
    }

    /**
     * Inflates the menu holding the Next action that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nextmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * super.onBackPressed() finishes this screen first; goBackToHomeAct then starts the previous
     * step itself.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBackToHomeAct();
    }

    /**
     * Hides the keyboard if a view has focus, then opens the step chosen by the stored CSB packet
     * value. CSB-V:CSB-V goes to CSB_VActivity and every other value to
     * ShipmentPacketDetailsActivity, and this screen is finished either way.
     */
    public void goBackToHomeAct() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        if (new SQLiteOpenHelperDBSelect(this).getShipmentCSBPacket().equalsIgnoreCase("CSB-V:CSB-V")) {
            Intent intent = new Intent(ShipmentWeightDetailsActivity.this, CSB_VActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(ShipmentWeightDetailsActivity.this, ShipmentPacketDetailsActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled by backArrowInSupportActionBar behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            // Next requires a network connection and non-blank pieces and total value. It then
            // copies every field, both checkboxes and both spinner selections into a ShipmentModel
            // and writes it onto the current shipment row.
            case R.id.action_next:
                try {
                    if (cd.checkInternetNetwork()) {
                        if (validateWeightDetails()) {
                            ShipmentModel info = new ShipmentModel();

                            info.WeightPieces = edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim();
                            info.IdenticalPackages = checkbox_identical.isChecked() ? "1" : "0";
                            info.WeightTotalValue = edt_total_value.getText().toString().trim().isEmpty() ? "0" : edt_total_value.getText().toString();
                            info.WeightTotalValueType = spn_total_value.getSelectedItem().toString().trim();
                            info.WeightActualWeight = edt_total_actual.getText().toString().trim().isEmpty() ? "0" : edt_total_actual.getText().toString();
                            info.WeightActualWeightType = spn_total_autal.getSelectedItem().toString().trim();
                            info.WeightLength = edt_lenght.getText().toString().trim().isEmpty() ? "0" : edt_lenght.getText().toString().trim();
                            info.WeightBreadth = edt_breadth.getText().toString().trim().isEmpty() ? "0" : edt_breadth.getText().toString().trim();
                            info.WeightHeight = edt_height.getText().toString().trim().isEmpty() ? "0" : edt_height.getText().toString().trim();
                            info.WeightVolWeight = edt_volWeight.getText().toString().trim().isEmpty() ? "0" : edt_volWeight.getText().toString().trim();
                            info.WeightChargeWeight = edt_chargeWeight.getText().toString().trim().isEmpty() ? "0" : edt_chargeWeight.getText().toString().trim();
                            info.WeightDimensionsInCms = checkbox_dimension.isChecked() ? "1" : "0";
                            info.WeightTotalWeight = edt_total_weight.getText().toString().trim().isEmpty() ? "0" : edt_total_weight.getText().toString().trim();
                            info.WeightTotalDimensionalWeight = edt_total_dimensional.getText().toString();
                            info.WeightTotalChargeWeight = edt_total_charge.getText().toString().trim();
                            // The rows are serialised from the adapter's in-memory list, so
                            // deletions made through the list are reflected.
                            if (weightRecyclerAdapter != null) {

                                info.WeightXML = weightRecyclerAdapter.createXML();
                            }

                            String shipmentID = new SQLiteOpenHelperDBSelect(ShipmentWeightDetailsActivity.this).getShipmentEntryIDFromDB();

                            // -1 marks a failed update; the screen then stays open without a
                            // message.
                            long updatedRows = DBUpdated.updateShipmentTableByWeightDetails(info, shipmentID);
                            if (updatedRows != -1) {

                                // Sets the NextWeight flag in the ShipmentCredentials preferences
                                // before leaving for the bill and invoice step; commit() writes it
                                // synchronously.
                                SharedPreferences pref = getSharedPreferences("ShipmentCredentials", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("NextWeight", true);
                                editor.commit(); // commit changes

                                Intent intent = new Intent(ShipmentWeightDetailsActivity.this, ShipmentBillAndInvoiceDetailsActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                    } else {
                        Toast.makeText(ShipmentWeightDetailsActivity.this, "Please Connect Internet & Try Again", Toast.LENGTH_SHORT).show();
                    }
                    // Returns true whether or not the save succeeded; only an exception falls
                    // through to the superclass handler.
                    return true;

                } catch (Exception e) {
                    CustomAlertDialog.getInstance().customExceptionDialog(this, e.getMessage());
                }
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the up arrow when an action bar exists; onOptionsItemSelected maps it to back.
     */
    public void backArrowInSupportActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Builds a new ArrayAdapter on the given list and stores it in the shared commonAdp field,
     * replacing whatever adapter was there. The adapter wraps the list passed in, so later edits
     * to that list appear only after a notify or a rebind.
     */
    protected void BindSpinner(List<String> SpinnerList, Spinner spn) {
        commonAdp = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, SpinnerList);
        commonAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(commonAdp);
    }

    /**
     * Clears the per-row entry fields after an add, an update or the reset button, and each clear
     * fires the matching text watcher. Unticking the dimension box also disables the three
     * dimension fields through its listener.
     */
    public void Reset() {
        edt_total_actual.getText().clear();
        edt_lenght.getText().clear();
        edt_breadth.getText().clear();
        edt_height.getText().clear();
        edt_volWeight.getText().clear();
        edt_chargeWeight.getText().clear();
        checkbox_dimension.setChecked(false);
    }

    /**
     * Checks a row entry before it is added. With the dimension box ticked, actual weight and all
     * three dimensions are required, reported one at a time in that order. Unticked, a DOX:DOX
     * packet needs nothing and re-enables the add button, while any other type needs only the
     * actual weight.
     */
    public boolean validateWeight() {
        if (checkbox_dimension.isChecked()) {
            if (edt_total_actual.getText().toString().trim().isEmpty()) {
                edt_total_actual.setError("Please Enter Actual Weight");
                Toast.makeText(this, "Please Enter Actual Weight!", Toast.LENGTH_SHORT).show();
                edt_total_actual.requestFocusFromTouch();
                return false;
            } else if (edt_lenght.getText().toString().trim().isEmpty()) {
                edt_lenght.setError("Please Enter Lenght!");
                Toast.makeText(this, "Please Enter Lenght!", Toast.LENGTH_SHORT).show();
                edt_lenght.requestFocusFromTouch();
                return false;
            } else if (edt_breadth.getText().toString().trim().isEmpty()) {
                edt_breadth.setError("Please Enter Breadth!");
                Toast.makeText(this, "Please Enter Breadth!", Toast.LENGTH_SHORT).show();
                edt_breadth.requestFocusFromTouch();
                return false;
            } else if (edt_height.getText().toString().trim().isEmpty()) {
                edt_height.setError("Please Enter Height!");
                Toast.makeText(this, "Please Enter Height!", Toast.LENGTH_SHORT).show();
                edt_height.requestFocusFromTouch();
                return false;
            }
        } else {
            if (DBSelect.getShipmentPacketType().equalsIgnoreCase("DOX:DOX")) {
                btn_add.setEnabled(true);
                btn_add.setBackgroundColor(Color.argb(255, 136, 44, 34));
            } else {
                if (edt_total_actual.getText().toString().trim().isEmpty()) {
                    edt_total_actual.setError("Please Enter Actual Weight");
                    Toast.makeText(this, "Please Enter Actual Weight!", Toast.LENGTH_SHORT).show();
                    edt_total_actual.requestFocusFromTouch();
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Checks the header fields before Next: pieces first, then total value. Only the first blank
     * one gets an error, a toast and focus.
     */
    public boolean validateWeightDetails() {
        boolean valid = false;

        if (edt_pieces.getText().toString().trim().isEmpty()) {
            edt_pieces.setError("Please Enter Pieces!");
            edt_pieces.requestFocusFromTouch();
            Toast.makeText(this, "Please Enter Pieces!", Toast.LENGTH_SHORT).show();
        } else if (edt_total_value.getText().toString().trim().isEmpty()) {
            edt_total_value.setError("Please Enter Total Value!");
            edt_total_value.requestFocusFromTouch();
            Toast.makeText(this, "Please Enter Total Value!", Toast.LENGTH_SHORT).show();

        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * StaticFieldLeak is suppressed because the anonymous AsyncTask holds a reference to the
     * activity while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    public void getCurrency() {
        try {

            // Without a connection only a toast is shown, and spn_total_value gets no entries.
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

                        // Calls the SP_BindDropDownList service with a condition that limits
                        // CurrencyMaster to INR and USD, using CurrencyName as both the value and
                        // the text column. The returned JSON string goes to onPostExecute.
                        return ServiceRequestResponse.getJSONString("SP_BindDropDownList",
                                new String[]{"@Cond", "@TableName", "@ValuePart", "@TextPart"},
                                new String[]{"And CurrencyName In('INR','USD')", "CurrencyMaster", "CurrencyName", "CurrencyName"},
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                ShipmentWeightDetailsActivity.this);

                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);

                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        // Every object must have CurrencyName and CurrencyName1. An error reply or
                        // a missing key is shown in a dialog, and the entries read so far are then
                        // not bound.
                        TOtalValue.clear();
                        if (result != null && !result.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(result);

                                if (jsonArray.getJSONObject(0).has("Error")) {
                                    CustomAlertDialog.getInstance().customExceptionDialog(ShipmentWeightDetailsActivity.this, jsonArray.getJSONObject(0).getString("Error"));
                                    return;
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String CurrencyName = jsonObject.getString("CurrencyName");
                                    String CurrencyName1 = jsonObject.getString("CurrencyName1");

                                    // Entries take the form value:text, joined with a colon.
                                    TOtalValue.add(CurrencyName + ":" + CurrencyName1);
                                }
                                if (TOtalValue.size() > 0) {
                                    ShipmentModel saved = DBSelect.getShipmentWeight();
                                    int selected = 0;
                                    for (int i = 0; i < TOtalValue.size(); i++) {
                                        if (saved != null && TOtalValue.get(i).equals(saved.WeightTotalValueType)) {
                                            selected = i;
                                        }
                                    }

                                    // Rebinding here also moves commonAdp to the currency
                                    // adapter.
                                    BindSpinner(TOtalValue, spn_total_value);
                                    spn_total_value.setSelection(selected);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomAlertDialog.getInstance().customExceptionDialog(ShipmentWeightDetailsActivity.this, e.getMessage());
                            }

                        }
                    }
                }.execute();
            } else {
                Toast.makeText(this, "Please Connect Internet & Try Again", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(this, e.getMessage());
        }
    }


    /**
     * Inner, non-static adapter. Besides showing the rows, it writes the activity's total fields,
     * toggles linerweight and sets Weight_ID for editing, so it only works inside this activity.
     */
    public class WeightRecyclerAdapter extends RecyclerView.Adapter<WeightRecyclerAdapter.ViewHolder> {

        Context context;
        List<ShipmentWeightModel> list;

        public WeightRecyclerAdapter(Context context, List<ShipmentWeightModel> listWeight) {
            this.context = context;
            this.list = listWeight;

            // The totals are recomputed whenever a new adapter is built, which is how each add or
            // update refreshes them.
            dimiensionMethod();

        }

        /**
         * Sums actual, volumetric and chargeable weight over all rows and writes each total with
         * three decimals. Example: rows with charge 36 and 12.5 give 48.500, and an empty list
         * gives 0.000 for all three. Every row value must parse as a number.
         */
        public void dimiensionMethod() {
            double actualW = 0.0;
            double volWeight = 0.0;
            double chargeW = 0.0;
            for (int i = 0; i < list.size(); i++) {
                actualW = actualW + Double.parseDouble(list.get(i).ActualWeight);
                volWeight = volWeight + Double.parseDouble(list.get(i).VolWeight);
                chargeW = chargeW + Double.parseDouble(list.get(i).ChargeWeight);
            }
            edt_total_weight.setText(String.format(Locale.US, "%.3f", (actualW)));
            edt_total_dimensional.setText(String.format(Locale.US, "%.3f", (volWeight)));
            edt_total_charge.setText(String.format(Locale.US, "%.3f", (chargeW)));
        }

        /**
         * Serialises the rows under a DocumentElement root, with one AddWeightDetail child per row
         * holding the ActualWeight, Length, Breadth, Height, VolWeight and ChargeWeight text
         * elements. Returns an empty string if no parser can be configured and null if the
         * conversion fails; an empty list gives a root with no children.
         */
        public String createXML() {
            String weightXML = "";
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = null;
            try {
                docBuilder = docFactory.newDocumentBuilder();
                Document doc = docBuilder.newDocument();

                Element rootElement = doc.createElement("DocumentElement");
                doc.appendChild(rootElement);
                for (int i = 0; i < list.size(); i++) {
                    ShipmentWeightModel info = list.get(i);

                    Element weightDetail = doc.createElement("AddWeightDetail");
                    rootElement.appendChild(weightDetail);

                    Element actualWeight = doc.createElement("ActualWeight");
                    actualWeight.appendChild(doc.createTextNode(info.ActualWeight));
                    weightDetail.appendChild(actualWeight);

                    Element length = doc.createElement("Length");
                    length.appendChild(doc.createTextNode(info.Length));
                    weightDetail.appendChild(length);

                    Element breadth = doc.createElement("Breadth");
                    breadth.appendChild(doc.createTextNode(info.Breadth));
                    weightDetail.appendChild(breadth);

                    Element height = doc.createElement("Height");
                    height.appendChild(doc.createTextNode(info.Height));
                    weightDetail.appendChild(height);

                    Element volWeight = doc.createElement("VolWeight");
                    volWeight.appendChild(doc.createTextNode(info.VolWeight));
                    weightDetail.appendChild(volWeight);

                    Element chargeWeight = doc.createElement("ChargeWeight");
                    chargeWeight.appendChild(doc.createTextNode(info.ChargeWeight));
                    weightDetail.appendChild(chargeWeight);
                }
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                DOMSource source = new DOMSource(doc);
                weightXML = convertDocumentToString(doc);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerConfigurationException e) {
                e.printStackTrace();
            }
            return weightXML;
        }

        /**
         * Writes the DOM to a String with the encoding output property set to UTF-16, so the XML
         * declaration names UTF-16. Returns null when the transform throws.
         */
        private String convertDocumentToString(Document doc) {
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            String xml = null;
            try {
                transformer = tf.newTransformer();
                StringWriter writer = new StringWriter();
                transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-16");
                transformer.transform(new DOMSource(doc), new StreamResult(writer));
                xml = writer.getBuffer().toString();


            } catch (TransformerException e) {
                e.printStackTrace();
            }

            return xml;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout's root must be a CardView, or the cast fails.
            CardView cardView = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.actual_weight_details, parent, false);
            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final ShipmentWeightModel info = list.get(position);
            holder.txt_actualweight.setText(info.ActualWeight);
            holder.txt_length.setText(info.Length);
            holder.txt_breadth.setText(info.Breadth);
            holder.txt_height.setText(info.Height);
            holder.txt_volweigth.setText(info.VolWeight);
            holder.txt_volchargeweigth.setText(info.ChargeWeight);

            // Deleting removes the row from the table by _ID. Only when the delete reports a
            // nonzero result is the row also removed from the list, the totals recomputed and the
            // section hidden once the list is empty.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long deletedRows = new SQLiteOpenHelperDBDelete(context).RecordWeightId(info._ID);
                    if (deletedRows != 0) {
                        // Uses the position captured at bind time; notifyDataSetChanged rebinds
                        // every row, so later clicks get fresh positions.
                        list.remove(position);
                        notifyDataSetChanged();

                        dimiensionMethod();


                        if (list.size() > 0) {
                            linerweight.setVisibility(LinearLayout.VISIBLE);
                        } else {
                            linerweight.setVisibility(LinearLayout.GONE);
                        }
                        Toast.makeText(context, "Record Delete", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Loads the row again from the database by _ID and copies it into the entry fields.
            // Setting the dimensions fires their watchers, and the stored vol and charge weights
            // are written afterwards so they stay. Setting Weight_ID turns the next add click into
            // an update of this row.
            holder.img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    edt_total_actual.requestFocusFromTouch();
                    ShipmentWeightModel model = DBSelect.getShipmentWeightId(info._ID);
                    edt_total_actual.setText(model.ActualWeight);

                    edt_height.setText(model.Height);
                    edt_breadth.setText(model.Breadth);
                    edt_lenght.setText(model.Length);
                    edt_volWeight.setText(model.VolWeight);
                    edt_chargeWeight.setText(model.ChargeWeight);
                    Weight_ID = model._ID;


                }
            });
        }

        /**
         * Used by the add button's pieces limit and by onCreate to decide whether to show the
         * list.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Caches the row's edit and delete icons and the six value text views found in the
         * inflated card.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            ImageView img_edit, img_delete;
            TextView txt_actualweight, txt_length, txt_breadth, txt_height, txt_volweigth, txt_volchargeweigth;

            public ViewHolder(View itemView) {
                super(itemView);
                this.img_edit = itemView.findViewById(R.id.img_edit);
                this.img_delete = itemView.findViewById(R.id.img_delete);
                txt_actualweight = itemView.findViewById(R.id.txt_actualweight);
                txt_length = itemView.findViewById(R.id.txt_length);
                txt_breadth = itemView.findViewById(R.id.txt_breadth);
                txt_height = itemView.findViewById(R.id.txt_height);
                txt_volweigth = itemView.findViewById(R.id.txt_volweigth);
                txt_volchargeweigth = itemView.findViewById(R.id.txt_volchargeweigth);
            }
        }
    }
}
