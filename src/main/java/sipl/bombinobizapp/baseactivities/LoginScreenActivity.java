/*
 * Signs a client in. The user ID and password are checked for blanks, then sent to the login
 * stored procedure on a background task. A successful reply is copied into the LoginCredentials
 * preferences, after which HomeScreenActivity opens and this screen finishes. A reply whose first
 * object carries an Error key clears only the password and keeps the user here. A second button
 * skips sign-in and opens AWB tracking. findWidgetsByID must run before any other method, since
 * every later step reads the views and helpers it assigns.
 */
package sipl.bombinobizapp.baseactivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.florent37.materialtextfield.MaterialTextField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.bombinobizapp.R;
import sipl.bombinobizapp.basecommonclasses.AlertDialogManager;
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.CustomAlertDialog;
import sipl.bombinobizapp.basesoapservice.ServiceRequestResponse;

public class LoginScreenActivity extends AppCompatActivity {

    EditText eTxtUserID, eTxtPassword;
    MaterialTextField mTxtUserID, mTxtPassword;
    Button btnSignIn;
    Button btntracking;

    TextView lblAppVersion;
    ProgressDialog pDialog;
    AlertDialogManager adm;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);

        try {
            // This call comes first because the version label, both listeners and every later call
            // use what it assigns. A failure anywhere in this block shows the exception dialog
            // instead of crashing the screen.
            findWidgetsByID();
            // getVersionName returns an empty string when the package lookup fails, so the label
            // then reads just "Version:-".
            lblAppVersion.setText("Version:-" + getVersionName());

            btnSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signIntoApp();
                }
            });

            btntracking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking is reachable without signing in. The value Login is passed under
                    // the fromPage extra, and finish removes this screen from the back stack.
                    Intent in = new Intent(LoginScreenActivity.this, AWBTrackingActivity.class);
                    in.putExtra("fromPage", "Login");
                    startActivity(in);
                    finish();
                }
            });

        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(LoginScreenActivity.this, e.getMessage());
        }
    }

    public void findWidgetsByID() {
        // The connection detector, the dialog manager and a single ProgressDialog are created once
        // here and reused by every sign-in attempt.
        cd = new ConnectionDetector(LoginScreenActivity.this);
        adm = new AlertDialogManager(LoginScreenActivity.this);
        pDialog = new ProgressDialog(LoginScreenActivity.this);

        eTxtUserID = findViewById(R.id.eTxtUserID);
        mTxtUserID = findViewById(R.id.mTxtUserID);
        eTxtPassword = findViewById(R.id.eTxtPassword);
        mTxtPassword = findViewById(R.id.mTxtPassword);
        btnSignIn = findViewById(R.id.btnSignIn);
        btntracking = findViewById(R.id.btntracking);
        lblAppVersion = findViewById(R.id.lblAppVersion);
    }

    public void signIntoApp() {
        // validateUser tests the untrimmed text, while the values sent are trimmed. An ID of three
        // spaces therefore passes validation and goes to the service as an empty string.
        if (validateUser()) {
            String userid = eTxtUserID.getText().toString().trim();
            String pass = eTxtPassword.getText().toString().trim();

            // Without a network no task starts, and the entered values stay in place.
            if (cd.checkInternetNetwork()) {
                getLogin(userid, pass);
            } else {
                Toast.makeText(LoginScreenActivity.this, "Please Connect Internet And Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void getLogin(final String userid, final String pass) {
        try {
            // The lookup runs on a worker thread, while onPreExecute and onPostExecute run on the
            // main thread, so only they touch views and the dialog. The surrounding catch sees
            // failures in creating or starting the task, not exceptions raised later inside its
            // callbacks.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (pDialog != null) {
                        // A non-cancelable dialog blocks further taps, so a second sign-in cannot
                        // start until the reply arrives.
                        pDialog.setCancelable(false);
                        pDialog.setMessage("Please wait...");
                        pDialog.show();
                    }
                }

                @Override
                protected String doInBackground(Void... voids) {
                    // Parameter names and values are parallel arrays: @UserName receives userid
                    // and @Passwrd receives pass. The result is the raw JSON text.
                    return ServiceRequestResponse.getJSONString("AC_GetClientLoginDetail", new String[]{"@UserName", "@Passwrd"}, new String[]{userid, pass},
                            null, null, null, null, null, null, LoginScreenActivity.this);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    // A null or empty response leaves the user on this screen with no message and
                    // the fields unchanged; a JSONException is shown in a dialog.
                    if (s != null && !s.isEmpty()) {
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // Only the first array element is read. Its Error key marks rejected
                            // credentials, and reset then clears the password while the user ID
                            // stays for another try.
                            if (jsonArray.getJSONObject(0).has("Error")) {
                                reset();
                                Toast.makeText(LoginScreenActivity.this, "Wrong UserID or Password!", Toast.LENGTH_SHORT).show();
                            } else {

                                // Each read throws JSONException if its field is absent or has the
                                // wrong type. Since the editor is created only after all reads,
                                // such a reply stores nothing and the exception dialog shows.
                                int eid = jsonObject.getInt("EID");
                                String accountNo = jsonObject.getString("AccountNo");
                                String empName = jsonObject.getString("EmpName");
                                boolean isActive = jsonObject.getBoolean("IsActive");

                                String bCode = jsonObject.getString("BCode");
                                String bName = jsonObject.getString("BName");
                                String entryType = jsonObject.getString("EntryType");
                                int isClient = jsonObject.getInt("IsClient");
                                String companyName = jsonObject.getString("CompanyName");
                                String countryCode = jsonObject.getString("CountryCode");
                                String countryName = jsonObject.getString("CountryName");
                                String eMail = jsonObject.getString("EMail");

                                String MainCompanyName = jsonObject.getString("MainCompanyName");

                                // Several keys differ from the reply's field names; for example,
                                // EmpName is stored as Ename and EntryType as EntryName. Code that
                                // reads LoginCredentials must use the keys written here.
                                final SharedPreferences.Editor editor = getSharedPreferences("LoginCredentials", MODE_PRIVATE).edit();

                                editor.putInt("EID", eid);
                                editor.putString("AccountNo", accountNo);
                                editor.putString("Ename", empName);
                                editor.putBoolean("IsActive", isActive);
                                editor.putString("Bcode", bCode);
                                editor.putString("BName", bName);
                                editor.putString("EntryName", entryType);
                                editor.putInt("IsClient", isClient);
                                editor.putString("CompanyName", companyName);
                                editor.putString("CountryCode", countryCode);
                                editor.putString("CountryName", countryName);
                                editor.putString("Email", eMail);
                                editor.putString("MainComapnyName", MainCompanyName);

                                // Initialized is set true only on this success path. commit writes
                                // synchronously, so every value is stored before
                                // HomeScreenActivity starts and reads them.
                                editor.putBoolean("Initialized", true);
                                editor.commit();

                                Intent intent = new Intent(LoginScreenActivity.this, HomeScreenActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomAlertDialog.getInstance().customExceptionDialog(LoginScreenActivity.this, e.getMessage());
                        }
                    }
                }

            }.execute();
        } catch (Exception e) {
            CustomAlertDialog.getInstance().customExceptionDialog(LoginScreenActivity.this, e.getMessage());
        }
    }

    public boolean validateUser() {
        boolean status = false;
        // Checks run in order and stop at the first blank field. Each failure sets an inline
        // error, focuses the field, expands its floating-label wrapper if collapsed, and shows a
        // toast.
        if (eTxtUserID.getText().toString().equalsIgnoreCase("")) {
            eTxtUserID.setError("Please Enter UserID!");
            eTxtUserID.requestFocusFromTouch();
            if (mTxtUserID != null && !mTxtUserID.isExpanded()) {
                mTxtUserID.expand();
            }
            Toast.makeText(LoginScreenActivity.this, "Please enter USERID!", Toast.LENGTH_SHORT).show();
        } else if (eTxtPassword.getText().toString().equalsIgnoreCase("")) {
            eTxtPassword.setError("Please Enter Password! ");
            eTxtPassword.requestFocusFromTouch();
            if (mTxtPassword != null && !mTxtPassword.isExpanded()) {
                mTxtPassword.expand();
            }
            Toast.makeText(LoginScreenActivity.this, "Please enter PASSWORD!", Toast.LENGTH_SHORT).show();
        } else {
            status = true;
        }
        return status;

    }

    public void reset() {
        // Only the password is cleared, so the user ID remains for a retry.
        eTxtPassword.getText().clear();
    }

    public String getVersionName() {
        String versionName = "";
        try {
            // Flags of 0 request no extra package details, since only versionName is needed.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return versionName;
    }
}
