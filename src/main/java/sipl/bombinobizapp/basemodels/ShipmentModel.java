/*
 * Flat, mutable record of one shipment with only public String fields and no methods, grouped by
 * name prefix into consignor, consignee, weight, invoice, reference, bill and packet sections.
 * Nothing is typed, defaulted or validated, so every value, including ones that hold numbers,
 * dates or yes/no choices, stays as text and is null until some caller sets it. Code that fills or
 * reads it must agree on each field's format itself.
 */
package sipl.bombinobizapp.basemodels;

public class ShipmentModel {

    public String _ID;
    public String AwbNo;
    public String IdenticalPackages;
    public String AwbNoForEachPcs;
    public String ShipmentDate;
    public String PacketType;
    public String WhetherAgainstBondOrUT;
    public String WhetherUnderMEISScheme;
    public String ConsignorName;
    public String ConsignorCompanyName;
    public String ConsignorAddress1;
    public String ConsignorAddress2;
    public String ConsignorAddress3;
    public String ConsignorCity;
    public String ConsignorState;
    public String ConsignorZipCode;
    public String ConsignorPickupAddress;
    public String ConsignorPhone;
    public String ConsignorEmail;
    public String ConsignorPANNo;
    public String ConsignorIEC;
    public String ConsignorGSTIN;

    /**
     * Matches the consignor group except that it has ConsigneeCountry and no pickup-address field.
     */
    public String ConsigneeConsigneeName;
    public String ConsigneeCompanyName;
    public String ConsigneeAddress1;
    public String ConsigneeAddress2;
    public String ConsigneeAddress3;
    public String ConsigneeCity;
    public String ConsigneeState;
    public String ConsigneeCountry;
    public String ConsigneeZip;
    public String ConsigneePhone;
    public String ConsigneeEmail;
    public String ConsigneePANNo;
    public String ConsigneeIEC;
    public String ConsigneeGSTIN;

    /**
     * Weights, dimensions and their type companions are text, so totals and comparisons need
     * parsing first, and a null or non-numeric value fails there rather than here.
     */
    public String WeightPieces;
    public String WeightTotalWeight;
    public String WeightTotalValue;
    public String WeightDimensionsInCms;
    public String WeightLength;
    public String WeightBreadth;
    public String WeightHeight;
    public String WeightVolWeight;
    public String WeightChargeWeight;
    public String WeightTotalChargeWeight;
    public String WeightTotalDimensionalWeight;
    public String WeightActualWeight;
    public String WeightActualWeightType;
    public String WeightTotalValueType;

    public String InvoiceDescription;
    public String InvoiceUnit;
    public String InvoiceUnitValue;
    public String InvoiceTotal;
    public String InvoiceOverAllTotal;
    public String HSNCode;

    public String ReferenceNo;
    public String NonGSTInvoiceNo;
    public String NonGSTInvoiceDate;
    public String TotalIGSTPaidIfAny;
    public String GSTInvoiceNo;
    public String GSTInvoiceDate;
    public String WhetherExportUsingEcommerce;
    public String LutNumber;
    public String LutIssueDate;
    public String LutTillDate;
    public String InvoiceProvidedByClient;
    public String TermOfInovice;
    public String PIIndicate;
    /**
     * Kept apart from ConsigneeCountry; nothing in this class keeps the two in step.
     */
    public String Country;

    /**
     * BillXML here and WeightXML below hold whatever text callers store; this class neither builds
     * nor parses it.
     */
    public String BillXML;
    public String BillTotalAmount;
    public String BillGSTAmount;
    public String BillBillAmount;
    public String CommCharge;
    public String CSBVAmount;

    public String PacketServiceCat;
    public String PacketPaymentType;
    public String PacketDutiesPaidBy;
    public String MarketPlace;
    public String BookedBy;
    public String WeightXML;
}
