/*
 * Static read and clear helpers over two private SharedPreferences files: "LoginCredentials" holds
 * login-related values and flags, and "ShipmentCredentials" holds six booleans named after
 * shipment entry steps. Each getter reopens its file by name and returns a fallback (empty string,
 * 0 or false) when the key is absent, so callers cannot tell a missing key from a stored default.
 * Nothing here writes values, so other code must store them under these exact file names and key
 * strings, including case. The two remove methods each wipe one file and leave the other
 * untouched.
 */
package sipl.bombinobizapp.basesharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {

    /**
     * Existence depends only on the "Initialized" key, whatever its stored value, so a file
     * holding other keys but not this one still counts as absent.
     */
    public static boolean getSharedPreferenceExistence(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        if(pref.contains("Initialized"))
            return true;
        else
            return  false;
    }

    public static int getECode(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        // A return of 0 means either an absent EID or a stored 0, and reading with getInt throws
        // ClassCastException if the key holds a non-int value.
        return pref.getInt("EID", 0);
    }

    public static String getAccountNo(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("AccountNo", "");
    }

    public static String getUserID(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("UserID", "");
    }

    public static String getCName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        // Key case matters: this reads "Cname" and getEName reads "Ename", unlike capitalised keys
        // such as "BName" or "CompanyName".
        return pref.getString("Cname", "");
    }

    public static String getEName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("Ename", "");
    }

    public static boolean getIsActive(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getBoolean("IsActive", false);
    }

    public static String getBCode(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        // The key is "Bcode" with a lowercase c, so a value written under "BCode" will not be
        // found and the empty fallback comes back.
        return pref.getString("Bcode", "");
    }

    public static String getPassword(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("Password", "");
    }

    public static String getBName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("BName", "");
    }

    public static String getEntryName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("EntryName", "");
    }

    public static int getIsClient(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        // IsClient is read as an int, not a boolean, so it must have been written with putInt, or
        // getInt throws; 0 is the fallback.
        return pref.getInt("IsClient", 0);
    }

    public static String getCompanyName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("CompanyName", "");
    }

    public static String getCountryCode(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("CountryCode", "");
    }

    public static String getCountryName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("CountryName", "");
    }

    public static String getEmail(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("Email", "");
    }

    public static String getUserType(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("UserType", "");
    }

    public static String getMainComapnyName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("MainComapnyName", "");
    }


    public static boolean getNextConsignor(Context context) {
        // Shipment step flags live in a separate file, so clearing them leaves login values
        // intact; each flag reads false until set.
        SharedPreferences pref = context.getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE);
        return pref.getBoolean("NextConsignor", false);
    }

    public static boolean getNextConsignee(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE);
        return pref.getBoolean("NextConsignee", false);
    }

    public static boolean getNextPacket(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE);
        return pref.getBoolean("NextPacket", false);
    }

    public static boolean getNextWeight(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE);
        return pref.getBoolean("NextWeight", false);
    }

    public static boolean getNextBill(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE);
        return pref.getBoolean("NextBill", false);
    }

    public static boolean getNextCSBV(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE);
        return pref.getBoolean("NextCSBV", false);
    }


    /**
     * Clears every key in "ShipmentCredentials", so all six Next getters then return false while
     * "LoginCredentials" stays as it was.
     */
    public static void removeShipomentSharedPreference(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ShipmentCredentials", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // commit finishes the write before returning; its boolean success result is not used.
        editor.commit();
    }

    /**
     * Clears all of "LoginCredentials", after which getSharedPreferenceExistence returns false and
     * every login getter returns its fallback; shipment flags remain unless
     * removeShipomentSharedPreference is also called.
     */
    public static void removeSharedPreference(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}
