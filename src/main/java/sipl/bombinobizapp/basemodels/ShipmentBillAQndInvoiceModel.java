/*
 * Holder of String fields only, so Units, UnitValue and Total must be parsed before any
 * arithmetic.
 */
package sipl.bombinobizapp.basemodels;

public class ShipmentBillAQndInvoiceModel {
    public String _ID;
    public String ShipmentBillID;
    public String Description;
    public String HSNCode;
    public String Units;
    public String UnitValue;
    public String Total;
}
