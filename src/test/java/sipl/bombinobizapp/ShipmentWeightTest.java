/*
 * Exercises the weight step of shipment booking. Each test signs in, builds a draft up to the
 * packet step through ShipmentDraft, opens ShipmentWeightDetailsActivity and waits until the
 * currency spinner has items. Helpers type the actual weight and dimensions, tick the dimensions
 * box and click Add. Rows are read back through ShipmentDraft.rows using the cells in ROW, and
 * totals from three fields. The assertions fix the arithmetic: volumetric weight is length ×
 * breadth × height / 5000, a row's charge weight is the larger of actual and volumetric, and with
 * identical packages the charge weight is multiplied by the pieces.
 */
package sipl.bombinobizapp;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import sipl.bombinobizapp.baseactivities.ShipmentBillAndInvoiceDetailsActivity;
import sipl.bombinobizapp.baseactivities.ShipmentWeightDetailsActivity;
import sipl.bombinobizapp.basesqlitedatabase.SQLiteOpenHelperDBSelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipment booking, weight step: volumetric and charge weight, per-piece rows, totals, currency, restore. */
public class ShipmentWeightTest extends AppTest {

    /**
     * Cell order of one row: actual, length, breadth, height, volumetric, charge. rows joins each
     * row's cells with spaces in this order.
     */
    private static final int[] ROW = {R.id.txt_actualweight, R.id.txt_length, R.id.txt_breadth,
            R.id.txt_height, R.id.txt_volweigth, R.id.txt_volchargeweigth};

    @Test
    public void rowsGiveVolumeOverFiveThousandTheLargerWeightAndTotalsUpToThePieces() throws Exception {
        ShipmentWeightDetailsActivity weight = openWeightStep();
        type(weight, R.id.edt_pieces, "2");
        tickDimensions(weight);
        enter(weight, "10", "50", "40", "30");
        // 50 × 40 × 30 = 60000, and 60000 / 5000 = 12.000. Charge is max(10, 12.000) = 12.000.
        assertEquals("12.000", text(weight, R.id.edt_volWeight));
        assertEquals("12.000", text(weight, R.id.edt_chargeWeight));
        click(weight, R.id.btn_add);
        // Add clears the entry fields for the next piece.
        assertEquals("", text(weight, R.id.edt_total_actual));
        addRow(weight, "15", "50", "40", "30");

        // Second row: the volumetric is again 12.000, but actual 15 is larger, so charge is
        // 15.000.
        assertEquals(Arrays.asList("10 50 40 30 12.000 12.000", "15 50 40 30 12.000 15.000"), ShipmentDraft.rows(weight, ROW));
        // Totals are 10 + 15 = 25, 12 + 12 = 24 and 12 + 15 = 27.
        assertTotals(weight, "25.000", "24.000", "27.000");

        addRow(weight, "5", "10", "10", "10");
        // Pieces is 2, so a third Add is refused and the table keeps two rows.
        assertEquals("You cannot add more than 2 pieces!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShipmentDraft.rows(weight, ROW).size());
    }

    @Test
    public void editingARowUpdatesItAndDeletingOneRecomputesTheTotals() throws Exception {
        ShipmentWeightDetailsActivity weight = openWeightStep();
        type(weight, R.id.edt_pieces, "2");
        addRow(weight, "10", "50", "40", "30");
        addRow(weight, "15", "50", "40", "30");

        // Edit loads row 0 back into the entry fields.
        ShipmentDraft.clickInRow(weight, 0, R.id.img_edit);
        assertEquals("10", text(weight, R.id.edt_total_actual));
        assertEquals("50", text(weight, R.id.edt_lenght));
        type(weight, R.id.edt_total_actual, "20");
        // Actual 20 beats volumetric 12, so charge becomes 20.000 as soon as it is typed.
        assertEquals("20.000", text(weight, R.id.edt_chargeWeight));
        click(weight, R.id.btn_add);
        // Add after Edit replaces row 0 in place instead of appending.
        assertEquals(Arrays.asList("20 50 40 30 12.000 20.000", "15 50 40 30 12.000 15.000"), ShipmentDraft.rows(weight, ROW));
        // Totals are 20 + 15 = 35, 12 + 12 = 24 and 20 + 15 = 35.
        assertTotals(weight, "35.000", "24.000", "35.000");

        ShipmentDraft.clickInRow(weight, 1, R.id.img_delete);
        assertEquals("Record Delete", ShadowToast.getTextOfLatestToast());
        // Deleting row 1 leaves row 0, and the totals are recomputed from it alone.
        assertEquals(Collections.singletonList("20 50 40 30 12.000 20.000"), ShipmentDraft.rows(weight, ROW));
        assertTotals(weight, "20.000", "12.000", "20.000");
    }

    @Test
    public void identicalPackagesDropTheRowsAndMultiplyTheLargerWeightByPieces() throws Exception {
        ShipmentWeightDetailsActivity weight = openWeightStep();
        type(weight, R.id.edt_pieces, "3");
        addRow(weight, "10", "50", "40", "30");

        click(weight, R.id.checkbox_identical);
        // Identical packages hides the rows, resets the totals to unformatted 0.0 and disables
        // Add.
        assertEquals(View.GONE, weight.findViewById(R.id.linerweight).getVisibility());
        assertTotals(weight, "0.0", "0.0", "0.0");
        assertFalse(weight.findViewById(R.id.btn_add).isEnabled());

        tickDimensions(weight);
        enter(weight, "10", "50", "40", "30");
        assertEquals("12.000", text(weight, R.id.edt_volWeight));
        // The volumetric stays 12.000 per piece, and charge is 12.000 × 3 pieces = 36.000.
        assertEquals("36.000", text(weight, R.id.edt_chargeWeight));
        type(weight, R.id.edt_total_actual, "20");
        // max(20, 12) × 3 = 60.000.
        assertEquals("60.000", text(weight, R.id.edt_chargeWeight));
    }

    @Test
    public void rowsDroppedByIdenticalPackagesAreNeitherCountedNorSent() throws Exception {
        ShipmentWeightDetailsActivity weight = openWeightStep();
        type(weight, R.id.edt_pieces, "1");
        type(weight, R.id.edt_total_value, "500");
        addRow(weight, "10", "50", "40", "30");
        click(weight, R.id.checkbox_identical);
        // Ticking and unticking identical packages drops the row added before, so only the row
        // added after remains.
        click(weight, R.id.checkbox_identical);
        addRow(weight, "15", "50", "40", "30");
        assertEquals(Collections.singletonList("15 50 40 30 12.000 15.000"), ShipmentDraft.rows(weight, ROW));

        // Identical packages on at Next means the stored weight XML carries no per-row
        // AddWeightDetail entries.
        click(weight, R.id.checkbox_identical);
        weight.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        nextStarted(weight);
        assertFalse(new SQLiteOpenHelperDBSelect(weight).getShipmentTable().WeightXML.contains("AddWeightDetail"));
    }

    @Test
    public void aDocumentPieceAddedWithoutAWeightCountsAsZero() throws Exception {
        // With a DOX packet, Add works with every weight field empty, and the piece counts as all
        // zeros.
        ShipmentWeightDetailsActivity weight = openWeightStep("DOX:DOX", false);
        type(weight, R.id.edt_pieces, "1");
        click(weight, R.id.btn_add);
        assertEquals(Collections.singletonList("0 0 0 0 0.000 0.000"), ShipmentDraft.rows(weight, ROW));
        assertTotals(weight, "0.000", "0.000", "0.000");
    }

    @Test
    public void addingWithPiecesClearedOnReopenedIdenticalPackagesIsRefused() throws Exception {
        ShipmentWeightDetailsActivity weight = openWeightStep("SPX:SPX", true);
        // A draft saved with identical packages reopens with Add enabled.
        assertTrue(weight.findViewById(R.id.btn_add).isEnabled());
        type(weight, R.id.edt_pieces, "");
        click(weight, R.id.btn_add);
        // The empty pieces text is inserted into the message, giving the double space.
        assertEquals("You cannot add more than  pieces!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDecimalPointTypedFirstCountsAsNothingYet() throws Exception {
        ShipmentWeightDetailsActivity weight = openWeightStep();
        type(weight, R.id.edt_pieces, "2");
        tickDimensions(weight);
        // A lone decimal point counts as zero, so charge stays 0.000.
        type(weight, R.id.edt_total_actual, ".");
        assertEquals("0.000", text(weight, R.id.edt_chargeWeight));
        // Height "." is zero, so volume is zero despite length and breadth.
        enter(weight, ".5", "50", "40", ".");
        assertEquals("0.000", text(weight, R.id.edt_volWeight));
        type(weight, R.id.edt_height, ".5");
        type(weight, R.id.edt_lenght, ".");
        // Height .5 alone would give 50 × 40 × 0.5 / 5000 = 0.2, but length "." makes it zero.
        // Charge is then the actual weight, 0.500.
        assertEquals("0.500", text(weight, R.id.edt_chargeWeight));
    }

    /** The "de" qualifier also sets the default locale, where String.format writes 0,000. */
    @Test
    @Config(qualifiers = "de")
    public void weightsWorkOutWhereTheDeviceWritesADecimalComma() throws Exception {
        // Under the German locale the texts still use a decimal point, and the row and totals
        // match the other locale: 10, 12 and 12.
        ShipmentWeightDetailsActivity weight = openWeightStep();
        type(weight, R.id.edt_pieces, "2");
        addRow(weight, "10", "50", "40", "30");
        assertEquals(Collections.singletonList("10 50 40 30 12.000 12.000"), ShipmentDraft.rows(weight, ROW));
        assertTotals(weight, "10.000", "12.000", "12.000");
    }

    @Test
    public void emptyFieldsAreRefusedOneAtATimeInOrder() throws Exception {
        ShipmentWeightDetailsActivity weight = openWeightStep();
        tickDimensions(weight);
        // Each pair is the expected error and the value that clears it. The loop shows each check
        // fires only after the previous field is filled, in the order actual, length, breadth,
        // height.
        String[][] steps = {{"Please Enter Actual Weight", "10"}, {"Please Enter Lenght!", "50"},
                {"Please Enter Breadth!", "40"}, {"Please Enter Height!", "30"}};
        int[] fields = {R.id.edt_total_actual, R.id.edt_lenght, R.id.edt_breadth, R.id.edt_height};
        for (int i = 0; i < fields.length; i++) {
            click(weight, R.id.btn_add);
            assertEquals(steps[i][0], error(weight, fields[i]));
            type(weight, fields[i], steps[i][1]);
        }

        // Next checks pieces first, then total value, and starts nothing while either is empty.
        weight.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        assertEquals("Please Enter Pieces!", error(weight, R.id.edt_pieces));
        type(weight, R.id.edt_pieces, "2");
        weight.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        assertEquals("Please Enter Total Value!", error(weight, R.id.edt_total_value));
        assertNull(shadowOf(weight).getNextStartedActivity());
    }

    @Test
    public void currencyComesFromTheServiceAndTheValuesComeBackWhenReopened() throws Exception {
        ShipmentWeightDetailsActivity weight = openWeightStep();
        final Spinner currency = weight.findViewById(R.id.spn_total_value);
        // Both currency entries come from the service reply in CODE:CODE form.
        assertEquals(Arrays.asList("INR:INR", "USD:USD"), Arrays.asList(currency.getItemAtPosition(0), currency.getItemAtPosition(1)));
        type(weight, R.id.edt_pieces, "3");
        type(weight, R.id.edt_total_value, "500");
        click(weight, R.id.checkbox_identical);
        tickDimensions(weight);
        enter(weight, "10", "50", "40", "30");
        currency.setSelection(1);
        ((Spinner) weight.findViewById(R.id.spn_total_autal)).setSelection(1);
        // Idling delivers both spinner selections before Next saves them.
        shadowOf(Looper.getMainLooper()).idle();
        weight.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        // After weight, the flow continues to the bill and invoice step.
        assertEquals(ShipmentBillAndInvoiceDetailsActivity.class.getName(), nextStarted(weight).getComponent().getClassName());

        final ShipmentWeightDetailsActivity again = open(ShipmentWeightDetailsActivity.class);
        final Spinner reopened = again.findViewById(R.id.spn_total_value);
        // The reopened screen reloads currencies, so restoring the selected one can only be
        // checked after both items are present.
        waitFor(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() == 2);
        assertEquals("USD:USD", reopened.getSelectedItem());
        // Position 1 of the weight unit spinner is Lbs.
        assertEquals("Lbs", ((Spinner) again.findViewById(R.id.spn_total_autal)).getSelectedItem());
        assertEquals("3", text(again, R.id.edt_pieces));
        assertEquals("500", text(again, R.id.edt_total_value));
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_identical)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_dimension)).isChecked());
        assertEquals("10 50 40 30", text(again, R.id.edt_total_actual) + " " + text(again, R.id.edt_lenght) + " "
                + text(again, R.id.edt_breadth) + " " + text(again, R.id.edt_height));
        assertEquals("12.000", text(again, R.id.edt_volWeight));
        // The volumetric and charge weight are recomputed on reopening: 12.000 × 3 pieces =
        // 36.000.
        assertEquals("36.000", text(again, R.id.edt_chargeWeight));
    }

    private static ShipmentWeightDetailsActivity openWeightStep() throws Exception {
        // A non-document SPX packet with nothing saved past the packet step.
        return openWeightStep("SPX:SPX", false);
    }

    /**
     * Signs in, leaves a draft to the United States after the packet step (or, when saved, after
     * Next on ShipmentDraft.weight's identical packages), and opens the weight step.
     */
    private static ShipmentWeightDetailsActivity openWeightStep(String packetType, boolean saved) throws Exception {
        signIn();
        ShipmentDraft.upToPacket(packetType, "EXPRESS");
        if (saved) {
            ShipmentDraft.weight("500", false);
        }
        final ShipmentWeightDetailsActivity weight = open(ShipmentWeightDetailsActivity.class);
        final Spinner currency = weight.findViewById(R.id.spn_total_value);
        // The currency list arrives from the service after the screen opens; tests that read or
        // select it would otherwise race it.
        waitFor(() -> currency.getAdapter() != null && currency.getAdapter().getCount() > 0);
        return weight;
    }

    /** Taps the dimensions box (it has no click listener, so AppTest.click's check does not apply). */
    private static void tickDimensions(ShipmentWeightDetailsActivity weight) {
        // The assertion catches a click that unticks, such as ticking a box that was already on.
        weight.findViewById(R.id.checkbox_dimension).performClick();
        assertTrue(((CheckBox) weight.findViewById(R.id.checkbox_dimension)).isChecked());
    }

    /**
     * Each field is typed separately, and the screen recalculates volumetric and charge weight
     * after each one.
     */
    private static void enter(ShipmentWeightDetailsActivity weight, String actual, String l, String b, String h) {
        type(weight, R.id.edt_total_actual, actual);
        type(weight, R.id.edt_lenght, l);
        type(weight, R.id.edt_breadth, b);
        type(weight, R.id.edt_height, h);
    }

    /** Adds a row as a user does: tick the dimensions (each add unticks them), type, Add. */
    private static void addRow(ShipmentWeightDetailsActivity weight, String actual, String l, String b, String h) {
        tickDimensions(weight);
        enter(weight, actual, l, b, h);
        click(weight, R.id.btn_add);
    }

    private static void assertTotals(ShipmentWeightDetailsActivity weight, String actual, String vol, String charge) {
        // Compares all three totals together, so a failure shows every value at once.
        assertEquals(Arrays.asList(actual, vol, charge), Arrays.asList(text(weight, R.id.edt_total_weight),
                text(weight, R.id.edt_total_dimensional), text(weight, R.id.edt_total_charge)));
    }

    private static String error(ShipmentWeightDetailsActivity weight, int id) {
        CharSequence error = ((EditText) weight.findViewById(id)).getError();
        // Null when the field has no error set.
        return error == null ? null : error.toString();
    }
}
