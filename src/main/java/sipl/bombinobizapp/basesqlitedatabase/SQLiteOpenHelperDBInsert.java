/*
 * Writes new rows into the three tables from model objects, mapping each model field to its column
 * constant. Each method returns the new row's _ID, or -1 when SQLite reports an error.
 */
package sipl.bombinobizapp.basesqlitedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import sipl.bombinobizapp.basemodels.ShipmentBillAQndInvoiceModel;
import sipl.bombinobizapp.basemodels.ShipmentModel;
import sipl.bombinobizapp.basemodels.ShipmentWeightModel;

public class SQLiteOpenHelperDBInsert extends SQLiteOpenHelperDB {

    public SQLiteOpenHelperDBInsert(Context context) {
        super(context);
    }

    /**
     * Inserts only the six booking fields, so every other shipment column starts as ''. The
     * returned _ID identifies the new shipment. A model field that is null is written as NULL
     * rather than the default.
     */
    public long insertShipmentAWBNoActFields(ShipmentModel obj) {
        final SQLiteDatabase db = this.getWritableDatabase();
        long rowInserted = -1;
        ContentValues itemValue = new ContentValues();
        itemValue.put(SHIPMENT_COUNTRY,obj.Country);
        itemValue.put(SHIPMENT_SHIPMENT_DATE, obj.ShipmentDate);
        itemValue.put(SHIPMENT_MARKET_PLACE, obj.MarketPlace);
        itemValue.put(SHIPMENT_BOOKED_BY,obj.BookedBy);
        itemValue.put(SHIPMENT_REFERENCE_NO,obj.ReferenceNo);
        itemValue.put(SHIPMENT_AWB_NO,obj.AwbNo);

        try {
            // SQLiteDatabase.insert reports failures by returning -1. The catch covers anything
            // else thrown, leaving rowInserted at its initial -1.
            rowInserted = db.insert(SHIPMENT_TABLE_NAME, null, itemValue);
        }catch (Exception e){e.printStackTrace();}

        return rowInserted;
    }

    /**
     * Adds one piece row; its ShipmentID is stored unchecked in _ShipmentID. The returned _ID is
     * the value RecordWeightId later deletes by.
     */
    public long insertShipmentWeightActFields(ShipmentWeightModel shipmentWeightModel) {
        final SQLiteDatabase db = this.getWritableDatabase();
        ContentValues itemValue = new ContentValues();
        itemValue.put(ShipmentWEIGHT_ID,shipmentWeightModel.ShipmentID);
        itemValue.put(SHIPMENTWEIGHT_ACTUALWEIGHT, shipmentWeightModel.ActualWeight);
        itemValue.put(SHIPMENTWEIGHT_Length, shipmentWeightModel.Length);
        itemValue.put(SHIPMENTWEIGHT_Breadth,shipmentWeightModel.Breadth);
        itemValue.put(SHIPMENTWEIGHT_Height,shipmentWeightModel.Height);
        itemValue.put(SHIPMENTWEIGHT_VOLWEIGHT,shipmentWeightModel.VolWeight);
        itemValue.put(SHIPMENTWEIGHT_CHARGEWEIGHT,shipmentWeightModel.ChargeWeight);
        return db.insert(SHIPMENTWEIGHT_TABLE_NAME, null, itemValue);
    }

    /**
     * Adds one invoice line row; the returned _ID is the key RecordBillInvoicetId deletes by.
     * Units from the model goes into the Unit column.
     */
    public long insertShipmentBillActFields(ShipmentBillAQndInvoiceModel shipmentBillModel) {
        final SQLiteDatabase db = this.getWritableDatabase();
        ContentValues itemValue = new ContentValues();
        itemValue.put(SHIPMENTBILL_ID,shipmentBillModel.ShipmentBillID);
        itemValue.put(SHIPMENTBILL_DESCRIPTION, shipmentBillModel.Description);
        itemValue.put(SHIPMENTBILL_UNIT, shipmentBillModel.Units);
        itemValue.put(SHIPMENTBILL_UNITVALUE, shipmentBillModel.UnitValue);
        itemValue.put(SHIPMENTBILL_TOTAL, shipmentBillModel.Total);
        itemValue.put(SHIPMENTBILL_HSNCODE, shipmentBillModel.HSNCode);
        return db.insert(SHIPMENTBILL_TABLE_NAME, null, itemValue);
    }
}
