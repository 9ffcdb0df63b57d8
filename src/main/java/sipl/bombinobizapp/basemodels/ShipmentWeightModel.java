/*
 * Holder of weight and dimension strings tied to a shipment by a ShipmentID string; nothing here
 * enforces that link.
 */
package sipl.bombinobizapp.basemodels;

public class ShipmentWeightModel {

    public String _ID;
    public String ShipmentID;
    public String ActualWeight;
    public String Breadth;
    public String Height;
    public String Length;
    public String VolWeight;
    public String ChargeWeight;
}
