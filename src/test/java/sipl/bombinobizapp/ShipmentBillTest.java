/*
 * Drives the bill and invoice step of shipment booking against a draft that ShipmentDraft writes,
 * so only this last step runs through the screen. Each test signs in, stores the earlier steps and
 * the weight step, then opens the step with openBillStep and checks the figures it shows. The bill
 * figures follow from the charged weight and packet type in the draft. Invoice rows are checked
 * through ShipmentDraft.rows, using ROW for the field order, and their running total is held
 * against the declared value passed to ShipmentDraft.weight.
 */
package sipl.bombinobizapp;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import sipl.bombinobizapp.baseactivities.ShipmentBillAndInvoiceDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shipment booking, bill and invoice step: bill amount with GST and total, invoice rows capped by the declared value. */
public class ShipmentBillTest extends AppTest {

    /**
     * Field order for ShipmentDraft.rows: the expected texts such as "COTTON GARMENTS 3 100 300.00
     * 6109" show that the first field holds the description and the last the HSN code.
     */
    private static final int[] ROW = {R.id.txt_destination, R.id.txt_units, R.id.txt_unitValue, R.id.txt_total, R.id.txt_hsncode};

    @Test
    public void billIsRateTimesChargedWeightWithEighteenPercentGstAndThePacketsCharges() throws Exception {
        signIn();
        ShipmentDraft.upToPacket("SPX:SPX", "EXPRESS");
        ShipmentDraft.weight("500", false);
        ShipmentBillAndInvoiceDetailsActivity bill = openBillStep();
        // With 36 kg charged in the draft, the expected amount works out to 850 per kg: 36 × 850 =
        // 30600.0, GST 30600 × 0.18 = 5508.00, and total 30600 + 5508 = 36108.00.
        assertBill(bill, "30600.0", "5508.00", "36108.00");
        assertEquals(View.GONE, bill.findViewById(R.id.TextInputCommCharge).getVisibility());
        assertEquals(View.GONE, bill.findViewById(R.id.edt_csbvAmount).getVisibility());

        // Only the packet row of the same draft is rewritten, so the step has to be opened again
        // to recompute the bill for the new packet type.
        ShipmentDraft.packet("COMMERCIAL:COMM", "COMMERCIAL EXPRESS");
        bill = openBillStep();
        assertEquals("2000.00", text(bill, R.id.edt_billCoomCharge));
        // 36 × 900 = 32400.0 and GST 32400 × 0.18 = 5832.00, so the 2000.00 commercial charge is
        // left out of the GST but is added to the total: 32400 + 2000 + 5832 = 40232.00.
        assertBill(bill, "32400.0", "5832.00", "40232.00");

        ShipmentDraft.packet("CSB-V:CSB-V", "CSB-V EXPRESS");
        bill = openBillStep();
        assertEquals("100.00", text(bill, R.id.edt_csbvAmount));
        // Here the 100.00 CSB-V amount does carry GST: (28080 + 100) × 0.18 = 5072.40, and the
        // total is 28080 + 100 + 5072.40 = 33252.40.
        assertBill(bill, "28080.0", "5072.40", "33252.40");
    }

    @Test
    public void withPerPieceRowsTheBillUsesTheirTotalChargedWeight() throws Exception {
        signIn();
        ShipmentDraft.upToPacket("SPX:SPX", "EXPRESS");
        ShipmentDraft.weight("500", true);
        // The per-piece row charges 15 kg instead of 36: 15 × 850 = 12750.0, GST 2295.00, total
        // 15045.00.
        assertBill(openBillStep(), "12750.0", "2295.00", "15045.00");
    }

    @Test
    public void invoiceRowsAreCappedByTheDeclaredValueAndCanBeDeleted() throws Exception {
        signIn();
        ShipmentDraft.upToPacket("SPX:SPX", "EXPRESS");
        ShipmentDraft.weight("500", false);
        ShipmentBillAndInvoiceDetailsActivity bill = openBillStep();
        // The suggestion list comes in asynchronously, which is why openBillStep waits for the
        // adapter before this read.
        ListAdapter suggestions = ((AutoCompleteTextView) bill.findViewById(R.id.edt_description)).getAdapter();
        assertEquals(Arrays.asList("COTTON GARMENTS", "LEATHER BAGS", "HANDICRAFT ITEMS", "DOCUMENTS"),
                Arrays.asList(suggestions.getItem(0), suggestions.getItem(1), suggestions.getItem(2), suggestions.getItem(3)));

        type(bill, R.id.edt_hsncode, "6109");
        // Declared value is 500 and 3 × 100 = 300.00, which fits, so the row is accepted.
        enter(bill, "COTTON GARMENTS", "3", "100");
        assertEquals("300.00", text(bill, R.id.edt_total));
        click(bill, R.id.btn_add);
        assertEquals(Collections.singletonList("COTTON GARMENTS 3 100 300.00 6109"), ShipmentDraft.rows(bill, ROW));
        assertEquals("300.00", text(bill, R.id.edt_overAlltotal));
        // After a row is accepted the unit field is expected to be cleared for the next entry.
        assertEquals("", text(bill, R.id.edt_unit));

        enter(bill, "LEATHER BAGS", "2", "150");
        click(bill, R.id.btn_add);
        // 300 already listed plus 2 × 150 = 300 gives 600, which is over the declared 500, so the
        // row is refused with the toast and the list keeps one row.
        assertEquals("Description value can not be greater then total value.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShipmentDraft.rows(bill, ROW).size());
        // A refused row still clears the description field, so the next enter call has to type it
        // again.
        assertEquals("", text(bill, R.id.edt_description));

        // 300 + 2 × 100 = 500 equals the declared value exactly, so it is accepted and the overall
        // total reaches 500.00.
        enter(bill, "LEATHER BAGS", "2", "100");
        click(bill, R.id.btn_add);
        assertEquals(2, ShipmentDraft.rows(bill, ROW).size());
        assertEquals("500.00", text(bill, R.id.edt_overAlltotal));

        // Deleting position 0 removes the cotton row; the overall total then drops to the
        // remaining 200.00.
        ShipmentDraft.clickInRow(bill, 0, R.id.img_delete);
        assertEquals("Record Delete", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("LEATHER BAGS 2 100 200.00 6109"), ShipmentDraft.rows(bill, ROW));
        assertEquals("200.00", text(bill, R.id.edt_overAlltotal));
    }

    @Test
    public void emptyInvoiceFieldsAreRefusedOneAtATimeInOrder() throws Exception {
        signIn();
        ShipmentDraft.upToPacket("SPX:SPX", "EXPRESS");
        ShipmentDraft.weight("500", false);
        ShipmentBillAndInvoiceDetailsActivity bill = openBillStep();
        // Each pair is the refusal message for the empty field, then the value typed so that the
        // next click reaches the following field.
        String[][] steps = {{"Please Enter Description!", "DOCUMENTS"}, {"Please Enter Unit!", "1"}, {"Please Enter Unit Value!", "10"}};
        int[] fields = {R.id.edt_description, R.id.edt_unit, R.id.edt_unitvalue};
        for (int i = 0; i < fields.length; i++) {
            click(bill, R.id.btn_add);
            // The same message must appear both as the field's error and as the latest toast.
            assertEquals(steps[i][0], String.valueOf(((EditText) bill.findViewById(fields[i])).getError()));
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
            type(bill, fields[i], steps[i][1]);
        }
        // The loop fills the last field but never clicks again, so no row may have been added.
        assertEquals(0, ShipmentDraft.rows(bill, ROW).size());
    }

    @Test
    public void underACommaDecimalLocaleRowsAreAddedAndTheShipmentIsBooked() throws Exception {
        signIn();
        ShipmentDraft.upToPacket("SPX:SPX", "EXPRESS");
        ShipmentDraft.weight("500", false);
        // The default locale is global JVM state, so it is saved here and put back in finally;
        // otherwise later tests would run under German number formats.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            ShipmentBillAndInvoiceDetailsActivity bill = openBillStep();
            assertBill(bill, "30600.0", "5508.00", "36108.00");
            type(bill, R.id.edt_hsncode, "6109");
            enter(bill, "COTTON GARMENTS", "2", "12.5");
            click(bill, R.id.btn_add);
            // Even under a locale whose decimal separator is a comma, "12.5" is parsed as twelve
            // and a half, and the totals are still shown with a dot: 2 × 12.5 = 25.00.
            assertEquals(Collections.singletonList("COTTON GARMENTS 2 12.5 25.00 6109"), ShipmentDraft.rows(bill, ROW));
            assertEquals("25.00", text(bill, R.id.edt_overAlltotal));
            assertTrue(bill.onOptionsItemSelected(new RoboMenuItem(R.id.action_save)));
            // The save menu item books the whole draft; only the message prefix is checked because
            // the AWB number after it varies.
            assertTrue(dialogMessage().startsWith("Shipment Created Successfully.AWB Number is"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aDecimalPointTypedFirstIsNotYetANumber() throws Exception {
        signIn();
        ShipmentDraft.upToPacket("SPX:SPX", "EXPRESS");
        ShipmentDraft.weight("500", false);
        ShipmentBillAndInvoiceDetailsActivity bill = openBillStep();
        // Fixes the unit value at 100 so the first two entries only vary the unit.
        type(bill, R.id.edt_unitvalue, "100");
        int u = R.id.edt_unit, v = R.id.edt_unitvalue;
        int[] fields = {u, u, v, u, v, u, v};
        String[] typed = {".", ".5", ".", "2", ".4", ".", "8"};
        // Each total is units × unit value from the two fields at that moment, and a lone "."
        // counts as not a number, giving 0.00. ".5" × 100 = 50.00, "2" × "." = 0.00, 2 × .4 =
        // 0.80, then "." × .4 and "." × 8 both give 0.00.
        String[] totals = {"0.00", "50.00", "0.00", "0.00", "0.80", "0.00", "0.00"};
        for (int i = 0; i < typed.length; i++) {
            type(bill, fields[i], typed[i]);
            // The typed text is passed as the assertion message so a failure shows which entry
            // broke.
            assertEquals(typed[i], totals[i], text(bill, R.id.edt_total));
        }
    }

    /** Opens the step and waits for the bill amount and the description suggestions. */
    private static ShipmentBillAndInvoiceDetailsActivity openBillStep() throws Exception {
        final ShipmentBillAndInvoiceDetailsActivity bill = open(ShipmentBillAndInvoiceDetailsActivity.class);
        final AutoCompleteTextView description = bill.findViewById(R.id.edt_description);
        // The total amount is filled only after the bill is worked out and the suggestions arrive
        // later, so tests reading either must wait for both.
        waitFor(() -> !text(bill, R.id.edt_totalAmount).isEmpty() && description.getAdapter() != null);
        return bill;
    }

    /**
     * Types the description first, because the assertions after a refused row show that the
     * description field is cleared.
     */
    private static void enter(ShipmentBillAndInvoiceDetailsActivity bill, String description, String unit, String unitValue) {
        type(bill, R.id.edt_description, description);
        type(bill, R.id.edt_unit, unit);
        type(bill, R.id.edt_unitvalue, unitValue);
    }

    /**
     * All three figures are compared as one list so a mismatch reports every value together.
     */
    private static void assertBill(ShipmentBillAndInvoiceDetailsActivity bill, String amount, String gst, String total) {
        assertEquals(Arrays.asList(amount, gst, total), Arrays.asList(text(bill, R.id.edt_billAmount),
                text(bill, R.id.edt_gstAmount), text(bill, R.id.edt_totalAmount)));
    }
}
