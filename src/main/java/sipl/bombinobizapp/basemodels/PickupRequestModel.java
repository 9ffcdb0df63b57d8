/*
 * Mutable data holder with public fields and no constructor, methods or validation, so every field
 * starts at its Java default (null or zero) until a caller sets it.
 */
package sipl.bombinobizapp.basemodels;

public class PickupRequestModel {
    /**
     * Only this field, Pcs and EstimatedWeight are numeric; all the rest are Strings, so
     * PickupDate and PickupTime get no date type or format check.
     */
    public int PickupRequestID;
    public String AccountNo;
    public String CompanyName;
    public String ContactName;
    public String EmailID;
    public String MobileNo;
    public String PhoneNo;
    public String Address1;
    public String Address2;
    public String Address3;
    public String City;
    public String Country;
    public String Location;
    public String ZipCode;
    public String PacketType;
    public String WeightType;
    public int Pcs;
    public double EstimatedWeight;
    public String PickupDate;
    public String PickupTime;
    public String CreatedBy;
    public String StateCode;
    public String EmpCode;
    public String LatestTimeBy;
    public String BCode;
    public String PaymentType;
    public String ServiceAwbNo;
    public String DeliveryBoyName;
    public String Vendor;
    public String MainCompany;
}
