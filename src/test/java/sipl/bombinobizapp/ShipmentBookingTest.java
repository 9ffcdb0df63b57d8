/*
 * Walks shipment booking through its screens: AWB number, consignor, consignee, packet, CSB-V when
 * that packet is chosen, weight, then bill and invoice. Each step is advanced with the Next menu
 * item through next, and the next screen is obtained with follow. Most tests begin at awbStep or
 * packetStep and drive the spinners and suggestion fields through select and pickSuggestion, which
 * wait for asynchronously loaded items before acting. Refusals are checked with refused, and the
 * SQLite draft is checked through draftRows. Real spinner selection is switched on before each
 * test and off after it, so that restored steps behave as on a device.
 */
package sipl.bombinobizapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sipl.bombinobizapp.baseactivities.AWBTrackingActivity;
import sipl.bombinobizapp.baseactivities.CSB_VActivity;
import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.ShipmentAWBNoActivity;
import sipl.bombinobizapp.baseactivities.ShipmentBillAndInvoiceDetailsActivity;
import sipl.bombinobizapp.baseactivities.ShipmentConsigneeDetailsActivity;
import sipl.bombinobizapp.baseactivities.ShipmentConsignorDetailsActivity;
import sipl.bombinobizapp.baseactivities.ShipmentPacketDetailsActivity;
import sipl.bombinobizapp.baseactivities.ShipmentReportActivity;
import sipl.bombinobizapp.baseactivities.ShipmentWeightDetailsActivity;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDB;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBSelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipment booking, step by step, with the draft kept in SQLite. */
public class ShipmentBookingTest extends AppTest {

    /** Spinners select as on a device: setSelection(-1) (nothing saved yet) selects no item instead of calling the listener with -1. */
    @Before
    public void realSpinnerSelection() {
        // This is a JVM-wide system property, so it must be set before any activity in the test
        // creates its spinners.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        // Clearing the property keeps the real selection behaviour from leaking into other test
        // classes that run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void bookingThroughEveryStepGivesAnAwbThatTracksAndClearsTheDraft() throws Exception {
        ShipmentAWBNoActivity awb = awbStep();
        select(awb, R.id.spn_market_place, "Amazon");
        type(awb, R.id.edt_refernceno, "E2E-REF-1");

        // Next saves the AWB step into the draft, and the consignor step opens with the signed-in
        // consignor's registered details.
        ShipmentConsignorDetailsActivity consignor = next(awb, ShipmentConsignorDetailsActivity.class);
        assertEquals("Demo Exports", text(consignor, R.id.consignor_name));
        waitForText(consignor, R.id.edt_address1, "12 Marine Lines");
        select(consignor, R.id.spn_pickup_add, "Warehouse");
        // Choosing another pickup address replaces the address and phone that were loaded for the
        // registered address.
        waitForText(consignor, R.id.edt_address1, "Godown 9, Dock Road");
        waitForText(consignor, R.id.edt_phone, "022-23722222");

        ShipmentConsigneeDetailsActivity consignee = next(consignor, ShipmentConsigneeDetailsActivity.class);
        pickSuggestion(consignee, R.id.edt_country, "United", "United States : US");
        pickSuggestion(consignee, R.id.consignee_name, "John", "John Smith");
        waitForText(consignee, R.id.edt_address1, "350 Fifth Avenue");
        waitForText(consignee, R.id.edt_city, "New York");
        // Lets the consignee lookups that were started finish before Next reads the fields.
        settle();

        ShipmentPacketDetailsActivity packet = next(consignee, ShipmentPacketDetailsActivity.class);
        select(packet, R.id.spn_packet, "SPX:SPX");
        select(packet, R.id.spn_serivce, "EXPRESS");
        waitForText(packet, R.id.eTxtPaymentType, "CREDIT");

        ShipmentWeightDetailsActivity weight = next(packet, ShipmentWeightDetailsActivity.class);
        select(weight, R.id.spn_total_value, "USD:USD");
        type(weight, R.id.edt_pieces, "1");
        type(weight, R.id.edt_total_value, "100");
        type(weight, R.id.edt_total_actual, "2");
        // Adds one 2 kg piece against a declared value of 100 USD.
        click(weight, R.id.btn_add);

        final ShipmentBillAndInvoiceDetailsActivity bill = next(weight, ShipmentBillAndInvoiceDetailsActivity.class);
        // The invoice row can only be added once the bill has been worked out, so wait for its
        // total.
        waitFor(() -> !text(bill, R.id.edt_totalAmount).isEmpty());
        pickSuggestion(bill, R.id.edt_description, "COT", "COTTON GARMENTS");
        type(bill, R.id.edt_unit, "2");
        type(bill, R.id.edt_unitvalue, "40");
        // 2 × 40 = 80, which stays under the declared 100, so the row is accepted.
        click(bill, R.id.btn_add);
        assertTrue(bill.onOptionsItemSelected(new RoboMenuItem(R.id.action_save)));

        // matches() needs the whole message to match, so the AWB number must follow "is" directly,
        // as digits only, with nothing after it.
        Matcher saved = Pattern.compile("Shipment Created Successfully\\.AWB Number is(\\d+)").matcher(dialogMessage());
        assertTrue(saved.matches());
        String awbNo = saved.group(1);
        pressDialogButton(android.R.id.button1);
        // The positive button of the success dialog starts the home screen.
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(bill).getComponent().getClassName());

        // A successful booking deletes the draft row, and the AWB step then opens without the old
        // reference number.
        assertEquals(0, draftRows());
        assertEquals("", text(open(ShipmentAWBNoActivity.class), R.id.edt_refernceno));

        // Tracking is opened as if from the home screen; searching the new AWB has to show it
        // together with the consignee that was booked.
        AWBTrackingActivity tracking = open(AWBTrackingActivity.class, new Intent().putExtra("fromPage", "home"));
        type(tracking, R.id.eTxtawb, awbNo);
        click(tracking, R.id.btn_search);
        waitForText(tracking, R.id.txt_awbno, awbNo);
        assertEquals("John Smith", text(tracking, R.id.txt_consignee));

        final ShipmentReportActivity report = open(ShipmentReportActivity.class);
        click(report, R.id.btnreset);
        click(report, R.id.btn_search);
        // The report lists rows inside nested layouts, so shows searches the whole view tree for
        // the AWB number.
        waitFor(() -> shows(report.findViewById(R.id.linearLayout), awbNo));
    }

    @Test
    public void csbvPacketGoesThroughTheCsbvStepBeforeTheWeightStep() throws Exception {
        ShipmentPacketDetailsActivity packet = packetStep();
        select(packet, R.id.spn_packet, "CSB-V:CSB-V");
        select(packet, R.id.spn_serivce, "CSB-V EXPRESS");

        // With a CSB-V packet, Next opens the CSB-V step in place of the weight step, and that
        // step's own Next then leads to the weight step.
        CSB_VActivity csbv = next(packet, CSB_VActivity.class);
        select(csbv, R.id.spn_term, "CIF");
        type(csbv, R.id.edt_gst_Invoice, "GST-001");
        next(csbv, ShipmentWeightDetailsActivity.class);
    }

    @Test
    public void csbPacketIsThatOfTheLatestShipment() {
        ShipmentDraft.upToPacket("SPX:SPX", "EXPRESS");
        // Each upToPacket call inserts a new draft row, so two rows exist here and the packet must
        // come from the second one.
        ShipmentDraft.upToPacket("DOX:DOX", "EXPRESS");
        assertEquals("DOX:DOX", new SQLiteOpenHelperDBSelect(RuntimeEnvironment.getApplication()).getShipmentCSBPacket());
    }

    @Test
    public void comingBackRestoresTheSavedStepsAndKeepsOneDraft() throws Exception {
        ShipmentAWBNoActivity awb = awbStep();
        select(awb, R.id.spn_market_place, "eBay");
        type(awb, R.id.edt_refernceno, "REF-77");
        type(awb, R.id.edt_awbno, "60000077");
        ShipmentConsignorDetailsActivity consignor = next(awb, ShipmentConsignorDetailsActivity.class);

        // The home (up) item returns to the AWB step, which is expected to reload the saved
        // reference, AWB number and market place from the draft.
        consignor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        final ShipmentAWBNoActivity back = follow(consignor, ShipmentAWBNoActivity.class);
        assertEquals("REF-77", text(back, R.id.edt_refernceno));
        assertEquals("60000077", text(back, R.id.edt_awbno));
        final Spinner market = back.findViewById(R.id.spn_market_place);
        // The market place spinner is filled asynchronously; the selected item can be checked only
        // once it has an adapter.
        waitFor(() -> market.getAdapter() != null);
        assertEquals("eBay", market.getSelectedItem());

        consignor = next(back, ShipmentConsignorDetailsActivity.class);
        // Going forward again must update the existing draft, not insert a second row.
        assertEquals(1, draftRows());

        // Waiting for the registered zip makes sure the consignor details have loaded before Next
        // saves them.
        waitForText(consignor, R.id.edt_zip, "400001");
        ShipmentConsigneeDetailsActivity consignee = next(consignor, ShipmentConsigneeDetailsActivity.class);
        fillConsignee(consignee);
        ShipmentPacketDetailsActivity packet = next(consignee, ShipmentPacketDetailsActivity.class);

        packet.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        consignee = follow(packet, ShipmentConsigneeDetailsActivity.class);
        // Lets the restored consignee fields and their lookups finish before they are compared.
        settle();
        assertEquals("United States : US", text(consignee, R.id.edt_country));
        assertEquals("Jane Doe", text(consignee, R.id.consignee_name));
        assertEquals("90001", text(consignee, R.id.edt_zip));
        assertEquals("+1 323 555 0177", text(consignee, R.id.edt_phone));
        assertEquals(1, draftRows());
    }

    @Test
    public void awbStepRefusesTheFirstEmptyRequiredField() throws Exception {
        ShipmentAWBNoActivity awb = open(ShipmentAWBNoActivity.class);
        pressDialogButton(android.R.id.button1); // closes the message that no market place came
        refused(awb, R.id.edt_country, "Please Enter Country!");
        type(awb, R.id.edt_country, "India");
        // The date field starts filled, so it is emptied to reach the date check.
        type(awb, R.id.edt_shipment_Date, "");
        refused(awb, R.id.edt_shipment_Date, "Please Enter Shipment Date!");
        type(awb, R.id.edt_shipment_Date, "01-Jan-2025");
        refused(awb, R.id.edt_bookedBy, "Please Enter Booked By!");
        type(awb, R.id.edt_bookedBy, "Demo Exports");
        // 0 means the refused input is a spinner, which has no error text to check.
        refused(awb, 0, "Please Select Market Place!");
    }

    @Test
    public void consignorStepRefusesTheFirstEmptyRequiredField() throws Exception {
        signIn();
        ShipmentConsignorDetailsActivity consignor = open(ShipmentConsignorDetailsActivity.class);
        waitForText(consignor, R.id.edt_phone, "022-22001234");
        // Clearing the consignor name also clears the phone, as the next assertion expects, so
        // phone becomes the second refusal.
        type(consignor, R.id.consignor_name, "");
        assertEquals("", text(consignor, R.id.edt_phone));
        refused(consignor, R.id.consignor_name, "Please Enter Consignor Name!");
        type(consignor, R.id.consignor_name, "Acme Handicrafts");
        refused(consignor, R.id.edt_phone, "Please Enter Phone No.!");
        type(consignor, R.id.edt_phone, "011-23001234");
        refused(consignor, R.id.edt_zip, "Please Enter Zip!");
    }

    @Test
    public void consigneeStepRefusesTheFirstEmptyRequiredField() throws Exception {
        signIn();
        ShipmentConsigneeDetailsActivity consignee = open(ShipmentConsigneeDetailsActivity.class);
        // The country is refused by toast only; its field error is not checked.
        refused(consignee, 0, "Please Enter Country Name!");
        type(consignee, R.id.edt_country, "United States : US");
        refused(consignee, R.id.consignee_name, "Please Enter Consignee Name!");
        type(consignee, R.id.consignee_name, "Jane Doe");
        refused(consignee, R.id.edt_zip, "Please Enter Zip!");
        type(consignee, R.id.edt_zip, "90001");
        refused(consignee, R.id.edt_phone, "Please Enter Phone No.!");
    }

    @Test
    public void consigneeNameTypedBeforeACountryKeepsTheStepRunning() throws Exception {
        signIn();
        ShipmentConsigneeDetailsActivity consignee = open(ShipmentConsigneeDetailsActivity.class);
        // Picking a consignee name while no country is set must not end or crash the step.
        pickSuggestion(consignee, R.id.consignee_name, "Jo", "John Smith");
        settle();
        assertFalse(consignee.isFinishing());
    }

    @Test
    public void packetStepRefusesAMissingServiceOrPaymentType() throws Exception {
        ShipmentPacketDetailsActivity packet = packetStep();
        // Selecting the placeholder item counts as no service chosen.
        select(packet, R.id.spn_serivce, "Select Service Category");
        refused(packet, 0, "Please Select Service!");
        select(packet, R.id.spn_serivce, "EXPRESS");
        waitForText(packet, R.id.eTxtPaymentType, "CREDIT");
        // The payment type is filled automatically once a service is chosen, so it is emptied by
        // hand to reach its check.
        type(packet, R.id.eTxtPaymentType, "");
        refused(packet, 0, "Please Select Payment Type!");
    }

    /**
     * Starts booking from the home screen's shipment button after signing in.
     */
    private static ShipmentAWBNoActivity awbStep() throws Exception {
        HomeScreenActivity home = signIn();
        click(home, R.id.btnShipment);
        return follow(home, ShipmentAWBNoActivity.class);
    }

    private static ShipmentPacketDetailsActivity packetStep() throws Exception {
        ShipmentAWBNoActivity awb = awbStep();
        select(awb, R.id.spn_market_place, "Amazon");
        ShipmentConsignorDetailsActivity consignor = next(awb, ShipmentConsignorDetailsActivity.class);
        // Waiting for the registered zip ensures the consignor fields are complete before Next.
        waitForText(consignor, R.id.edt_zip, "400001");
        ShipmentConsigneeDetailsActivity consignee = next(consignor, ShipmentConsigneeDetailsActivity.class);
        fillConsignee(consignee);
        return next(consignee, ShipmentPacketDetailsActivity.class);
    }

    /** A consignee the service does not know, typed in full; the zip lookup fills the city. */
    private static void fillConsignee(ShipmentConsigneeDetailsActivity consignee) throws Exception {
        type(consignee, R.id.edt_country, "United States : US");
        type(consignee, R.id.consignee_name, "Jane Doe");
        type(consignee, R.id.edt_zip, "90001");
        waitForText(consignee, R.id.edt_city, "Los Angeles");
        type(consignee, R.id.edt_phone, "+1 323 555 0177");
    }

    private static <T extends Activity> T next(Activity step, Class<T> nextStep) throws Exception {
        // A false return would mean the step did not handle Next at all, which is a different
        // failure from a refusal.
        assertTrue(step.onOptionsItemSelected(new RoboMenuItem(R.id.action_next)));
        return follow(step, nextStep);
    }

    /** Next is refused with the message as a toast (and as the field's error), and no step opens. */
    private static void refused(Activity step, int fieldId, String message) {
        // Resetting first stops a toast from an earlier action from satisfying the check below.
        ShadowToast.reset();
        step.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        // Runs the main-thread work posted by Next so that its toast and any started activity are
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        if (fieldId != 0) {
            assertEquals(message, String.valueOf(((TextView) step.findViewById(fieldId)).getError()));
        }
        // No intent may have been started; a started one would mean the refusal let the step go
        // on.
        assertNull(shadowOf(step).getNextStartedActivity());
    }

    private static void waitForText(final Activity activity, final int id, final String expected) throws Exception {
        waitFor(() -> expected.equals(text(activity, id)));
    }

    /** Waits for the item to be offered, then selects it. */
    private static void select(Activity activity, int id, final String item) throws Exception {
        final Spinner spinner = activity.findViewById(id);
        // Spinner items may load later, so wait until the item is offered, then look up its index
        // again on the current adapter.
        waitFor(() -> indexOf(spinner.getAdapter(), item) >= 0);
        spinner.setSelection(indexOf(spinner.getAdapter(), item));
        // Lets the selection listener, and anything it posts, run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the start, waits for the suggestion and picks it. */
    private static void pickSuggestion(Activity activity, int id, String typed, final String suggestion) throws Exception {
        final AutoCompleteTextView field = activity.findViewById(id);
        // Typing the start triggers the suggestion lookup for this field.
        field.setText(typed);
        waitFor(() -> indexOf(field.getAdapter(), suggestion) >= 0);
        // Passing false sets the full text without filtering again, so the dropdown is not
        // reopened by the pick.
        field.setText(suggestion, false);
    }

    private static int indexOf(Adapter adapter, String item) {
        // A null adapter counts as empty and gives -1; items are compared through String.valueOf,
        // so non-string items match by their toString.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (item.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean shows(View view, String text) {
        // Only an exact match of a TextView's whole text counts; partial text does not.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Searches depth first through the children of any ViewGroup; other views end the search
        // at themselves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static int draftRows() {
        Cursor cursor = new SQLiteOpenHelperDB(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from ShipmentTable", null);
        cursor.moveToFirst();
        int rows = cursor.getInt(0);
        cursor.close();
        return rows;
    }

    @Test
    public void consignorWithoutPickupAddressesGoesOnToTheConsigneeStep() throws Exception {
        ShipmentAWBNoActivity awb = awbStep();
        select(awb, R.id.spn_market_place, "Amazon");
        // Signed in for a consignor that has no pickup address
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE).edit()
                .putString("Ename", "Kumar Crafts").commit();
        ShipmentConsignorDetailsActivity consignor = next(awb, ShipmentConsignorDetailsActivity.class);
        settle();
        // With no registered address loaded, phone and zip have to be typed by hand for Next to
        // pass.
        type(consignor, R.id.edt_phone, "022-24440000");
        type(consignor, R.id.edt_zip, "400001");
        next(consignor, ShipmentConsigneeDetailsActivity.class);
    }

    @Test
    public void editedConsignorAndConsigneeDetailsStayWhenComingBack() throws Exception {
        ShipmentAWBNoActivity awb = awbStep();
        select(awb, R.id.spn_market_place, "Amazon");
        ShipmentConsignorDetailsActivity consignor = next(awb, ShipmentConsignorDetailsActivity.class);
        waitForText(consignor, R.id.edt_phone, "022-22001234");
        type(consignor, R.id.edt_phone, "022-22009999");
        ShipmentConsigneeDetailsActivity consignee = next(consignor, ShipmentConsigneeDetailsActivity.class);
        pickSuggestion(consignee, R.id.edt_country, "United", "United States : US");
        pickSuggestion(consignee, R.id.consignee_name, "John", "John Smith");
        waitForText(consignee, R.id.edt_address1, "350 Fifth Avenue");
        type(consignee, R.id.edt_phone, "+1 212 555 0199");
        ShipmentPacketDetailsActivity packet = next(consignee, ShipmentPacketDetailsActivity.class);

        packet.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        final ShipmentConsigneeDetailsActivity backToConsignee = follow(packet, ShipmentConsigneeDetailsActivity.class);
        // The consignee step restores its fields only after loading; waiting for the name
        // suggestions and then settling lets the restore finish, so that it cannot overwrite the
        // edited phone after the check.
        waitFor(() -> ((AutoCompleteTextView) backToConsignee.findViewById(R.id.consignee_name)).getAdapter() != null);
        settle();
        assertEquals("+1 212 555 0199", text(backToConsignee, R.id.edt_phone));

        backToConsignee.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        final ShipmentConsignorDetailsActivity backToConsignor = follow(backToConsignee, ShipmentConsignorDetailsActivity.class);
        // Same wait for the consignor step: its pickup spinner must be filled before the restored
        // phone is compared.
        waitFor(() -> ((Spinner) backToConsignor.findViewById(R.id.spn_pickup_add)).getAdapter() != null);
        settle();
        assertEquals("022-22009999", text(backToConsignor, R.id.edt_phone));
    }

    @Test
    public void consigneeDetailsAreLookedUpByTheCodeOfThePickedCountry() throws Exception {
        signIn();
        ShipmentConsigneeDetailsActivity consignee = open(ShipmentConsigneeDetailsActivity.class);
        // The picked country carries its code after " : ", and the name lookup fills the address
        // only with that form.
        pickSuggestion(consignee, R.id.edt_country, "United", "United States : US");
        pickSuggestion(consignee, R.id.consignee_name, "John", "John Smith");
        waitForText(consignee, R.id.edt_address1, "350 Fifth Avenue");
    }

    @Test
    public void consigneeZipTypedWithoutAPickedCountryShowsNoExceptionDialog() throws Exception {
        signIn();
        ShipmentConsigneeDetailsActivity consignee = open(ShipmentConsigneeDetailsActivity.class);
        type(consignee, R.id.edt_zip, "10001");
        // The country is typed without its code, so the zip lookup that follows has no country
        // code to use.
        type(consignee, R.id.edt_country, "United States");
        type(consignee, R.id.edt_zip, "90001");
        settle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes if no dialog was ever shown, or if the last one has already been closed.
        assertFalse(shown != null && shown.isShowing());
    }

    @Test
    public void packetStepOpenedBeforeAnyDraftListsItsPacketTypes() throws Exception {
        signIn();
        // The step is opened straight after sign-in, so no draft row exists yet.
        ShipmentPacketDetailsActivity packet = open(ShipmentPacketDetailsActivity.class);
        select(packet, R.id.spn_packet, "SPX:SPX");
        settle();
        assertFalse(packet.isFinishing());
    }

    @Test
    public void packetStepForACountryTypedWithoutItsCodeSaysThereIsNoService() throws Exception {
        ShipmentAWBNoActivity awb = awbStep();
        select(awb, R.id.spn_market_place, "Amazon");
        ShipmentConsignorDetailsActivity consignor = next(awb, ShipmentConsignorDetailsActivity.class);
        waitForText(consignor, R.id.edt_zip, "400001");
        ShipmentConsigneeDetailsActivity consignee = next(consignor, ShipmentConsigneeDetailsActivity.class);
        // The country is typed without " : US", so the packet step finds no service for this
        // destination.
        type(consignee, R.id.edt_country, "United States");
        type(consignee, R.id.consignee_name, "Jane Doe");
        type(consignee, R.id.edt_zip, "90001");
        type(consignee, R.id.edt_city, "Los Angeles");
        type(consignee, R.id.edt_phone, "+1 323 555 0177");
        ShipmentPacketDetailsActivity packet = next(consignee, ShipmentPacketDetailsActivity.class);
        select(packet, R.id.spn_packet, "SPX:SPX");
        assertEquals("No service for this destination and packet type", dialogMessage());
    }
}
