/*
 * Acts as the main menu: it shows the signed-in user's client, name, branch, email and country
 * from SharedPreferenceManager and opens one feature screen per button. Every feature button first
 * checks connectivity through ConnectionDetector and shows a toast when there is none. Every
 * navigation finishes this activity. generateObjectsOfClasses and findWidgetsByID must run before
 * the labels and listeners are set, because those use the fields they assign. Logout asks for
 * confirmation before clearing stored preferences.
 */
package sipl.bombinobizapp.baseactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sipl.bombinobizapp.R;
import sipl.bombinobizapp.basecommonclasses.AlertDialogManager;
import sipl.bombinobizapp.basecommonclasses.ConnectionDetector;
import sipl.bombinobizapp.basecommonclasses.ICustomClickListener;
import sipl.bombinobizapp.basesharedpreferences.SharedPreferenceManager;

public class HomeScreenActivity extends AppCompatActivity {
    AlertDialogManager alertDialogManager;
    Button btnPickupRequest, btnAWBTracking, btnOutStandingReport, btnLogOut, btnShipment,btnShipmentReport;
    TextView txt_empName, txt_companyName, txt_branch, txt_emailId,txt_country;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        generateObjectsOfClasses();
        findWidgetsByID();
        txt_companyName.setText("Client Name : " + SharedPreferenceManager.getCompanyName(HomeScreenActivity.this));
        txt_empName.setText("User Name : " + SharedPreferenceManager.getEName(HomeScreenActivity.this));
        // Branch and country each show as name/code pairs joined by "/", and each part is read
        // separately from preferences.
        txt_branch.setText("Branch : " + SharedPreferenceManager.getBName(HomeScreenActivity.this) + "/" + SharedPreferenceManager.getBCode(HomeScreenActivity.this));
        txt_emailId.setText("EmailID : " + SharedPreferenceManager.getEmail(HomeScreenActivity.this));
        txt_country.setText("Country : " +SharedPreferenceManager.getCountryName(HomeScreenActivity.this)+"/"+SharedPreferenceManager.getCountryCode(HomeScreenActivity.this));
        btnPickupRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.checkInternetNetwork()) {
                    goToPickupRequestAct();
                } else {
                    Toast.makeText(HomeScreenActivity.this, "Please Connect Internet And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnAWBTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.checkInternetNetwork()) {
                    goToAWBTrackingAct();
                } else {
                    Toast.makeText(HomeScreenActivity.this, "Please Connect Internet And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnOutStandingReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.checkInternetNetwork()) {
                    goToOutStandingReportAct();
                } else {
                    Toast.makeText(HomeScreenActivity.this, "Please Connect Internet And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnShipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.checkInternetNetwork()) {
                    goToShipment();
                } else {
                    Toast.makeText(HomeScreenActivity.this, "Please Connect Internet And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //set listener
        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener passed here runs the logout; null is passed for the other dialog
                // callback.
                alertDialogManager.showDialogWithTitle("LOG OUT", "NOT NOW",
                        "LOG OUT CONFIRM!",
                        "Are you sure want to log out?", true,
                        new ICustomClickListener() {
                            @Override
                            public void onClick() {
                                // Stored preferences are cleared first, then finishAffinity closes
                                // this activity and those below it in the same task, so no screen
                                // remains open after logout.
                                SharedPreferenceManager.removeSharedPreference(HomeScreenActivity.this);
                                finishAffinity();
                            }
                        }, null);
            }
        });
        btnShipmentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.checkInternetNetwork()) {
                    goToShipmentReport();
                } else {
                    Toast.makeText(HomeScreenActivity.this, "Please Connect Internet And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void goToShipmentReport() {
        Intent intent = new Intent(this,ShipmentReportActivity.class);
        startActivity(intent);
        // Finishing here matches the other navigation methods and removes the menu from the back
        // stack.
        finish();
    }

    public void findWidgetsByID() {
        // cd is created here rather than in generateObjectsOfClasses, and every feature button's
        // click handler depends on it.
        cd=new ConnectionDetector(HomeScreenActivity.this);
        btnPickupRequest = findViewById(R.id.btnPickupRequest);
        btnAWBTracking = findViewById(R.id.btnAWBTracking);
        btnOutStandingReport = findViewById(R.id.btnOutStandingReport);
        btnLogOut = findViewById(R.id.btnLogOut);
        btnShipment = findViewById(R.id.btnShipment);
        btnShipmentReport = findViewById(R.id.btnShipmentReport);
        txt_companyName = findViewById(R.id.txt_companyName);
        txt_empName = findViewById(R.id.txt_empName);
        txt_branch = findViewById(R.id.txt_branch);
        txt_emailId = findViewById(R.id.txt_emailId);
        txt_country = findViewById(R.id.txt_country);
    }

    public void generateObjectsOfClasses() {
        alertDialogManager = new AlertDialogManager(HomeScreenActivity.this);
    }

    public void goToPickupRequestAct() {
        Intent intent = new Intent(HomeScreenActivity.this, PickupRequestActivity.class);
        startActivity(intent);
        finish();
    }

    public void goToAWBTrackingAct() {
        Intent intent = new Intent(HomeScreenActivity.this, AWBTrackingActivity.class);
        // This is the only navigation from this screen that adds an extra; it passes
        // fromPage="home" for AWBTrackingActivity to read.
        intent.putExtra("fromPage", "home");
        startActivity(intent);
        finish();
    }

    public void goToOutStandingReportAct() {
        Intent intent = new Intent(HomeScreenActivity.this, OutStandingReportActivity.class);
        startActivity(intent);
        finish();
    }


    public void goToShipment() {
        // The Shipment button opens ShipmentAWBNoActivity, which is the start of the shipment
        // entry screens.
        Intent intent = new Intent(HomeScreenActivity.this, ShipmentAWBNoActivity.class);
        startActivity(intent);
        finish();
    }
}
