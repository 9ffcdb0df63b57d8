/*
 * Shows a splash screen that first asks the Sp_Android_GetCurrentBizAndroidVersion procedure for
 * the expected app version. It compares that version, ignoring case, with the installed
 * versionName. A match moves on to HomeScreenActivity at once when saved preferences exist, or to
 * LoginScreenActivity after three seconds otherwise. Any mismatch, older or newer, opens an update
 * dialog, and both of its choices finish this screen. Without a network the user gets only a toast
 * and stays on the splash screen.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import sipl.bombinobizapp.R;
import sipl.bombinobizapp.basecommonclasses.AlertDialogManager;
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.CustomAlertDialog;
import sipl.bombinobizapp.basecommonclasses.ICustomClickListener;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;

public class SplashScreenActivity extends AppCompatActivity {

    AlertDialogManager alert;
    ConnectionDetector cd;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        alert=new AlertDialogManager(this);
        cd = new ConnectionDetector(this);
        pDialog = new ProgressDialog(this);
        getAndroidVersion();
    }

    /**
     * Stored preferences skip the delay. Only the login path waits, for 3000 ms, on a Handler
     * created on the main thread from onPostExecute.
     */
    public void nextActWithDelay() {
        if (SharedPreferenceManager.getSharedPreferenceExistence(this)) {
            Intent intent = new Intent(SplashScreenActivity.this, HomeScreenActivity.class);
            startActivity(intent);
            SplashScreenActivity.this.finish();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashScreenActivity.this, LoginScreenActivity.class);
                    startActivity(intent);
                    SplashScreenActivity.this.finish();
                }
            }, 3000);
        }
    }

    /************************************************
     * Get Software Version of this Particular App
     *******************************************/
    public String getVersion() {
        // Returns an empty string if the package lookup fails. That differs from any non-empty
        // server version, so the update dialog is shown.
        String version = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e)

        {
            e.printStackTrace();
        }

        return version;
    }


    /**
     * Runs the version check off the UI thread behind a non-cancelable progress dialog. Every
     * route out of the splash screen starts from its onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public void getAndroidVersion() {
        try {


            if (cd.checkInternetNetwork()) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (pDialog != null) {
                            pDialog.setCancelable(false);
                            pDialog.setMessage("Please wait...");
                            pDialog.show();
                        }
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // The procedure takes no parameters, so every argument except the
                        // procedure name and the context is null.
                        return ServiceRequestResponse.getJSONString("Sp_Android_GetCurrentBizAndroidVersion",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                SplashScreenActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                        // An empty response, a server error or invalid JSON leaves the user on the
                        // splash screen with no route onward; the last two show a message.
                        if (s != null && !s.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                if (jsonArray.getJSONObject(0).has("Error")) {
                                    alert.showDialog("Error!", jsonArray.getJSONObject(0).getString("Error"), false, null, null);

                                } else {
                                    // getString throws if AndroidVersion is missing, which sends
                                    // control to the JSONException handler below.
                                    String serverVersion = jsonArray.getJSONObject(0).getString("AndroidVersion");

                                    if (!serverVersion.equalsIgnoreCase(getVersion())) {
                                        alert.showDialogWithTitle("Update", "Not Now", "Old Version",
                                                "New application update is available. You are using old version app.", true,
                                                new ICustomClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        // The market URI carries this app's own package
                                                        // name, so the store opens this app's listing.
                                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                                                .setData(Uri.parse("market://details?id="
                                                                        + getPackageName()));
                                                        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(goToMarket);
                                                        // The splash screen is finished after the store
                                                        // opens, so returning does not land back here.
                                                        finish();
                                                    }
                                                }, new ICustomClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        Toast.makeText(SplashScreenActivity.this, "Please Update Bombino Biz App To Continue.", Toast.LENGTH_SHORT).show();
                                                        // Declining the update closes the splash screen
                                                        // without continuing, leaving no route onward from
                                                        // here.
                                                        finish();
                                                    }
                                                });
                                    } else {
                                        nextActWithDelay();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed JSON or a missing AndroidVersion key is shown in the
                                // exception dialog, and the user stays on this screen.
                                CustomAlertDialog.getInstance().customExceptionDialog(SplashScreenActivity.this, e.getMessage());
                            }

                        }
                    }
                }.execute();
            } else
                Toast.makeText(this, "Please Connect Internet Connection"
                        , Toast.LENGTH_SHORT).show();
        }
        catch (Exception  e) {
            CustomAlertDialog.getInstance().customExceptionDialog(this, e.getMessage());
        }
    }
}
