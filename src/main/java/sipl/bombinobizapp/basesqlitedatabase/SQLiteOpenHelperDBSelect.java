/*
 * Reads shipment data back out of the local SQLite tables ShipmentTable, ShipmentWeightTable and
 * ShipmentBillTable into ShipmentModel, ShipmentWeightModel and ShipmentBillAQndInvoiceModel
 * objects or plain strings. Most methods first call getShipmentEntryIDFromDB to find the
 * ShipmentTable row with the greatest _ID. They then query a fixed subset of that row's columns,
 * or the child rows keyed by it, and copy each column by position into a fresh object.
 * getShipmentDetailsFromDBForLive and getShipmentWeightId take an explicit id instead,
 * getWeightCount counts all weight rows, and getShipmentCSBPacket finds the top row in one query.
 * Every method opens its own readable handle and closes it before returning, so no handle is
 * shared between calls, and failures are swallowed into null, "", 0 or a short list.
 */
package sipl.bombinobizapp.basesqlitedatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sipl.bombinobizapp.basemodels.ShipmentBillAQndInvoiceModel;
import sipl.bombinobizapp.basemodels.ShipmentModel;
import sipl.bombinobizapp.basemodels.ShipmentWeightModel;

/**
 * Every query method follows one pattern: get a readable database, run a query with a fixed
 * projection, walk the cursor, copy values by position with getString or getInt, then close the
 * cursor and the database. Adding a column to any read means adding it to that method's projection
 * array and reading it at the matching index, because nothing here looks columns up by name.
 */
public class SQLiteOpenHelperDBSelect extends SQLiteOpenHelperDB {

    /**
     * The context goes straight to SQLiteOpenHelperDB. This object keeps no database field; each
     * method below asks getReadableDatabase for a handle and closes it itself.
     */
    public SQLiteOpenHelperDBSelect(Context con) {
        super(con);
    }

    /**
     * Returns the _ID of the ShipmentTable row with the greatest _ID, the key most getters below
     * use to pick "the" shipment. It returns "" when the table is empty or the query throws,
     * because _ID is only overwritten once a row has been read.
     */
    public String getShipmentEntryIDFromDB() {
        String _ID = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Sorted by _ID, descending, limited to one row
            cursor = db.query("ShipmentTable", new String[]{"_ID"}, null, null, null, null, "_ID DESC", "1");
            // With the limit of "1" this loop body runs at most once; the do/while shape is the
            // same one every method here uses.
            if (cursor.moveToFirst()) {
                do {
                    // The id is read as a string whatever its stored type, so callers can pass it
                    // straight back as a selection argument without conversion.
                    _ID = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            // This method closes the database before returning, which is why callers fetch the id
            // first and only then open their own handle: opening theirs first would leave them
            // holding a handle this call had just closed.
            cursor.close();
            db.close();
        } catch (Exception exc) {
            // The cursor is still null if db.query itself threw, hence the check before closing
            // it.
            if (cursor != null) cursor.close();
            db.close();
            exc.printStackTrace();
        }
        return _ID;
    }

    /**
     * Loads one shipment by a caller-given _ID rather than the latest one, filling 64 of the
     * model's fields. It returns null when no row has that _ID or when the query fails before the
     * first row is read.
     */
    public ShipmentModel getShipmentDetailsFromDBForLive(String shipment_ID) {
        ShipmentModel info = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Position n in this array is read below with getString(n). Here WeightDimensionsInCms
        // sits at 46, directly after WeightActualWeightType, whereas getShipmentTable lists it at
        // 51. Copying index code between the two methods without comparing the arrays would put
        // values into the wrong fields.
        String strCols[] = new String[]{"_ID", "Country", "ShipmentDate", "MarketPlace", "BookedBy",
                "ReferenceNo", "AwbNo", "ConsignorCompanyName", "ConsignorName", "ConsignorPickupAddress",
                "ConsignorPhone", "ConsignorAddress1", "ConsignorAddress2", "ConsignorAddress3", "ConsignorZipCode",
                "ConsignorCity", "ConsignorState", "ConsignorEmail", "ConsignorGSTIN", "ConsignorIEC",
                "ConsignorPANNo", "ConsigneeCountry", "ConsigneeCompanyName", "ConsigneeConsigneeName", "ConsigneeAddress1",
                "ConsigneeAddress2", "ConsigneeAddress3", "ConsigneeZip", "ConsigneeCity", "ConsigneeState",
                "ConsigneePhone", "ConsigneeEmail", "ConsigneeGSTIN", "ConsigneeIEC", "ConsigneePANNo",
                "PacketType", "PacketServiceCat", "PacketPaymentType", "PacketDutiesPaidBy", "WeightPieces",
                "AwbNoForEachPcs", "IdenticalPackages", "WeightTotalValue", "WeightTotalValueType",
                "WeightActualWeight", "WeightActualWeightType", "WeightDimensionsInCms", "WeightLength",
                "WeightBreadth", "WeightHeight", "WeightVolWeight", "WeightChargeWeight", "WeightTotalWeight",
                "WeightTotalDimensionalWeight", "WeightTotalChargeWeight", "BillBillAmount", "BillGSTAmount", "BillTotalAmount",
                "InvoiceDescription", "InvoiceUnit", "InvoiceUnitValue", "InvoiceTotal", "InvoiceOverAllTotal", "InvoiceProvidedByClient"
        };
        // The id is bound through a selection argument rather than joined into the SQL text, so
        // its characters are matched literally against _ID.
        String strSelection = "_ID=?";
        String[] strSelectionArgs = {shipment_ID};
        Cursor cursor = null;
        try {
            cursor = db.query("ShipmentTable", strCols, strSelection, strSelectionArgs, null, null, null, null);
            // Each matching row creates a fresh model, so if several rows shared the _ID, only the
            // last one's values would be returned.
            if (cursor.moveToFirst()) {
                do {
                    info = new ShipmentModel();
                    // Every column is read with getString, so numeric columns arrive as their text
                    // form and a NULL column gives a null field.
                    info._ID = cursor.getString(0);
                    info.Country = cursor.getString(1);
                    info.ShipmentDate = cursor.getString(2);
                    info.MarketPlace = cursor.getString(3);
                    info.BookedBy = cursor.getString(4);
                    info.ReferenceNo = cursor.getString(5);
                    info.AwbNo = cursor.getString(6);
                    info.ConsignorCompanyName = cursor.getString(7);
                    info.ConsignorName = cursor.getString(8);
                    info.ConsignorPickupAddress = cursor.getString(9);
                    info.ConsignorPhone = cursor.getString(10);
                    info.ConsignorAddress1 = cursor.getString(11);
                    info.ConsignorAddress2 = cursor.getString(12);
                    info.ConsignorAddress3 = cursor.getString(13);
                    info.ConsignorZipCode = cursor.getString(14);
                    info.ConsignorCity = cursor.getString(15);
                    info.ConsignorState = cursor.getString(16);
                    info.ConsignorEmail = cursor.getString(17);
                    info.ConsignorGSTIN = cursor.getString(18);
                    info.ConsignorIEC = cursor.getString(19);
                    info.ConsignorPANNo = cursor.getString(20);
                    info.ConsigneeCountry = cursor.getString(21);
                    info.ConsigneeCompanyName = cursor.getString(22);
                    info.ConsigneeConsigneeName = cursor.getString(23);
                    info.ConsigneeAddress1 = cursor.getString(24);
                    info.ConsigneeAddress2 = cursor.getString(25);
                    info.ConsigneeAddress3 = cursor.getString(26);
                    info.ConsigneeZip = cursor.getString(27);
                    info.ConsigneeCity = cursor.getString(28);
                    info.ConsigneeState = cursor.getString(29);
                    info.ConsigneePhone = cursor.getString(30);
                    info.ConsigneeEmail = cursor.getString(31);
                    info.ConsigneeGSTIN = cursor.getString(32);
                    info.ConsigneeIEC = cursor.getString(33);
                    info.ConsigneePANNo = cursor.getString(34);
                    info.PacketType = cursor.getString(35);
                    info.PacketServiceCat = cursor.getString(36);
                    info.PacketPaymentType = cursor.getString(37);
                    info.PacketDutiesPaidBy = cursor.getString(38);
                    info.WeightPieces = cursor.getString(39);
                    info.AwbNoForEachPcs = cursor.getString(40);
                    info.IdenticalPackages = cursor.getString(41);
                    info.WeightTotalValue = cursor.getString(42);
                    info.WeightTotalValueType = cursor.getString(43);
                    info.WeightActualWeight = cursor.getString(44);
                    info.WeightActualWeightType = cursor.getString(45);
                    info.WeightDimensionsInCms = cursor.getString(46);
                    info.WeightLength = cursor.getString(47);
                    info.WeightBreadth = cursor.getString(48);
                    info.WeightHeight = cursor.getString(49);
                    info.WeightVolWeight = cursor.getString(50);
                    info.WeightChargeWeight = cursor.getString(51);
                    info.WeightTotalWeight = cursor.getString(52);
                    info.WeightTotalDimensionalWeight = cursor.getString(53);
                    info.WeightTotalChargeWeight = cursor.getString(54);
                    info.BillBillAmount = cursor.getString(55);
                    info.BillGSTAmount = cursor.getString(56);
                    info.BillTotalAmount = cursor.getString(57);
                    info.InvoiceDescription = cursor.getString(58);
                    info.InvoiceUnit = cursor.getString(59);
                    info.InvoiceUnitValue = cursor.getString(60);
                    info.InvoiceTotal = cursor.getString(61);
                    info.InvoiceOverAllTotal = cursor.getString(62);
                    // Index 63 is the last of the 64 projected columns; the array above and this
                    // block must grow together.
                    info.InvoiceProvidedByClient = cursor.getString(63);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns ConsigneeCountry for the latest shipment. "" means no matching row or a failed
     * query, while a NULL stored value comes back as null, since getString returns null for NULL.
     */
    public String getShipmentConsigneeCountry() {
        // The id is fetched before getReadableDatabase is called here, because
        // getShipmentEntryIDFromDB closes the database when it finishes; every later method keeps
        // the same order.
        String _Id = getShipmentEntryIDFromDB();
        String _ConsigneeCountry = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The id from the previous step is the only filter. If it matches no row, the loop
            // never runs and the default is returned.
            cursor = db.query("ShipmentTable", new String[]{"ConsigneeCountry"}, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    _ConsigneeCountry = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception exc) {
            if (cursor != null) cursor.close();
            db.close();
            exc.printStackTrace();
        }
        return _ConsigneeCountry;
    }

    /**
     * Fills only the header fields Country, ShipmentDate, MarketPlace, BookedBy, ReferenceNo and
     * AwbNo of the latest shipment. Every other field of the returned model is left as
     * ShipmentModel's constructor sets it, and the result is null when no row matches.
     */
    public ShipmentModel getShipmentAwb() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        ShipmentModel model = null;
        Cursor cursor = null;
        try {
            cursor = db.query("ShipmentTable", new String[]{"Country", "ShipmentDate", "MarketPlace",
                    "BookedBy", "ReferenceNo", "AwbNo"}, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    // model stays null until a row is read, which is how a caller can tell "no
                    // shipment" from a shipment whose fields are empty.
                    model = new ShipmentModel();
                    model.Country = cursor.getString(0);
                    model.ShipmentDate = cursor.getString(1);
                    model.MarketPlace = cursor.getString(2);
                    model.BookedBy = cursor.getString(3);
                    model.ReferenceNo = cursor.getString(4);
                    model.AwbNo = cursor.getString(5);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Reads the 14 consignor columns of the latest shipment into a new model; the other sections
     * of the model stay unset.
     */
    public ShipmentModel getShipmentConsignor() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        ShipmentModel model = null;
        Cursor cursor = null;
        try {
            // ConsignorPickupAddress comes before ConsignorName in this projection, the reverse of
            // strCols in getShipmentDetailsFromDBForLive, so pickup address is read at index 1 and
            // name at index 2 below.
            cursor = db.query("ShipmentTable", new String[]{"ConsignorCompanyName", "ConsignorPickupAddress", "ConsignorName",
                    "ConsignorPhone", "ConsignorAddress1", "ConsignorAddress2",
                    "ConsignorAddress3", "ConsignorZipCode", "ConsignorCity",
                    "ConsignorState", "ConsignorEmail", "ConsignorGSTIN",
                    "ConsignorIEC", "ConsignorPANNo"}, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    model = new ShipmentModel();
                    model.ConsignorCompanyName = cursor.getString(0);
                    model.ConsignorPickupAddress = cursor.getString(1);
                    model.ConsignorName = cursor.getString(2);
                    model.ConsignorPhone = cursor.getString(3);
                    model.ConsignorAddress1 = cursor.getString(4);
                    model.ConsignorAddress2 = cursor.getString(5);
                    model.ConsignorAddress3 = cursor.getString(6);
                    model.ConsignorZipCode = cursor.getString(7);
                    model.ConsignorCity = cursor.getString(8);
                    model.ConsignorState = cursor.getString(9);
                    model.ConsignorEmail = cursor.getString(10);
                    model.ConsignorGSTIN = cursor.getString(11);
                    model.ConsignorIEC = cursor.getString(12);
                    model.ConsignorPANNo = cursor.getString(13);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Reads the 14 consignee columns of the latest shipment. Index 0 is ConsigneeCountry, so
     * ConsigneePANNo ends at index 13, and the other sections of the model stay unset.
     */
    public ShipmentModel getShipmentConsignee() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        ShipmentModel model = null;
        Cursor cursor = null;
        try {
            cursor = db.query("ShipmentTable", new String[]{"ConsigneeCountry", "ConsigneeCompanyName", "ConsigneeConsigneeName",
                    "ConsigneeAddress1", "ConsigneeAddress2", "ConsigneeAddress3",
                    "ConsigneeZip", "ConsigneeCity", "ConsigneeState",
                    "ConsigneePhone", "ConsigneeEmail", "ConsigneeGSTIN",
                    "ConsigneeIEC", "ConsigneePANNo"}, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    model = new ShipmentModel();
                    model.ConsigneeCountry = cursor.getString(0);
                    model.ConsigneeCompanyName = cursor.getString(1);
                    model.ConsigneeConsigneeName = cursor.getString(2);
                    model.ConsigneeAddress1 = cursor.getString(3);
                    model.ConsigneeAddress2 = cursor.getString(4);
                    model.ConsigneeAddress3 = cursor.getString(5);
                    model.ConsigneeZip = cursor.getString(6);
                    model.ConsigneeCity = cursor.getString(7);
                    model.ConsigneeState = cursor.getString(8);
                    model.ConsigneePhone = cursor.getString(9);
                    model.ConsigneeEmail = cursor.getString(10);
                    model.ConsigneeGSTIN = cursor.getString(11);
                    model.ConsigneeIEC = cursor.getString(12);
                    model.ConsigneePANNo = cursor.getString(13);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Reads the four packet columns of the latest shipment; the result is null when no row
     * matches, and all other fields stay unset.
     */
    public ShipmentModel getShipmentPacket() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        ShipmentModel model = null;
        Cursor cursor = null;
        try {
            cursor = db.query("ShipmentTable", new String[]{"PacketType", "PacketServiceCat",
                    "PacketPaymentType", "PacketDutiesPaidBy"}, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    model = new ShipmentModel();
                    model.PacketType = cursor.getString(0);
                    model.PacketServiceCat = cursor.getString(1);
                    model.PacketPaymentType = cursor.getString(2);
                    model.PacketDutiesPaidBy = cursor.getString(3);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Reads the 15 weight columns kept on the ShipmentTable row of the latest shipment. The rows
     * in ShipmentWeightTable linked to it by _ShipmentID are read separately by getWeight.
     */
    public ShipmentModel getShipmentWeight() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        ShipmentModel model = null;
        Cursor cursor = null;
        try {
            // AwbNoForEachPcs is not in this projection, so it stays unset here, even though
            // getShipmentTable reads it between WeightPieces and IdenticalPackages. That is why
            // IdenticalPackages is index 1 in this method but 41 in the full reads.
            cursor = db.query("ShipmentTable", new String[]{"WeightPieces", "IdenticalPackages",
                            "WeightTotalValue", "WeightTotalValueType",
                            "WeightActualWeight", "WeightActualWeightType", "WeightDimensionsInCms",
                            "WeightLength", "WeightBreadth", "WeightHeight", "WeightVolWeight",
                            "WeightChargeWeight", "WeightTotalWeight", "WeightTotalDimensionalWeight", "WeightTotalChargeWeight"},
                    "_ID=?", new String[]{_Id}, null, null, null, null
            );
            if (cursor.moveToFirst()) {
                do {
                    model = new ShipmentModel();
                    model.WeightPieces = cursor.getString(0);
                    model.IdenticalPackages = cursor.getString(1);
                    model.WeightTotalValue = cursor.getString(2);
                    model.WeightTotalValueType = cursor.getString(3);
                    model.WeightActualWeight = cursor.getString(4);
                    model.WeightActualWeightType = cursor.getString(5);
                    model.WeightDimensionsInCms = cursor.getString(6);
                    model.WeightLength = cursor.getString(7);
                    model.WeightBreadth = cursor.getString(8);
                    model.WeightHeight = cursor.getString(9);
                    model.WeightVolWeight = cursor.getString(10);
                    model.WeightChargeWeight = cursor.getString(11);
                    model.WeightTotalWeight = cursor.getString(12);
                    model.WeightTotalDimensionalWeight = cursor.getString(13);
                    model.WeightTotalChargeWeight = cursor.getString(14);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return model;
    }


    /**
     * Reads nine bill and invoice columns from the ShipmentTable row of the latest shipment. The
     * line rows kept in ShipmentBillTable come from getBillInvoice instead.
     */
    public ShipmentModel getShipmentBillInvoice() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        ShipmentModel model = null;
        Cursor cursor = null;
        try {
            cursor = db.query("ShipmentTable", new String[]{"BillBillAmount", "BillGSTAmount", "BillTotalAmount",
                    "InvoiceDescription", "InvoiceUnit", "InvoiceUnitValue", "InvoiceTotal", "InvoiceOverAllTotal",
                    "InvoiceProvidedByClient"}, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    model = new ShipmentModel();
                    model.BillBillAmount = cursor.getString(0);
                    model.BillGSTAmount = cursor.getString(1);
                    model.BillTotalAmount = cursor.getString(2);
                    model.InvoiceDescription = cursor.getString(3);
                    model.InvoiceUnit = cursor.getString(4);
                    model.InvoiceUnitValue = cursor.getString(5);
                    model.InvoiceTotal = cursor.getString(6);
                    model.InvoiceOverAllTotal = cursor.getString(7);
                    model.InvoiceProvidedByClient = cursor.getString(8);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Collects every ShipmentWeightTable row whose _ShipmentID equals the latest shipment's _ID,
     * one ShipmentWeightModel per row. The rows come in whatever order SQLite returns them, since
     * no ORDER BY is given.
     */
    public List<ShipmentWeightModel> getWeight() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        // The list is created up front, so callers get an empty list rather than null when the
        // shipment has no weight rows or the query fails. After a failure partway through the
        // loop, it holds the rows added so far.
        List<ShipmentWeightModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("ShipmentWeightTable", new String[]{"_ShipmentID", "ActualWeight",
                    "Length", "Breadth",
                    "Height", "VolWeight", "ChargeWeight", "_ID"
            }, "_ShipmentID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ShipmentWeightModel model = new ShipmentWeightModel();
                    model.ShipmentID = cursor.getString(0);
                    model.ActualWeight = cursor.getString(1);
                    model.Length = cursor.getString(2);
                    model.Breadth = cursor.getString(3);
                    model.Height = cursor.getString(4);
                    model.VolWeight = cursor.getString(5);
                    model.ChargeWeight = cursor.getString(6);
                    // _ID is the weight row's own key, read last because it is last in the
                    // projection. getShipmentWeightId looks rows up by this value, not by
                    // ShipmentID.
                    model._ID = cursor.getString(7);
                    list.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Looks up one ShipmentWeightTable row by its own _ID, the value getWeight stores in
     * model._ID, and not by shipment id. It does not call getShipmentEntryIDFromDB, and it returns
     * null when the id matches nothing.
     */
    public ShipmentWeightModel getShipmentWeightId(String _Id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ShipmentWeightModel model = null;
        Cursor cursor = null;
        try {
            cursor = db.query("ShipmentWeightTable", new String[]{"_ShipmentID", "ActualWeight",
                    "Length", "Breadth",
                    "Height", "VolWeight", "ChargeWeight", "_ID"
            }, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    model = new ShipmentWeightModel();
                    model.ShipmentID = cursor.getString(0);
                    model.ActualWeight = cursor.getString(1);
                    model.Length = cursor.getString(2);
                    model.Breadth = cursor.getString(3);
                    model.Height = cursor.getString(4);
                    model.VolWeight = cursor.getString(5);
                    model.ChargeWeight = cursor.getString(6);
                    model._ID = cursor.getString(7);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return model;
    }


    /**
     * Collects the ShipmentBillTable rows linked to the latest shipment through _ShipmentBiLLID,
     * one ShipmentBillAQndInvoiceModel each. Like getWeight, it returns an empty list, never null,
     * when nothing matches or the query throws.
     */
    public List<ShipmentBillAQndInvoiceModel> getBillInvoice() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        List<ShipmentBillAQndInvoiceModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The column names are passed to SQLite verbatim. A name absent from the table makes
            // query throw, which the catch turns into an empty list with only a printed stack
            // trace.
            cursor = db.query("ShipmentBillTable", new String[]{"_ShipmentBiLLID", "Description", "Unit", "UnitValue",
                    "Toal", "_ID", "HsnCode"}, "_ShipmentBiLLID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ShipmentBillAQndInvoiceModel billmodel = new ShipmentBillAQndInvoiceModel();
                    billmodel.ShipmentBillID = cursor.getString(0);
                    billmodel.Description = cursor.getString(1);
                    billmodel.Units = cursor.getString(2);
                    billmodel.UnitValue = cursor.getString(3);
                    // The "Toal" column feeds the model's Total field, and _ID (index 5) is the
                    // bill row's own key, read before HsnCode.
                    billmodel.Total = cursor.getString(4);
                    billmodel._ID=cursor.getString(5);
                    billmodel.HSNCode=cursor.getString(6);
                    list.add(billmodel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns WeightTotalValue of the latest shipment as stored text: "" when no row matches, and
     * null when the column is NULL. No number parsing happens here, so callers convert it
     * themselves.
     */
    public String getShipmentWeightToalVauleFromDB() {
        String Totalvalue = "";
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("ShipmentTable", new String[]{"WeightTotalValue"}, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Totalvalue = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception exc) {
            if (cursor != null) cursor.close();
            db.close();
            exc.printStackTrace();
        }
        return Totalvalue;
    }


    /**
     * The widest read: 81 columns, indexes 0 to 80, of the latest shipment. Besides everything the
     * section getters cover, it also reads weightXML, BillXML, CoomCharge, the underscore-prefixed
     * invoice columns, Csbv and the three Lut columns.
     */
    public ShipmentModel getShipmentTable() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        ShipmentModel model = null;
        Cursor cursor = null;
        try {
            // In this array WeightLength through WeightChargeWeight sit at 46 to 50 and
            // WeightDimensionsInCms at 51, unlike strCols in getShipmentDetailsFromDBForLive. The
            // indexes below follow this array only.
            cursor = db.query("ShipmentTable", new String[]{"_ID", "Country", "ShipmentDate", "MarketPlace", "BookedBy",
                    "ReferenceNo", "AwbNo", "ConsignorCompanyName", "ConsignorName", "ConsignorPickupAddress",
                    "ConsignorPhone", "ConsignorAddress1", "ConsignorAddress2", "ConsignorAddress3", "ConsignorZipCode",
                    "ConsignorCity", "ConsignorState", "ConsignorEmail", "ConsignorGSTIN", "ConsignorIEC",
                    "ConsignorPANNo", "ConsigneeCountry", "ConsigneeCompanyName", "ConsigneeConsigneeName", "ConsigneeAddress1",
                    "ConsigneeAddress2", "ConsigneeAddress3", "ConsigneeZip", "ConsigneeCity", "ConsigneeState",
                    "ConsigneePhone", "ConsigneeEmail", "ConsigneeGSTIN", "ConsigneeIEC", "ConsigneePANNo",
                    "PacketType", "PacketServiceCat", "PacketPaymentType", "PacketDutiesPaidBy", "WeightPieces",
                    "AwbNoForEachPcs", "IdenticalPackages", "WeightTotalValue", "WeightTotalValueType",
                    "WeightActualWeight", "WeightActualWeightType", "WeightLength", "WeightBreadth", "WeightHeight",
                    "WeightVolWeight", "WeightChargeWeight", "WeightDimensionsInCms", "WeightTotalWeight", "WeightTotalDimensionalWeight",
                    "WeightTotalChargeWeight", "BillBillAmount", "BillGSTAmount", "BillTotalAmount",
                    "InvoiceDescription", "InvoiceUnit", "InvoiceUnitValue", "InvoiceTotal", "InvoiceOverAllTotal",
                    "InvoiceProvidedByClient", "weightXML", "BillXML", "CoomCharge", "_TermOfInovice",
                    "_WhetherExportUsingEcommerce", "_WhetherUnderMEISScheme", "_GSTInvoiceNo", "_GSTInvoiceDate",
                    "_NonGSTInvoiceNo", "_NonGSTInvoiceDate", "_TotalIGSTPaidIfAny", "_WhetherAgainstBondOrUT", "_PIIndicate",
                    "Csbv", "LutNumber", "LutIssueDate", "LutTillDate"}, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    model = new ShipmentModel();
                    model._ID = cursor.getString(0);
                    model.Country = cursor.getString(1);
                    model.ShipmentDate = cursor.getString(2);
                    model.MarketPlace = cursor.getString(3);
                    model.BookedBy = cursor.getString(4);
                    model.ReferenceNo = cursor.getString(5);
                    model.AwbNo = cursor.getString(6);
                    model.ConsignorCompanyName = cursor.getString(7);
                    model.ConsignorName = cursor.getString(8);
                    model.ConsignorPickupAddress = cursor.getString(9);
                    model.ConsignorPhone = cursor.getString(10);
                    model.ConsignorAddress1 = cursor.getString(11);
                    model.ConsignorAddress2 = cursor.getString(12);
                    model.ConsignorAddress3 = cursor.getString(13);
                    model.ConsignorZipCode = cursor.getString(14);
                    model.ConsignorCity = cursor.getString(15);
                    model.ConsignorState = cursor.getString(16);
                    model.ConsignorEmail = cursor.getString(17);
                    model.ConsignorGSTIN = cursor.getString(18);
                    model.ConsignorIEC = cursor.getString(19);
                    model.ConsignorPANNo = cursor.getString(20);
                    model.ConsigneeCountry = cursor.getString(21);
                    model.ConsigneeCompanyName = cursor.getString(22);
                    model.ConsigneeConsigneeName = cursor.getString(23);
                    model.ConsigneeAddress1 = cursor.getString(24);
                    model.ConsigneeAddress2 = cursor.getString(25);
                    model.ConsigneeAddress3 = cursor.getString(26);
                    model.ConsigneeZip = cursor.getString(27);
                    model.ConsigneeCity = cursor.getString(28);
                    model.ConsigneeState = cursor.getString(29);
                    model.ConsigneePhone = cursor.getString(30);
                    model.ConsigneeEmail = cursor.getString(31);
                    model.ConsigneeGSTIN = cursor.getString(32);
                    model.ConsigneeIEC = cursor.getString(33);
                    model.ConsigneePANNo = cursor.getString(34);
                    model.PacketType = cursor.getString(35);
                    model.PacketServiceCat = cursor.getString(36);
                    model.PacketPaymentType = cursor.getString(37);
                    model.PacketDutiesPaidBy = cursor.getString(38);
                    model.WeightPieces = cursor.getString(39);
                    model.AwbNoForEachPcs = cursor.getString(40);
                    model.IdenticalPackages = cursor.getString(41);
                    model.WeightTotalValue = cursor.getString(42);
                    model.WeightTotalValueType = cursor.getString(43);
                    model.WeightActualWeight = cursor.getString(44);
                    model.WeightActualWeightType = cursor.getString(45);
                    model.WeightLength = cursor.getString(46);
                    model.WeightBreadth = cursor.getString(47);
                    model.WeightHeight = cursor.getString(48);
                    model.WeightVolWeight = cursor.getString(49);
                    model.WeightChargeWeight = cursor.getString(50);
                    model.WeightDimensionsInCms = cursor.getString(51);
                    model.WeightTotalWeight = cursor.getString(52);
                    model.WeightTotalDimensionalWeight = cursor.getString(53);
                    model.WeightTotalChargeWeight = cursor.getString(54);
                    model.BillBillAmount = cursor.getString(55);
                    model.BillGSTAmount = cursor.getString(56);
                    model.BillTotalAmount = cursor.getString(57);
                    model.InvoiceDescription = cursor.getString(58);
                    model.InvoiceUnit = cursor.getString(59);
                    model.InvoiceUnitValue = cursor.getString(60);
                    model.InvoiceTotal = cursor.getString(61);
                    model.InvoiceOverAllTotal = cursor.getString(62);
                    model.InvoiceProvidedByClient = cursor.getString(63);
                    // Indexes 64 to 80 are columns that only this method reads in full. Their
                    // field names differ from the column names: CoomCharge feeds CommCharge, the
                    // leading underscores are dropped, and Csbv feeds CSBVAmount.
                    model.WeightXML = cursor.getString(64);
                    model.BillXML = cursor.getString(65);
                    model.CommCharge = cursor.getString(66);
                    model.TermOfInovice = cursor.getString(67);
                    model.WhetherExportUsingEcommerce = cursor.getString(68);
                    model.WhetherUnderMEISScheme = cursor.getString(69);
                    model.GSTInvoiceNo = cursor.getString(70);
                    model.GSTInvoiceDate = cursor.getString(71);
                    model.NonGSTInvoiceNo = cursor.getString(72);
                    model.NonGSTInvoiceDate = cursor.getString(73);
                    model.TotalIGSTPaidIfAny = cursor.getString(74);
                    model.WhetherAgainstBondOrUT = cursor.getString(75);
                    model.PIIndicate = cursor.getString(76);
                    model.CSBVAmount = cursor.getString(77);
                    model.LutNumber = cursor.getString(78);
                    model.LutIssueDate = cursor.getString(79);
                    // LutTillDate at index 80 is the 81st and last projected column; any new
                    // column goes at the end of both the array and this block.
                    model.LutTillDate = cursor.getString(80);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return model;
    }



    /**
     * Reads a mixed set of 14 columns of the latest shipment: consignor city, consignee country,
     * city and zip, service category, packet type, marketplace, and the per-row and total weight
     * figures. All other fields stay unset.
     */
    public ShipmentModel getShipmentBill() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        ShipmentModel model = null;
        Cursor cursor = null;
        try {
            // Indexes here follow this array alone. For example, ConsigneeZip is 7 and
            // WeightActualWeightType is 8, positions that match no other projection in the class.
            cursor = db.query("ShipmentTable", new String[]{"ConsignorCity", "ConsigneeCountry", "ConsigneeCity", "PacketServiceCat",
                    "WeightActualWeight", "WeightVolWeight", "WeightChargeWeight", "ConsigneeZip", "WeightActualWeightType",
                    "PacketType", "MarketPlace", "WeightTotalWeight", "WeightTotalDimensionalWeight",
                    "WeightTotalChargeWeight"}, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    model = new ShipmentModel();
                    model.ConsignorCity = cursor.getString(0);
                    model.ConsigneeCountry = cursor.getString(1);
                    model.ConsigneeCity = cursor.getString(2);
                    model.PacketServiceCat = cursor.getString(3);
                    model.WeightActualWeight = cursor.getString(4);
                    model.WeightVolWeight = cursor.getString(5);
                    model.WeightChargeWeight = cursor.getString(6);
                    model.ConsigneeZip = cursor.getString(7);
                    model.WeightActualWeightType = cursor.getString(8);
                    model.PacketType = cursor.getString(9);
                    model.MarketPlace = cursor.getString(10);
                    model.WeightTotalWeight=cursor.getString(11);
                    model.WeightTotalDimensionalWeight=cursor.getString(12);
                    model.WeightTotalChargeWeight=cursor.getString(13);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Returns PacketType of the latest shipment through the two-step id lookup.
     * getShipmentCSBPacket reads the same value in one query. The result is "" with no matching
     * row and null for a NULL value.
     */
    public String getShipmentPacketType() {
        String PacketType="";
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("ShipmentTable", new String[]{"PacketType"}, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    PacketType = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception exc) {
            if (cursor != null) cursor.close();
            db.close();
            exc.printStackTrace();
        }
        return PacketType;
    }

    /**
     * Counts every row in ShipmentWeightTable across all shipments, since the SQL has no WHERE
     * clause; it is not limited to the latest shipment's rows.
     */
    public int getWeightCount(){
        int CountWeight=0;
        String Sqli = "Select Count(*) from ShipmentWeightTable";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(Sqli, null);
             // COUNT(*) yields exactly one row even on an empty table, so the loop runs once and
             // an empty table gives 0.
             if(cursor.moveToFirst()){
                 do {
                     CountWeight=cursor.getInt(0);
                 } while (cursor.moveToNext());
             }
            cursor.close();
            db.close();
        }catch (Exception exc){
            if (cursor != null){
                cursor.close();
                db.close();
            }

        }
        return CountWeight;
    }

        /**
         * Reads 13 columns of the latest shipment: the ten underscore-prefixed invoice and export
         * columns plus LutNumber, LutIssueDate and LutTillDate. The Csbv column itself is not in
         * this projection, so CSBVAmount stays unset; getShipmentTable reads it at index 77.
         */
        public ShipmentModel getShipmentCSBV() {
        String _Id = getShipmentEntryIDFromDB();
        SQLiteDatabase db = this.getReadableDatabase();
        ShipmentModel model = null;
        Cursor cursor = null;
        try {
            cursor = db.query("ShipmentTable", new String[]{"_TermOfInovice", "_WhetherExportUsingEcommerce",
                    "_WhetherUnderMEISScheme", "_GSTInvoiceNo", "_GSTInvoiceDate", "_NonGSTInvoiceNo",
                    "_NonGSTInvoiceDate", "_TotalIGSTPaidIfAny", "_WhetherAgainstBondOrUT", "_PIIndicate",
                    "LutNumber", "LutIssueDate", "LutTillDate"
            }, "_ID=?", new String[]{_Id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    model = new ShipmentModel();
                    model.TermOfInovice = cursor.getString(0);
                    model.WhetherExportUsingEcommerce = cursor.getString(1);
                    model.WhetherUnderMEISScheme = cursor.getString(2);
                    model.GSTInvoiceNo = cursor.getString(3);
                    model.GSTInvoiceDate = cursor.getString(4);
                    model.NonGSTInvoiceNo = cursor.getString(5);
                    model.NonGSTInvoiceDate = cursor.getString(6);
                    model.TotalIGSTPaidIfAny = cursor.getString(7);
                    model.WhetherAgainstBondOrUT = cursor.getString(8);
                    model.PIIndicate = cursor.getString(9);
                    model.LutNumber=cursor.getString(10);
                    model.LutIssueDate=cursor.getString(11);
                    model.LutTillDate=cursor.getString(12);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            db.close();
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Reads the PacketType of the latest shipment in a single query, without calling
     * getShipmentEntryIDFromDB.
     */
    public String getShipmentCSBPacket() {
        // A NULL PacketType in the top row comes back as null rather than this default, since
        // getString returns null for NULL.
        String _PacketType="";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Sorted by _ID, descending: the row returned is the latest shipment, the one that
            // getShipmentEntryIDFromDB picks. Returns "" on an empty table.
            cursor = db.query("ShipmentTable", new String[]{"PacketType"}, null, null, null, null, "_ID DESC","1");
            // The limit of "1" means this loop runs at most once.
            if (cursor.moveToFirst()) {
                do {
                    _PacketType = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception exc) {
            // As elsewhere, a failure closes what was opened, prints the trace and returns the
            // value held so far, here the "" default.
            if (cursor != null) cursor.close();
            db.close();
            exc.printStackTrace();
        }
        return _PacketType;
    }

}
