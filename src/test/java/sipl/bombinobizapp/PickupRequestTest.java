/*
 * Exercises the pickup request form opened from home after sign-in. openPickupRequest waits until
 * background loads have filled the contact, payment type and state, then settles so no late answer
 * overwrites what a test types. The tests cover saving a prefilled request, the order in which
 * empty required fields are refused, the zip code lookup of city and state, the date and time
 * pickers, the packet type list, and which weight field a non-Indian country shows.
 */
package sipl.bombinobizapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.PickupRequestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pickup request. */
public class PickupRequestTest extends AppTest {

    /** Opens the screen from home and waits until the profile, payment type and zip lookup have filled it. */
    private static PickupRequestActivity openPickupRequest() throws Exception {
        HomeScreenActivity home = signIn();
        click(home, R.id.btnPickupRequest);
        final PickupRequestActivity pickup = follow(home, PickupRequestActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // These three fields are filled by separate background answers, so all three must
                // match before the form counts as loaded.
                return text(pickup, R.id.eTxtContactNo).equals("Ravi Kumar")
                        && text(pickup, R.id.eTxtPaymentType).equals("CREDIT")
                        && text(pickup, R.id.eTxtState).equals("Maharashtra:MH");
            }
        });
        // settle lets any remaining answers land before the test edits fields, so they cannot
        // overwrite typed values.
        settle();
        return pickup;
    }

    private static void save(PickupRequestActivity pickup) {
        // Saving calls the options handler directly with an action_save item; a true result means
        // the screen handled it.
        assertTrue(pickup.onOptionsItemSelected(new RoboMenuItem(R.id.action_save)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressPositive(android.app.AlertDialog picker) {
        // The platform pickers are AlertDialog subclasses, so clicking their positive button
        // applies the picked value the same way a user's OK would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void prefilledRequestIsSavedAndNumbered() throws Exception {
        PickupRequestActivity pickup = openPickupRequest();
        // The pickup date defaults to today in dd-MMM-yyyy with English month names, for example
        // 05-Jan-2030.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()), text(pickup, R.id.eTxtPickupDate));
        assertEquals("IN", text(pickup, R.id.eTxtCountry));
        assertEquals("Demo Exports Pvt Ltd", text(pickup, R.id.eTxtCompanyName));
        assertEquals("12 Marine Lines", text(pickup, R.id.eTxtAddress1));
        assertEquals("400001", text(pickup, R.id.eTxtZipCode));
        assertEquals("Mumbai", text(pickup, R.id.eTxtCity));
        assertEquals("9820012345", text(pickup, R.id.eTxtMobileNo));
        assertEquals("SPX", text(pickup, R.id.eTxtPacketType));
        // For India the kilograms weight field is shown and the latest-time field is hidden.
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.eTxtApproxWgtInKGS).getVisibility());
        assertEquals(View.GONE, pickup.findViewById(R.id.eTxtLatestTime).getVisibility());
        // The pickup time is not prefilled, so it must be typed before a save can pass validation.
        type(pickup, R.id.eTxtPickupTime, "11:30");

        save(pickup);
        String message = dialogMessage();
        // The request number follows "is" with no space, and any run of digits is accepted because
        // each save gets its own number.
        assertTrue(message, message.matches("Pickup request has been generated successfully\\.PickUpRequestNo is\\d+"));
        // Pressing OK on the success dialog sends the user back to home.
        pressDialogButton(android.R.id.button1);
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(pickup).getComponent().getClassName());
    }

    @Test
    public void eachRequiredFieldIsRefusedInOrder() throws Exception {
        PickupRequestActivity pickup = openPickupRequest();
        // required, toasts, errors and values are parallel arrays in validation order: entry i is
        // the field refused at the i-th save, its toast, the error set on that field (null where
        // none is set) and the value typed so the next save moves on.
        int[] required = {R.id.eTxtPickupDate, R.id.eTxtPickupTime, R.id.eTxtCountry, R.id.eTxtCompanyName,
                R.id.eTxtContactNo, R.id.eTxtAddress1, R.id.eTxtPaymentType, R.id.eTxtZipCode, R.id.eTxtCity,
                R.id.eTxtPacketType, R.id.eTxtMobileNo};
        String[] toasts = {"Please enter pickup date!", "Please enter pickup time!", "Please enter country!",
                "Please enter CompanyName", "Please enter contact name!", "Please enter address 1!",
                "Please enter payment type!", "Please enter zip code!", "Please enter city!",
                "Please enter packet type!", "Please enter Mobile number!"};
        String[] errors = {"Please fill Pickup Date!", null, null, null, "Please fill Contact Name!",
                "Please fill Address 1!", null, "Please fill ZipCode!", "Please fill City!", null,
                "Please fill Mobile Number!"};
        String[] values = {"2030-01-15", "10:00", "IN", "Demo Exports Pvt Ltd", "Ravi Kumar", "12 Marine Lines",
                "CREDIT", "999999", "Mumbai", "SPX", "9820012345"};
        // With every field emptied first, each save stops at the earliest empty field, which
        // proves the order.
        for (int id : required) {
            type(pickup, id, "");
        }
        // settle lets the screen finish reacting to the cleared fields, such as the zip code,
        // before the first save.
        settle();
        for (int i = 0; i < required.length; i++) {
            save(pickup);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            EditText field = (EditText) pickup.findViewById(required[i]);
            assertEquals(errors[i], field.getError() == null ? null : field.getError().toString());
            // 999999 is a zip code the lookup does not know, so it leaves the city for the next
            // step to type by hand.
            type(pickup, required[i], values[i]);
            settle();
        }

        // Switching to US shows the pounds field and adds phone, pieces and weight as required
        // fields, refused in that order.
        type(pickup, R.id.eTxtCountry, "US");
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.eTxtApproxWgtInLBS).getVisibility());
        type(pickup, R.id.eTxtPhoneNo, "");
        type(pickup, R.id.eTxtPCSnBoxes, "");
        String[] usToasts = {"Please enter Phone number!", "Please enter Pcs/Boxes!", "Please enter Approx Weight!"};
        int[] usRequired = {R.id.eTxtPhoneNo, R.id.eTxtPCSnBoxes, R.id.eTxtApproxWgtInLBS};
        for (int i = 0; i < usRequired.length; i++) {
            save(pickup);
            assertEquals(usToasts[i], ShadowToast.getTextOfLatestToast());
            // Any value such as 2 satisfies each extra check, so the loop sees exactly three
            // refusals.
            type(pickup, usRequired[i], "2");
        }
    }

    @Test
    public void zipCodeFillsCityAndStateAndUnknownZipLeavesThem() throws Exception {
        PickupRequestActivity pickup = openPickupRequest();
        type(pickup, R.id.eTxtZipCode, "110001");
        // A known zip code fills the city, and the state in Name:CODE form.
        waitForText(pickup, R.id.eTxtCity, "New Delhi");
        assertEquals("Delhi:DL", text(pickup, R.id.eTxtState));

        // An unknown zip code changes neither field, so the earlier lookup's values remain.
        type(pickup, R.id.eTxtZipCode, "999999");
        settle();
        assertEquals("New Delhi", text(pickup, R.id.eTxtCity));
        assertEquals("Delhi:DL", text(pickup, R.id.eTxtState));
    }

    @Test
    public void datePickerWritesIsoDateAndTimePickersWriteHoursAndMinutes() throws Exception {
        PickupRequestActivity pickup = openPickupRequest();
        click(pickup, R.id.eTxtPickupDate);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 0 is January, and this field shows the yyyy-MM-dd
        // form 2030-01-05 rather than the default dd-MMM-yyyy.
        datePicker.updateDate(2030, 0, 5);
        pressPositive(datePicker);
        assertEquals("2030-01-05", text(pickup, R.id.eTxtPickupDate));

        click(pickup, R.id.eTxtPickupTime);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours and minutes are zero-padded in 24-hour form: 9 and 5 give 09:05.
        timePicker.updateTime(9, 5);
        pressPositive(timePicker);
        assertEquals("09:05", text(pickup, R.id.eTxtPickupTime));

        // The latest-time field opens the same kind of picker, and the click still reaches it even
        // though the field is hidden for India.
        click(pickup, R.id.eTxtLatestTime);
        timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(18, 45);
        pressPositive(timePicker);
        assertEquals("18:45", text(pickup, R.id.eTxtLatestTime));
    }

    @Test
    public void packetTypePickerListsTheTypesAndFillsThePickedOne() throws Exception {
        PickupRequestActivity pickup = openPickupRequest();
        click(pickup, R.id.eTxtPacketType);
        Dialog picker = dialog();
        assertEquals("Please Select Packet Type", ((TextView) picker.findViewById(R.id.lblTitle)).getText().toString());
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rvAlertDialog);
        List<String> types = new ArrayList<>();
        View dox = null;
        // Only rows the RecyclerView has laid out are its children, so this reads every type only
        // while the whole list fits.
        for (int i = 0; i < list.getChildCount(); i++) {
            String type = ((TextView) list.getChildAt(i).findViewById(R.id.lblPacketType)).getText().toString();
            types.add(type);
            if (type.equals("DOX")) {
                dox = list.getChildAt(i);
            }
        }
        assertEquals("[DOX, SPX, COMM, CSB-V]", types.toString());

        // Tapping a row writes its type into the field and closes the picker.
        dox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DOX", text(pickup, R.id.eTxtPacketType));
        assertFalse(picker.isShowing());
    }

    private static void waitForText(final PickupRequestActivity pickup, final int id, final String expected) throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text(pickup, id).equals(expected);
            }
        });
    }

    @Test
    public void outsideIndiaAKgsAccountSavesWithThePoundsFieldHidden() throws Exception {
        PickupRequestActivity pickup = openPickupRequest();
        // GB is outside India, yet for this kilograms account the kilograms field stays visible
        // and the pounds field hidden, unlike the US case above.
        type(pickup, R.id.eTxtCountry, "GB");
        type(pickup, R.id.eTxtPickupTime, "11:30");
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.eTxtApproxWgtInKGS).getVisibility());
        assertEquals(View.GONE, pickup.findViewById(R.id.eTxtApproxWgtInLBS).getVisibility());

        save(pickup);
        String message = dialogMessage();
        assertTrue(message, message.startsWith("Pickup request has been generated successfully."));
    }
}
