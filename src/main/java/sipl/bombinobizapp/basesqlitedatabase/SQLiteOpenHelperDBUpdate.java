/*
 * Saves edited shipment data into the app's local SQLite database, with one method for each group
 * of form fields. Each method copies fields from a ShipmentModel or ShipmentWeightModel into
 * ContentValues. It then runs one update on ShipmentTable or ShipmentWeightTable against the row
 * whose _ID equals the given id string. The rows must already exist, because nothing here inserts,
 * and an id that matches no row returns 0. When db.update throws, the exception is printed and the
 * method returns -1 instead of rethrowing.
 */
package sipl.bombinobizapp.basesqlitedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import sipl.bombinobizapp.basemodels.ShipmentModel;
import sipl.bombinobizapp.basemodels.ShipmentWeightModel;

public class SQLiteOpenHelperDBUpdate extends SQLiteOpenHelperDB {
    /**
     * The context goes straight to SQLiteOpenHelperDB, which supplies getWritableDatabase and the
     * database behind every update in this class.
     */
    public SQLiteOpenHelperDBUpdate(Context context) {
        super(context);
    }

    /**
     * Writes only the fourteen Consignor columns, so later updates from other groups leave these
     * values alone, and this one leaves theirs alone.
     */
    public long updateShipmentTableByConsignorDetails(
            ShipmentModel info, String shipment_ID) {
        // The value starts at -1 so a caller can tell an update that threw (-1) from one that
        // matched no row (0).
        long res = -1;
        // This call is outside the try, so if the database cannot be opened the exception reaches
        // the caller instead of becoming -1.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cvs = new ContentValues();

        cvs.put("ConsignorCompanyName",
                info.ConsignorCompanyName);
        cvs.put("ConsignorName",
                info.ConsignorName);
        cvs.put("ConsignorPickupAddress",
                info.ConsignorPickupAddress);
        cvs.put("ConsignorPhone",
                info.ConsignorPhone);
        cvs.put("ConsignorAddress1",
                info.ConsignorAddress1);
        cvs.put("ConsignorAddress2",
                info.ConsignorAddress2);
        cvs.put("ConsignorAddress3",
                info.ConsignorAddress3);
        cvs.put("ConsignorZipCode",
                info.ConsignorZipCode);
        cvs.put("ConsignorCity",
                info.ConsignorCity);
        cvs.put("ConsignorState",
                info.ConsignorState);
        cvs.put("ConsignorEmail",
                info.ConsignorEmail);
        cvs.put("ConsignorGSTIN",
                info.ConsignorGSTIN);
        cvs.put("ConsignorIEC",
                info.ConsignorIEC);
        cvs.put("ConsignorPANNo",
                info.ConsignorPANNo);
        try {
            // The id is bound through the ? placeholder rather than joined into the SQL text.
            // Normally at most one row matches, and that count of rows is what the method returns.
            res = db.update("ShipmentTable", cvs,
                    "_ID=?",
                    new String[]{shipment_ID});
        } catch (Exception exc) {
            // Errors are only printed, so the -1 return value is the caller's only sign that the
            // update failed.
            exc.printStackTrace();
        }
        return res;
    }

    /**
     * Works like the consignor update, but for the fourteen Consignee columns of the same
     * ShipmentTable row.
     */
    public long updateShipmentTableByConsigneeDetails(
            ShipmentModel info, String shipment_ID) {
        long res = -1;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cvs = new ContentValues();

        cvs.put("ConsigneeCountry",
                info.ConsigneeCountry);
        cvs.put("ConsigneeCompanyName",
                info.ConsigneeCompanyName);
        cvs.put("ConsigneeConsigneeName",
                info.ConsigneeConsigneeName);
        cvs.put("ConsigneeAddress1",
                info.ConsigneeAddress1);
        cvs.put("ConsigneeAddress2",
                info.ConsigneeAddress2);
        cvs.put("ConsigneeAddress3",
                info.ConsigneeAddress3);
        cvs.put("ConsigneeZip",
                info.ConsigneeZip);
        cvs.put("ConsigneeCity",
                info.ConsigneeCity);
        cvs.put("ConsigneeState",
                info.ConsigneeState);
        cvs.put("ConsigneePhone",
                info.ConsigneePhone);
        cvs.put("ConsigneeEmail",
                info.ConsigneeEmail);
        cvs.put("ConsigneeGSTIN",
                info.ConsigneeGSTIN);
        cvs.put("ConsigneeIEC",
                info.ConsigneeIEC);
        cvs.put("ConsigneePANNo",
                info.ConsigneePANNo);
        try {
            res = db.update("ShipmentTable", cvs,
                    "_ID=?",
                    new String[]{shipment_ID});
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return res;
    }

    /**
     * Only the four Packet columns change here; weight, bill and address data on the row stay as
     * they were.
     */
    public long updateShipmentTableByPacketDetails(
            ShipmentModel info, String shipment_ID) {
        long res = -1;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cvs = new ContentValues();

        cvs.put("PacketType", info.PacketType);
        cvs.put("PacketServiceCat", info.PacketServiceCat);
        cvs.put("PacketPaymentType", info.PacketPaymentType);
        cvs.put("PacketDutiesPaidBy", info.PacketDutiesPaidBy);
        try {
            res = db.update("ShipmentTable", cvs,
                    "_ID=?",
                    new String[]{shipment_ID});
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return res;
    }

    /**
     * Writes the seventeen weight-summary columns stored on the ShipmentTable row itself.
     * Per-piece rows in ShipmentWeightTable are changed separately by updateShipmentWeightTable.
     */
    public long updateShipmentTableByWeightDetails(
            ShipmentModel info, String shipment_ID) {
        long res = -1;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cvs = new ContentValues();
        cvs.put("WeightPieces", info.WeightPieces);
        cvs.put("AwbNoForEachPcs", info.AwbNoForEachPcs);
        cvs.put("IdenticalPackages", info.IdenticalPackages);
        cvs.put("WeightTotalValue", info.WeightTotalValue);
        cvs.put("WeightTotalValueType", info.WeightTotalValueType);
        cvs.put("WeightActualWeight", info.WeightActualWeight);
        cvs.put("WeightActualWeightType", info.WeightActualWeightType);
        cvs.put("WeightDimensionsInCms", info.WeightDimensionsInCms);
        cvs.put("WeightLength", info.WeightLength);
        cvs.put("WeightBreadth", info.WeightBreadth);
        cvs.put("WeightHeight", info.WeightHeight);
        cvs.put("WeightVolWeight", info.WeightVolWeight);
        cvs.put("WeightChargeWeight", info.WeightChargeWeight);
        cvs.put("WeightTotalWeight", info.WeightTotalWeight);
        cvs.put("WeightTotalDimensionalWeight", info.WeightTotalDimensionalWeight);
        cvs.put("WeightTotalChargeWeight", info.WeightTotalChargeWeight);
        // The column name here is lower-case "weightXML" while the model field is WeightXML;
        // SQLite matches column names without regard to case.
        cvs.put("weightXML", info.WeightXML);
        try {
            res = db.update("ShipmentTable", cvs,
                    "_ID=?",
                    new String[]{shipment_ID});
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return res;
    }

    /**
     * Besides the bill and invoice columns, this update also writes the commission charge, the
     * CSBV amount and the HSN code. A save from this group therefore overwrites those three values
     * as well.
     */
    public long updateShipmentTableByBillAndInvoiceDetails(
            ShipmentModel info, String shipment_ID) {
        long res = -1;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cvs = new ContentValues();
        cvs.put("BillBillAmount", info.BillBillAmount);
        cvs.put("BillGSTAmount", info.BillGSTAmount);
        cvs.put("BillTotalAmount", info.BillTotalAmount);
        cvs.put("InvoiceDescription", info.InvoiceDescription);
        cvs.put("InvoiceUnit", info.InvoiceUnit);
        cvs.put("InvoiceUnitValue", info.InvoiceUnitValue);
        cvs.put("InvoiceTotal", info.InvoiceTotal);
        cvs.put("InvoiceOverAllTotal", info.InvoiceOverAllTotal);
        cvs.put("BillXML", info.BillXML);
        // comm and csbv is included with bill and invoice
        cvs.put("CoomCharge", info.CommCharge);
        cvs.put("Csbv", info.CSBVAmount);
        // This column name starts with an underscore, like most of the columns that
        // updateShipmentCSBVTable writes.
        cvs.put("_HSNCODE", info.HSNCode);
        try {
            res = db.update("ShipmentTable", cvs,
                    "_ID=?",
                    new String[]{shipment_ID});
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return res;
    }

    /**
     * Updates the shipment's header fields, including the AWB number, on the ShipmentTable row
     * with the given _ID.
     */
    public long updateShipmentTableByAWB(
            ShipmentModel info, String shipment_ID) {
        long res = -1;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cvs = new ContentValues();
        cvs.put("Country", info.Country);
        cvs.put("ShipmentDate", info.ShipmentDate);
        cvs.put("MarketPlace", info.MarketPlace);
        cvs.put("BookedBy", info.BookedBy);
        cvs.put("ReferenceNo", info.ReferenceNo);
        cvs.put("AwbNo", info.AwbNo);
        try {
            res = db.update("ShipmentTable", cvs,
                    "_ID=?",
                    new String[]{shipment_ID});
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return res;
    }

    /**
     * Matches on the weight row's own _ID (weight_ID), not on the shipment id, so each call
     * changes at most the one piece with that id.
     */
    public long updateShipmentWeightTable(
            ShipmentWeightModel info, String weight_ID) {
        long res = -1;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cvs = new ContentValues();
        cvs.put("ActualWeight", info.ActualWeight);
        cvs.put("Length", info.Length);
        cvs.put("Breadth", info.Breadth);
        cvs.put("Height", info.Height);
        cvs.put("VolWeight", info.VolWeight);
        cvs.put("ChargeWeight", info.ChargeWeight);
        try {
            res = db.update("ShipmentWeightTable", cvs,
                    "_ID=?",
                    new String[]{weight_ID});
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return res;
    }

    /**
     * Takes no id from the caller. It asks SQLiteOpenHelperDBSelect for the current shipment entry
     * id, then sets the volumetric weight and the three dimensions of that row to zero.
     */
    public long updateShipmentPacketDOX(Context ctx) {
        long res = -1;
        SQLiteOpenHelperDBSelect dbSelect = new SQLiteOpenHelperDBSelect(ctx);
        // Whatever row this query returns is the one that gets zeroed, so a shipment entry must
        // exist before this is called. The select helper is built from the context passed in here,
        // not from this instance.
        String _Id = dbSelect.getShipmentEntryIDFromDB();
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cvs = new ContentValues();
        // The zeros are stored as the string "0", which matches the string values the other update
        // methods write for these columns.
        cvs.put("WeightVolWeight", "0");
        cvs.put("WeightLength", "0");
        cvs.put("WeightHeight", "0");
        cvs.put("WeightBreadth", "0");
        try {
            res = db.update("ShipmentTable", cvs,
                    "_ID=?",
                    new String[]{_Id});
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return res;
    }

    /**
     * Writes the invoice, scheme, GST and LUT fields to ShipmentTable. The column names keep their
     * own spelling and prefixes (for example _TermOfInovice), so any rename must match the table's
     * schema exactly.
     */
    public long updateShipmentCSBVTable(ShipmentModel info, String shipment_ID) {
        long res = -1;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cvs = new ContentValues();

        cvs.put("_TermOfInovice", info.TermOfInovice);
        cvs.put("_WhetherExportUsingEcommerce", info.WhetherExportUsingEcommerce);
        cvs.put("_WhetherUnderMEISScheme", info.WhetherUnderMEISScheme);
        cvs.put("_GSTInvoiceNo", info.GSTInvoiceNo);
        cvs.put("_GSTInvoiceDate", info.GSTInvoiceDate);
        cvs.put("_NonGSTInvoiceNo", info.NonGSTInvoiceNo);
        cvs.put("_NonGSTInvoiceDate", info.NonGSTInvoiceDate);
        cvs.put("_TotalIGSTPaidIfAny", info.TotalIGSTPaidIfAny);
        cvs.put("_WhetherAgainstBondOrUT", info.WhetherAgainstBondOrUT);
        cvs.put("_PIIndicate", info.PIIndicate);
        // The three Lut columns have no leading underscore, unlike the ten columns above them.
        cvs.put("LutNumber", info.LutNumber);
        cvs.put("LutIssueDate", info.LutIssueDate);
        cvs.put("LutTillDate", info.LutTillDate);

        try {
            res = db.update("ShipmentTable", cvs,
                    "_ID=?",
                    new String[]{shipment_ID});
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return res;
    }
}
