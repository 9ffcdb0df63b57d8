/*
 * Defines the SQLite schema for the app's local shipment data: one wide shipment table and two
 * child tables holding per-piece weight rows and per-line bill rows. The constants are protected
 * so the insert and delete helpers that extend this class build their SQL from the same table and
 * column names. SQLiteOpenHelper opens the database on the first getWritableDatabase or
 * getReadableDatabase call. It runs onCreate when no file exists and onUpgrade when the stored
 * version is below DBVERSION. onUpgrade adds three columns and then reruns onCreate, whose IF NOT
 * EXISTS clauses leave existing tables and rows untouched.
 */
package sipl.bombinobizapp.basesqlitedatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteOpenHelperDB extends SQLiteOpenHelper {

    /**
     * File name of the database under the app's database directory; a different name would open a
     * separate, empty database rather than the existing one.
     */
    private static final String DBNAME = "BombinoBizDB.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a device holding version
     * 1 gets onUpgrade(db, 1, 2), which adds the LUT columns. Raising it again reruns that same
     * onUpgrade body.
     */
    private static final int DBVERSION = 2;

    //Database Table
    protected static final String SHIPMENT_TABLE_NAME = "ShipmentTable";
    protected static final String SHIPMENTWEIGHT_TABLE_NAME = "ShipmentWeightTable";
    protected static final String SHIPMENTBILL_TABLE_NAME = "ShipmentBillTable";

    //Shipment Table
    protected static final String SHIPMENT_ID = "_ID";
    protected static final String SHIPMENT_COUNTRY = "Country";
    protected static final String SHIPMENT_SHIPMENT_DATE = "ShipmentDate";
    protected static final String SHIPMENT_MARKET_PLACE = "MarketPlace";
    protected static final String SHIPMENT_BOOKED_BY = "BookedBy";
    protected static final String SHIPMENT_REFERENCE_NO = "ReferenceNo";
    protected static final String SHIPMENT_AWB_NO = "AwbNo";
    protected static final String SHIPMENT_CONSIGNOR_COMPANY_NAME = "ConsignorCompanyName";
    protected static final String SHIPMENT_CONSIGNOR_CONSIGNOR_NAME = "ConsignorName";
    protected static final String SHIPMENT_CONSIGNOR_PICKUP_ADDRESS_TYPE = "ConsignorPickupAddress";
    protected static final String SHIPMENT_CONSIGNOR_PHONE = "ConsignorPhone";
    protected static final String SHIPMENT_CONSIGNOR_ADDRESS_1 = "ConsignorAddress1";
    protected static final String SHIPMENT_CONSIGNOR_ADDRESS_2 = "ConsignorAddress2";
    protected static final String SHIPMENT_CONSIGNOR_ADDRESS_3 = "ConsignorAddress3";
    protected static final String SHIPMENT_CONSIGNOR_ZIP_CODE = "ConsignorZipCode";
    protected static final String SHIPMENT_CONSIGNOR_CITY = "ConsignorCity";
    protected static final String SHIPMENT_CONSIGNOR_STATE = "ConsignorState";
    protected static final String SHIPMENT_CONSIGNOR_EMAIL = "ConsignorEmail";
    protected static final String SHIPMENT_CONSIGNOR_GST_IN = "ConsignorGSTIN";
    protected static final String SHIPMENT_CONSIGNOR_IEC = "ConsignorIEC";
    protected static final String SHIPMENT_CONSIGNOR_PANNo = "ConsignorPANNo";

    protected static final String SHIPMENT_CONSIGNEE_COUNTRY = "ConsigneeCountry";
    protected static final String SHIPMENT_CONSIGNEE_COMPANY_NAME = "ConsigneeCompanyName";
    protected static final String SHIPMENT_CONSIGNEE_CONSIGNEE_NAME = "ConsigneeConsigneeName";
    protected static final String SHIPMENT_CONSIGNEE_ADDRESS_1 = "ConsigneeAddress1";
    protected static final String SHIPMENT_CONSIGNEE_ADDRESS_2 = "ConsigneeAddress2";
    protected static final String SHIPMENT_CONSIGNEE_ADDRESS_3 = "ConsigneeAddress3";
    protected static final String SHIPMENT_CONSIGNEE_ZIP = "ConsigneeZip";
    protected static final String SHIPMENT_CONSIGNEE_CITY = "ConsigneeCity";
    protected static final String SHIPMENT_CONSIGNEE_STATE = "ConsigneeState";
    protected static final String SHIPMENT_CONSIGNEE_PHONE = "ConsigneePhone";
    protected static final String SHIPMENT_CONSIGNEE_EMAIL = "ConsigneeEmail";
    protected static final String SHIPMENT_CONSIGNEE_GST_IN = "ConsigneeGSTIN";
    protected static final String SHIPMENT_CONSIGNEE_IEC = "ConsigneeIEC";
    protected static final String SHIPMENT_CONSIGNEE_PAN_NO = "ConsigneePANNo";
    protected static final String SHIPMENT_PACKET_PACKET_TYPE = "PacketType";
    protected static final String SHIPMENT_PACKET_SERVICE_CAT = "PacketServiceCat";
    protected static final String SHIPMENT_PACKET_PAYMENT_TYPE = "PacketPaymentType";
    protected static final String SHIPMENT_PACKET_DUTIES_PAID_BY = "PacketDutiesPaidBy";
    /**
     * Summary weight and size figures are kept as columns on the shipment row itself, separate
     * from the per-piece rows in ShipmentWeightTable.
     */
    protected static final String SHIPMENT_WEIGHT_PIECES = "WeightPieces";
    protected static final String SHIPMENT_WEIGHT_AWB_NO_FOR_EACH_PCS = "AwbNoForEachPcs";
    protected static final String SHIPMENT_WEIGHT_IDENTICAL_PACKAGES = "IdenticalPackages";
    protected static final String SHIPMENT_WEIGHT_TOTAL_VALUE = "WeightTotalValue";
    protected static final String SHIPMENT_WEIGHT_TOTAL_VALUE_TYPE = "WeightTotalValueType";
    protected static final String SHIPMENT_WEIGHT_ACTUAL_WEIGHT = "WeightActualWeight";
    protected static final String SHIPMENT_WEIGHT_ACTUAL_WEIGHT_TYPE = "WeightActualWeightType";
    protected static final String SHIPMENT_WEIGHT_LENGTH = "WeightLength";
    protected static final String SHIPMENT_WEIGHT_BREADTH = "WeightBreadth";
    protected static final String SHIPMENT_WEIGHT_HEIGHT = "WeightHeight";
    protected static final String SHIPMENT_WEIGHT_VOL_WEIGHT = "WeightVolWeight";
    protected static final String SHIPMENT_WEIGHT_CHARGE_WEIGHT = "WeightChargeWeight";
    protected static final String SHIPMENT_WEIGHT_DIMENSIONS_CMS = "WeightDimensionsInCms";
    protected static final String SHIPMENT_WEIGHT_TOTAL_WEIGHT = "WeightTotalWeight";
    protected static final String SHIPMENT_WEIGHT_TOTAL_DIMENSIONAL_WEIGHT = "WeightTotalDimensionalWeight";
    protected static final String SHIPMENT_WEIGHT_TOTAL_CHARGE_WEIGHT = "WeightTotalChargeWeight";
    protected static final String SHIPMENT_BILL_BILL_AMOUNT = "BillBillAmount";
    protected static final String SHIPMENT_BILL_GST_AMOUNT = "BillGSTAmount";
    protected static final String SHIPMENT_BILL_TOTAL_AMOUNT = "BillTotalAmount";
    protected static final String SHIPMENT_INVOICE_DESCRIPTION = "InvoiceDescription";
    protected static final String SHIPMENT_INVOICE_UNIT = "InvoiceUnit";
    protected static final String SHIPMENT_INVOICE_UNIT_VALUE = "InvoiceUnitValue";
    protected static final String SHIPMENT_INVOICE_TOTAL = "InvoiceTotal";
    protected static final String SHIPMENT_INVOICE_OVER_ALL_TOTAL = "InvoiceOverAllTotal";
    protected static final String SHIPMENT_INVOICE_PROVIDED_BY_CLIENT = "InvoiceProvidedByClient";

    /**
     * Only the quoted value is the column name on disk, underscore included; changing a value here
     * breaks queries against databases already created with the old name.
     */
    protected static final String CSBV_TERM_OF_INOVICE = "_TermOfInovice";
    protected static final String CSBV_WHETHER_EXPORT = "_WhetherExportUsingEcommerce";
    protected static final String CSBV_WHETHER_UNDER = "_WhetherUnderMEISScheme";
    protected static final String CSBV_GST_INVOICENO = "_GSTInvoiceNo";
    protected static final String CSBV_INVOICEDATE = "_GSTInvoiceDate";
    protected static final String CSBV_NON_INVOICENO = "_NonGSTInvoiceNo";
    protected static final String CSBV_NON_INVOICEDATE = "_NonGSTInvoiceDate";
    protected static final String CSBV_NON_TOTAL_IGSTPAIDIFANY = "_TotalIGSTPaidIfAny";
    protected static final String CSBV_WHETHER_AGAINST = "_WhetherAgainstBondOrUT";

    protected static final String CSBV_PI_INDICATE = "_PIIndicate";
    protected static final String SHIPMENT_CSBV = "Csbv";
    protected static final String SHIPMENT_HSNCODE = "_HSNCODE";
    /**
     * These three columns are created in onCreate for new installs and added by onUpgrade for
     * older ones. Any future column needs both places, or one group of devices will lack it.
     */
    protected static final String CSBV_LUT_NUMBER = "LutNumber";
    protected static final String CSBV_LUT_ISSUEDATE = "LutIssueDate";
    protected static final String CSBV_LUT_TILLDATE = "LutTillDate";

    protected static final String SHIPMENT_WEIGHT_XML = "weightXML";
    protected static final String SHIPMENT_BILL_XML = "BillXML";
    protected static final String SHIPMENT_COMMCHARGE = "CoomCharge";

    //ShipmentWeightTable
    protected static final String WEIGHT_ID = "_ID";
    /**
     * Plain INTEGER holding the shipment id supplied by the caller. No foreign key is declared, so
     * SQLite never checks that a matching shipment row exists, and deleting a shipment leaves its
     * weight rows in place.
     */
    protected static final String ShipmentWEIGHT_ID = "_ShipmentID";
    protected static final String SHIPMENTWEIGHT_ACTUALWEIGHT = "ActualWeight";
    protected static final String SHIPMENTWEIGHT_Length = "Length";
    protected static final String SHIPMENTWEIGHT_Breadth = "Breadth";
    protected static final String SHIPMENTWEIGHT_Height = "Height";
    protected static final String SHIPMENTWEIGHT_VOLWEIGHT = "VolWeight";
    protected static final String SHIPMENTWEIGHT_CHARGEWEIGHT = "ChargeWeight";

    //SHIPMENTBILL_TABLE
    protected static final String SHIPMENTBILL_ID = "_ShipmentBiLLID";
    protected static final String SHIPMENTBILL_DESCRIPTION = "Description";
    protected static final String SHIPMENTBILL_UNIT = "Unit";
    protected static final String SHIPMENTBILL_UNITVALUE = "UnitValue";
    /**
     * The quoted value, not the constant name, is what the table on disk uses, so any rename here
     * must be paired with a migration.
     */
    protected static final String SHIPMENTBILL_TOTAL = "Toal";
    protected static final String SHIPMENTBILL_HSNCODE = "HsnCode";
    protected static final String BILL_ID = "_ID";

    /**
     * Only records the name and version; no file is opened or created until a subclass first calls
     * getWritableDatabase.
     */
    public SQLiteOpenHelperDB(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    /**
     * Runs once, when the database file does not yet exist, and again from onUpgrade. The IF NOT
     * EXISTS clauses make the second run harmless for tables that are already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every non-key column is TEXT with default '', so weights and amounts are stored as
        // strings and compare as strings. A column left out of an insert reads back as '', but one
        // put into ContentValues as null is stored as NULL.
        final String CREATE_SHIPMENT_TABLE = "CREATE TABLE IF NOT EXISTS "
                + SHIPMENT_TABLE_NAME + " ( "
                + SHIPMENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT Not Null,"
                + SHIPMENT_COUNTRY + " TEXT DEFAULT '',"
                + SHIPMENT_SHIPMENT_DATE + " TEXT DEFAULT '',"
                + SHIPMENT_MARKET_PLACE + " TEXT DEFAULT '',"
                + SHIPMENT_BOOKED_BY + " TEXT DEFAULT '',"
                + SHIPMENT_REFERENCE_NO + " TEXT DEFAULT '',"
                + SHIPMENT_AWB_NO + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_COMPANY_NAME + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_CONSIGNOR_NAME + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_PICKUP_ADDRESS_TYPE + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_PHONE + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_ADDRESS_1 + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_ADDRESS_2 + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_ADDRESS_3 + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_ZIP_CODE + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_CITY + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_STATE + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_EMAIL + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_GST_IN + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_IEC + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNOR_PANNo + " TEXT DEFAULT '',"

                + SHIPMENT_CONSIGNEE_COUNTRY + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_COMPANY_NAME + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_CONSIGNEE_NAME + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_ADDRESS_1 + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_ADDRESS_2 + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_ADDRESS_3 + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_ZIP + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_CITY + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_STATE + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_PHONE + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_EMAIL + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_GST_IN + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_IEC + " TEXT DEFAULT '',"
                + SHIPMENT_CONSIGNEE_PAN_NO + " TEXT DEFAULT '',"
                + SHIPMENT_PACKET_PACKET_TYPE + " TEXT DEFAULT '',"
                + SHIPMENT_PACKET_SERVICE_CAT + " TEXT DEFAULT '',"
                + SHIPMENT_PACKET_PAYMENT_TYPE + " TEXT DEFAULT '',"
                + SHIPMENT_PACKET_DUTIES_PAID_BY + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_PIECES + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_AWB_NO_FOR_EACH_PCS + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_IDENTICAL_PACKAGES + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_TOTAL_VALUE + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_TOTAL_VALUE_TYPE + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_ACTUAL_WEIGHT + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_ACTUAL_WEIGHT_TYPE + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_LENGTH + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_BREADTH + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_HEIGHT + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_VOL_WEIGHT + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_CHARGE_WEIGHT + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_DIMENSIONS_CMS + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_TOTAL_WEIGHT + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_TOTAL_DIMENSIONAL_WEIGHT + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_TOTAL_CHARGE_WEIGHT + " TEXT DEFAULT '',"
                + SHIPMENT_BILL_BILL_AMOUNT + " TEXT DEFAULT '',"
                + SHIPMENT_BILL_GST_AMOUNT + " TEXT DEFAULT '',"
                + SHIPMENT_BILL_TOTAL_AMOUNT + " TEXT DEFAULT '',"
                + SHIPMENT_INVOICE_DESCRIPTION + " TEXT DEFAULT '',"
                + SHIPMENT_INVOICE_UNIT + " TEXT DEFAULT '',"
                + SHIPMENT_INVOICE_UNIT_VALUE + " TEXT DEFAULT '',"
                + SHIPMENT_INVOICE_TOTAL + " TEXT DEFAULT '',"
                + SHIPMENT_INVOICE_OVER_ALL_TOTAL + " TEXT DEFAULT '',"
                + SHIPMENT_INVOICE_PROVIDED_BY_CLIENT + " TEXT DEFAULT '',"
                + SHIPMENT_WEIGHT_XML + " TEXT DEFAULT '',"
                + SHIPMENT_BILL_XML + " TEXT DEFAULT '',"
                + SHIPMENT_COMMCHARGE + " TEXT DEFAULT '', "
                + CSBV_TERM_OF_INOVICE + " TEXT DEFAULT '',"
                + CSBV_WHETHER_EXPORT + " TEXT DEFAULT '',"
                + CSBV_WHETHER_UNDER + " TEXT DEFAULT '',"
                + CSBV_GST_INVOICENO + " TEXT DEFAULT '',"
                + CSBV_INVOICEDATE + " TEXT DEFAULT '',"
                + CSBV_NON_INVOICENO + " TEXT DEFAULT '',"
                + CSBV_NON_INVOICEDATE + " TEXT DEFAULT '',"
                + CSBV_NON_TOTAL_IGSTPAIDIFANY + " TEXT DEFAULT '',"
                + CSBV_WHETHER_AGAINST + " TEXT DEFAULT '', "
                + CSBV_PI_INDICATE + " TEXT DEFAULT '' ,"
                + SHIPMENT_CSBV + " TEXT DEFAULT '' ,"
                + SHIPMENT_HSNCODE + " TEXT DEFAULT '' ,"
                + CSBV_LUT_NUMBER + " TEXT DEFAULT '' ,"
                + CSBV_LUT_ISSUEDATE + " TEXT DEFAULT '' ,"
                + CSBV_LUT_TILLDATE + " TEXT DEFAULT '' "
                + ")";

        // Holds one row per piece. Its key is the id that SQLiteOpenHelperDBDelete.RecordWeightId
        // deletes by, and _ShipmentID groups pieces under a shipment.
        final String CREATE_SHIPMENTWEIGHT_TABLE_NAME = "CREATE TABLE IF NOT EXISTS "
                + SHIPMENTWEIGHT_TABLE_NAME + " ( "
                + WEIGHT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT Not Null,"
                + ShipmentWEIGHT_ID + " INTEGER DEFAULT 0,"
                + SHIPMENTWEIGHT_ACTUALWEIGHT + " TEXT DEFAULT '',"
                + SHIPMENTWEIGHT_Length + " TEXT DEFAULT '',"
                + SHIPMENTWEIGHT_Breadth + " TEXT DEFAULT '',"
                + SHIPMENTWEIGHT_Height + " TEXT DEFAULT '',"
                + SHIPMENTWEIGHT_VOLWEIGHT + " TEXT DEFAULT '',"
                + SHIPMENTWEIGHT_CHARGEWEIGHT + " TEXT DEFAULT ''"
                + " )";

        // Holds one row per invoice line. Its _ID is what RecordBillInvoicetId deletes by, and the
        // description, unit, value, total and HSN code are all kept as text.
        final String CREATE_SHIPMENTBILL_TABLE_NAME = "CREATE TABLE IF NOT EXISTS "
                + SHIPMENTBILL_TABLE_NAME + " ( "
                + BILL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT Not Null,"
                + SHIPMENTBILL_ID + " INTEGER DEFAULT 0,"
                + SHIPMENTBILL_DESCRIPTION + " TEXT DEFAULT '',"
                + SHIPMENTBILL_UNIT + " TEXT DEFAULT '',"
                + SHIPMENTBILL_UNITVALUE + " TEXT DEFAULT '',"
                + SHIPMENTBILL_TOTAL + " TEXT DEFAULT '',"
                + SHIPMENTBILL_HSNCODE + " TEXT DEFAULT ''"
                + ")";
        // All three statements share one try, so if the shipment table fails to create, the weight
        // and bill tables are not attempted either, and the error is only printed.
        try {

            db.execSQL(CREATE_SHIPMENT_TABLE);
            db.execSQL(CREATE_SHIPMENTWEIGHT_TABLE_NAME);
            db.execSQL(CREATE_SHIPMENTBILL_TABLE_NAME);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Adds the three LUT columns to existing shipment tables, then calls onCreate so any table
     * missing on the old database is created. SQLiteOpenHelper calls onUpgrade only when the
     * stored version is lower, so the version check passes whenever this runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each ALTER sits in its own try so a column that already exists fails alone and the
        // others still run.
        if (newVersion > oldVersion) {
            try {
                // Added as plain Text with no DEFAULT, so rows that existed before the upgrade
                // hold NULL here, while rows on a fresh install default to ''.
                db.execSQL("ALTER TABLE " + SQLiteOpenHelperDB.SHIPMENT_TABLE_NAME + " ADD COLUMN " + SQLiteOpenHelperDB.CSBV_LUT_NUMBER + " Text ");
            } catch (Exception exec) {
                Log.e("Alter Error", exec.getMessage() + "");
            }
            try {
                db.execSQL("ALTER TABLE " + SQLiteOpenHelperDB.SHIPMENT_TABLE_NAME + " ADD COLUMN " + SQLiteOpenHelperDB.CSBV_LUT_ISSUEDATE + " Text ");
            } catch (Exception exec) {
                Log.e("Alter Error", exec.getMessage() + "");
            }
            try {
                db.execSQL("ALTER TABLE " + SQLiteOpenHelperDB.SHIPMENT_TABLE_NAME + " ADD COLUMN " + SQLiteOpenHelperDB.CSBV_LUT_TILLDATE + " Text ");
            } catch (Exception exec) {
                Log.e("Alter Error", exec.getMessage() + "");
            }
        }
        // Runs after the ALTERs, so existing tables are skipped by IF NOT EXISTS and only absent
        // ones are built with the full current schema.
        onCreate(db);
    }
}
