/*
 * Drives the shipment report screen in Robolectric. Each test signs in, opens the report from the
 * home screen, sets the date, status and AWB filters, clicks Search and reads the result back as
 * lists of cell text. search waits until the table container's first child is a different view or
 * the error panel shows, so assertions only run against a fresh answer. rows walks the view tree
 * depth-first for TableRows, and awbs skips the header to take each row's first cell.
 */
package sipl.bombinobizapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import sipl.bombinobizapp.baseactivities.HomeScreenActivity;
import sipl.bombinobizapp.baseactivities.ShipmentReportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipment report. */
public class ShipmentReportTest extends AppTest {

    /**
     * Today minus the given days, as dd/MM/yyyy in English, the form the date fields hold.
     * Calendar.add rolls month and year, so daysAgo(30) on the 10th lands in the previous month.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day.getTime());
    }

    /**
     * Goes through the home screen button, so the navigation is covered too; follow returns the
     * report activity the click started.
     */
    private static ShipmentReportActivity openReport() throws Exception {
        HomeScreenActivity home = signIn();
        click(home, R.id.btnShipmentReport);
        return follow(home, ShipmentReportActivity.class);
    }

    /** Clicks Search and waits for a new answer: the table replaced, or the error shown. */
    private static void search(final ShipmentReportActivity report) throws Exception {
        final LinearLayout table = (LinearLayout) report.findViewById(R.id.linearLayout);
        // Keeps the current first child, or null when the table is empty, so a redrawn table can
        // be told apart from the old one still in place.
        final View old = table.getChildCount() > 0 ? table.getChildAt(0) : null;
        final View error = report.findViewById(R.id.linearError);
        click(report, R.id.btn_search);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The identity check works only if each search adds new view objects. Counting a
                // visible error as an answer keeps a failing search from hanging the wait.
                return error.getVisibility() == View.VISIBLE
                        || (table.getChildCount() > 0 && table.getChildAt(0) != old);
            }
        });
    }

    /** The table's rows as cell texts, the header first. */
    private static List<List<String>> rows(ShipmentReportActivity report) {
        List<List<String>> rows = new ArrayList<>();
        collectRows(report.findViewById(R.id.linearLayout), rows);
        return rows;
    }

    /**
     * A TableRow becomes one list of its TextView texts in child order, skipping other children.
     * Any other ViewGroup is searched recursively, and rows nested inside a TableRow are not
     * visited.
     */
    private static void collectRows(View view, List<List<String>> rows) {
        if (view instanceof TableRow) {
            List<String> cells = new ArrayList<>();
            TableRow row = (TableRow) view;
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof TextView) {
                    cells.add(((TextView) row.getChildAt(i)).getText().toString());
                }
            }
            rows.add(cells);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static List<String> awbs(List<List<String>> rows) {
        List<String> awbs = new ArrayList<>();
        // Expects at least the header row; with an empty list, subList(1, 0) throws.
        for (List<String> row : rows.subList(1, rows.size())) {
            awbs.add(row.get(0));
        }
        return awbs;
    }

    @Test
    public void bookingsBetweenPickedDatesAreShownAsATable() throws Exception {
        ShipmentReportActivity report = openReport();
        // The screen opens with both dates set to today.
        assertEquals(daysAgo(0), text(report, R.id.txtBookingDatefrom));
        assertEquals(daysAgo(0), text(report, R.id.txtBookingDateTo));

        // Sets From through the real picker: open it by clicking the field, move it back 30 days,
        // confirm, then idle the main looper so the field text is updated.
        click(report, R.id.txtBookingDatefrom);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -30);
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(daysAgo(30), text(report, R.id.txtBookingDatefrom));

        search(report);
        assertEquals(View.VISIBLE, report.findViewById(R.id.scrollHroiz).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.linearError).getVisibility());
        List<List<String>> rows = rows(report);
        // Fixes the column order; later lookups use index 1 for BookingDate and 6 for Status.
        assertEquals("[AwbNo, BookingDate, Consignee, Destination, Pieces, Weight, Status]", rows.get(0).toString());
        List<String> awbs = awbs(rows);
        // The message prints the actual AWB list if any expected one is missing.
        assertTrue(awbs.toString(), awbs.containsAll(Arrays.asList("50000001", "50000002", "50000003", "50000004")));
        assertFalse(awbs.contains("50000005"));
        // awbs has no header, so an AWB at awbs index 2 is row index 3 in rows.
        List<String> today = rows.get(1 + awbs.indexOf("50000004"));
        assertEquals(daysAgo(0), today.get(1));
        assertEquals("In Transit", today.get(6));
    }

    @Test
    public void statusAndAwbNarrowTheTable() throws Exception {
        ShipmentReportActivity report = openReport();
        // Types the date straight into the field instead of using the picker.
        type(report, R.id.txtBookingDatefrom, daysAgo(30));
        ((Spinner) report.findViewById(R.id.spnStatus)).setSelection(1);
        // Idling delivers the spinner selection before Search reads it; position 1 gives Delivered
        // rows here.
        shadowOf(Looper.getMainLooper()).idle();
        search(report);
        List<List<String>> rows = rows(report);
        assertEquals("[50000001]", awbs(rows).toString());
        assertEquals("Delivered", rows.get(1).get(6));

        ((Spinner) report.findViewById(R.id.spnStatus)).setSelection(0);
        // Status is back at position 0, so only the AWB filter narrows this search.
        type(report, R.id.txtAwbNo, "50000003");
        search(report);
        rows = rows(report);
        assertEquals("[50000003]", awbs(rows).toString());
        assertEquals("Undelivered", rows.get(1).get(6));
    }

    @Test
    public void nothingMatchingShowsNoRecords() throws Exception {
        ShipmentReportActivity report = openReport();
        type(report, R.id.txtBookingDatefrom, daysAgo(30));
        type(report, R.id.txtAwbNo, "59999999");
        search(report);
        // With no match, the error panel replaces the table and the message also appears in a
        // dialog.
        assertEquals(View.VISIBLE, report.findViewById(R.id.linearError).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.scrollHroiz).getVisibility());
        assertEquals("No records found!", dialogMessage());
    }

    @Test
    public void emptyDatesAreRefused() throws Exception {
        ShipmentReportActivity report = openReport();
        // Clicks Search directly rather than through search(), because refused input produces no
        // table or error to wait for.
        type(report, R.id.txtBookingDatefrom, "");
        click(report, R.id.btn_search);
        assertEquals("Please Select BookingDateFrom", ShadowToast.getTextOfLatestToast());
        type(report, R.id.txtBookingDatefrom, daysAgo(1));
        type(report, R.id.txtBookingDateTo, "");
        click(report, R.id.btn_search);
        assertEquals("Please Select BookingDateTo", ShadowToast.getTextOfLatestToast());
        // Settling lets pending work run, so the empty table and hidden error show that no request
        // was made.
        settle();
        assertEquals(0, ((LinearLayout) report.findViewById(R.id.linearLayout)).getChildCount());
        assertEquals(View.GONE, report.findViewById(R.id.linearError).getVisibility());
    }

    @Test
    public void resetRestoresTodayAndClearsTheTable() throws Exception {
        ShipmentReportActivity report = openReport();
        type(report, R.id.txtBookingDatefrom, daysAgo(30));
        type(report, R.id.txtBookingDateTo, daysAgo(1));
        type(report, R.id.txtAwbNo, "50000002");
        Spinner status = (Spinner) report.findViewById(R.id.spnStatus);
        // Position 3 is a status under which 50000002 is found in this range.
        status.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        search(report);
        assertEquals("[50000002]", awbs(rows(report)).toString());

        // Reset puts both dates back to today, clears the AWB, selects the first status and
        // empties the table.
        click(report, R.id.btnreset);
        assertEquals(daysAgo(0), text(report, R.id.txtBookingDatefrom));
        assertEquals(daysAgo(0), text(report, R.id.txtBookingDateTo));
        assertEquals("", text(report, R.id.txtAwbNo));
        assertEquals(0, status.getSelectedItemPosition());
        assertEquals(0, ((LinearLayout) report.findViewById(R.id.linearLayout)).getChildCount());
    }
}
