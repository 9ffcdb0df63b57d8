/*
 * Plain holder pairing an int CAID with an AddressType string.
 */
package sipl.bombinobizapp.basemodels;

public class AdressTypeModel {
    public int CAID;
    public String AddressType;
}
