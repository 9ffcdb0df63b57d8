/*
 * Removes rows from the weight, bill and shipment tables, either one row by its _ID or every row
 * of a table. Each method opens the writable database, deletes, closes the connection and returns
 * the count SQLite reports, or 0 if an exception was caught.
 */
package sipl.bombinobizapp.basesqlitedatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteOpenHelperDBDelete extends SQLiteOpenHelperDB {

    public SQLiteOpenHelperDBDelete(Context context) {
        super(context);
    }

    /**
     * Deletes the weight row whose _ID equals recordid. The string is bound to the placeholder and
     * compared to the INTEGER key, so "7" matches id 7, while a non-numeric or unknown id deletes
     * nothing and returns 0.
     */
    public int RecordWeightId(String recordid) {
        int deleterowCount = 0;
        // Opened outside the try, so a failure to open the database propagates to the caller
        // instead of returning 0.
        final SQLiteDatabase db = this.getWritableDatabase();
        try {
            String whereClauseW = WEIGHT_ID + " =?";

            deleterowCount = db.delete(SHIPMENTWEIGHT_TABLE_NAME,whereClauseW,new String[]{recordid});
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return deleterowCount;
    }

    public int RecordWeightTable() {
        int deleterowCount = 0;
        final SQLiteDatabase db = this.getWritableDatabase();
        try {
            // A null where clause removes every row and still returns how many were removed; the
            // AUTOINCREMENT counter is not reset.
            deleterowCount = db.delete(SHIPMENTWEIGHT_TABLE_NAME,null,null);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return deleterowCount;
    }

    public int RecordBillInoviceTable() {
        int deleterowCount = 0;
        final SQLiteDatabase db = this.getWritableDatabase();
        try {
            deleterowCount = db.delete(SHIPMENTBILL_TABLE_NAME,null,null);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return deleterowCount;
    }

    /**
     * Same lookup as RecordWeightId but on the bill table's _ID.
     */
    public int RecordBillInvoicetId(String  recordid) {
        int deleterowCount = 0;
        final SQLiteDatabase db = this.getWritableDatabase();
        try {
            String whereClauseW = BILL_ID + " =?";

            deleterowCount = db.delete(SHIPMENTBILL_TABLE_NAME,whereClauseW,new String[]{recordid});
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return deleterowCount;
    }

    /**
     * Clears every shipment row without touching weight or bill rows that carry its id.
     */
    public int DeleteTableShipment() {
        int deleterowCount = 0;
        final SQLiteDatabase db = this.getWritableDatabase();
        try {
            deleterowCount = db.delete(SHIPMENT_TABLE_NAME,null,null);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return deleterowCount;
    }
}
