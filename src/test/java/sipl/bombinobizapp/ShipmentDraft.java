/*
 * Writes a shipment booking draft straight into SQLite through the app's own insert, select and
 * update classes, so tests can start from a later step without driving the earlier screens.
 * upToPacket inserts a new draft row and fills the steps up to packet on it. packet and weight
 * then update whichever row getShipmentEntryIDFromDB returns, so they must be called after
 * upToPacket. Each also sets step flags in the ShipmentCredentials preferences. rows and
 * clickInRow read and click rows in a screen's RecyclerView by laying it out by hand.
 */
package sipl.bombinobizapp;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sipl.bombinobizapp.basecommonclasses.DatePickerManager;
import sipl.bombinobizapp.basemodels.ShipmentModel;
import sipl.bombinobizapp.basemodels.ShipmentWeightModel;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBInsert;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBSelect;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBUpdate;

/** The booking draft in SQLite as the earlier steps leave it, written through the app's DB classes. */
final class ShipmentDraft {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ShipmentDraft() {
    }

    /** The AWB, consignor, consignee (Demo Exports, Mumbai → John Smith, New York) and packet steps done. */
    static void upToPacket(String packetType, String serviceCategory) {
        Context app = RuntimeEnvironment.getApplication();
        ShipmentModel s = new ShipmentModel();
        s.Country = SharedPreferenceManager.getCountryName(app);
        s.ShipmentDate = new DatePickerManager(app).getDate();
        s.BookedBy = SharedPreferenceManager.getEName(app);
        s.ReferenceNo = "REF-T4";
        s.AwbNo = "";
        s.MarketPlace = "Amazon";
        // Inserts a new draft row with the AWB step fields; each call adds another row and does
        // not replace the earlier one.
        new SQLiteOpenHelperDBInsert(app).insertShipmentAWBNoActFields(s);
        s.ConsignorCompanyName = "Demo Exports";
        s.ConsignorName = "Demo Exports";
        s.ConsignorPickupAddress = "--Registered Address--";
        s.ConsignorPhone = "022-22001234";
        s.ConsignorAddress1 = "12 Marine Lines";
        s.ConsignorZipCode = "400001";
        s.ConsignorCity = "Mumbai";
        s.ConsignorState = "Maharashtra:MH";
        s.ConsignorEmail = "demo@example.com";
        // A chained assignment sets all five optional consignor fields to the empty string.
        s.ConsignorAddress2 = s.ConsignorAddress3 = s.ConsignorGSTIN = s.ConsignorIEC = s.ConsignorPANNo = "";
        s.ConsigneeCountry = "United States : US";
        s.ConsigneeCompanyName = "Smith Imports";
        s.ConsigneeConsigneeName = "John Smith";
        s.ConsigneeAddress1 = "5 Broadway";
        s.ConsigneeZip = "10001";
        s.ConsigneeCity = "New York";
        s.ConsigneeState = "New York:NY";
        s.ConsigneePhone = "2125550100";
        s.ConsigneeAddress2 = s.ConsigneeAddress3 = s.ConsigneeEmail = s.ConsigneeGSTIN = s.ConsigneeIEC = s.ConsigneePANNo = "";
        // Looks up the id of the draft row that the following updates target; the same lookup runs
        // again in packet and weight.
        String id = new SQLiteOpenHelperDBSelect(app).getShipmentEntryIDFromDB();
        new SQLiteOpenHelperDBUpdate(app).updateShipmentTableByConsignorDetails(s, id);
        new SQLiteOpenHelperDBUpdate(app).updateShipmentTableByConsigneeDetails(s, id);
        // Writes the packet step on the same row before the step flags are committed.
        packet(packetType, serviceCategory);
        // Marks the consignor, consignee and packet steps as passed with Next, in the same
        // preferences that weight updates.
        app.getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE).edit()
                .putBoolean("NextConsignor", true).putBoolean("NextConsignee", true)
                .putBoolean("NextPacket", true).commit();
    }

    /** The packet step saved again with another packet type, e.g. "COMMERCIAL:COMM". */
    static void packet(String packetType, String serviceCategory) {
        Context app = RuntimeEnvironment.getApplication();
        ShipmentModel s = new ShipmentModel();
        s.PacketType = packetType;
        s.PacketServiceCat = serviceCategory;
        s.PacketPaymentType = "CREDIT";
        s.PacketDutiesPaidBy = "RECIPIENT";
        String id = new SQLiteOpenHelperDBSelect(app).getShipmentEntryIDFromDB();
        new SQLiteOpenHelperDBUpdate(app).updateShipmentTableByPacketDetails(s, id);
    }

    /**
     * The weight step saved by Next: 3 identical packages of 10 kg, 50×40×30 cm (vol 12.000,
     * charge 36.000), declared value in USD; with a per-piece row, the totals are that row's.
     */
    static void weight(String totalValue, boolean oneRowOf15Kg) {
        Context app = RuntimeEnvironment.getApplication();
        String id = new SQLiteOpenHelperDBSelect(app).getShipmentEntryIDFromDB();
        ShipmentModel s = new ShipmentModel();
        s.WeightPieces = "3";
        // "1" marks the pieces as identical, so the per-package figures apply; "0" goes with the
        // single per-piece row below.
        s.IdenticalPackages = oneRowOf15Kg ? "0" : "1";
        s.WeightTotalValue = totalValue;
        s.WeightTotalValueType = "USD:USD";
        s.WeightActualWeight = "10";
        s.WeightActualWeightType = "Kgs";
        s.WeightDimensionsInCms = "1";
        s.WeightLength = "50";
        s.WeightBreadth = "40";
        s.WeightHeight = "30";
        s.WeightVolWeight = "12.000";
        // 36.000 is 3 pieces × 12.000, the larger of the 10 kg actual and the 12.000 volumetric
        // weight of each piece.
        s.WeightChargeWeight = "36.000";
        // Totals are zero when pieces are identical and are taken from the single row otherwise.
        s.WeightTotalWeight = oneRowOf15Kg ? "15.000" : "0.000";
        s.WeightTotalDimensionalWeight = oneRowOf15Kg ? "12.000" : "0.000";
        s.WeightTotalChargeWeight = oneRowOf15Kg ? "15.000" : "0.000";
        s.WeightXML = "";
        if (oneRowOf15Kg) {
            ShipmentWeightModel row = new ShipmentWeightModel();
            row.ShipmentID = id;
            row.ActualWeight = "15";
            row.Length = "50";
            row.Breadth = "40";
            row.Height = "30";
            row.VolWeight = "12.000";
            // The row's charge weight 15.000 is the larger of its 15 kg actual and 12.000
            // volumetric weight.
            row.ChargeWeight = "15.000";
            // The row is linked to the draft by ShipmentID and is inserted before the weight
            // update.
            new SQLiteOpenHelperDBInsert(app).insertShipmentWeightActFields(row);
        }
        new SQLiteOpenHelperDBUpdate(app).updateShipmentTableByWeightDetails(s, id);
        app.getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE).edit()
                .putBoolean("NextWeight", true).commit();
    }

    /** The texts of each row the screen's list shows, the given fields joined by spaces. */
    static List<String> rows(Activity activity, int... fields) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Nothing draws in the test, so the list is measured at a fixed width up to 5000 high and
        // laid out, which creates its row views; only rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int field : fields) {
                // Puts a space between fields but not before the first; each field id must belong
                // to a TextView in every row.
                row.append(row.length() == 0 ? "" : " ")
                        .append(((TextView) list.getChildAt(i).findViewById(field)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Clicks a view (edit, delete) of the row at the given position. */
    static void clickInRow(Activity activity, int position, int id) {
        // Called with no fields only to lay out the list so that its children exist.
        rows(activity);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // position is the index among the laid-out children, which starts at the first row because
        // the list is laid out from the top.
        list.getChildAt(position).findViewById(id).performClick();
    }
}
