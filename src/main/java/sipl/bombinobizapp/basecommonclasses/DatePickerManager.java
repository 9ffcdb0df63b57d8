/*
 * Formats today's date and opens the platform date and time pickers, writing the picked value into
 * the given EditText. Every date string goes through the shared format helper with an English
 * locale, so month abbreviations do not follow the device language. Each picker opens on the
 * current date or time, and the date pickers differ only in the pattern they pass to
 * showDatePicker.
 */
package sipl.bombinobizapp.basecommonclasses;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Today's date, and date and time pickers that write the picked value into an EditText in the
 * format their name gives.
 */
public class DatePickerManager {

    /**
     * With the English locale the fifth of January 2030 comes out as 05-Jan-2030.
     */
    private static final String DATE_FORMAT = "dd-MMM-yyyy";
    private static final String DATE_FORMAT_DD_MM_YYYY = "dd/MM/yyyy";
    private static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

    private final Context context;

    public DatePickerManager(Context context) {
        this.context = context;
    }

    public String getDate() {
        return format(Calendar.getInstance(), DATE_FORMAT);
    }

    public String getCurrentDate() {
        return format(Calendar.getInstance(), DATE_FORMAT_DD_MM_YYYY);
    }

    /**
     * Uses the same dd-MMM-yyyy pattern as getDate, so a picked date looks like the default today
     * value.
     */
    public void getCurrentDatePickDialog(EditText editText) {
        showDatePicker(editText, DATE_FORMAT);
    }

    public void getCurrentDatePickDialogddMMyyyy(EditText editText) {
        showDatePicker(editText, DATE_FORMAT_DD_MM_YYYY);
    }

    public void getCurrentDatePickDialogyyyyMMdd(EditText editText) {
        showDatePicker(editText, DATE_FORMAT_YYYY_MM_DD);
    }

    public void getCurrentTimePickerDialog(final EditText editText) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-padded 24-hour text, so hour 9 and minute 5 become 09:05; the true
                // constructor argument opens the picker in 24-hour mode.
                editText.setText(String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    private void showDatePicker(final EditText editText, final String pattern) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The month arrives zero-based from the picker and is passed on unchanged, so 0
                // means January; the time of day from getInstance is kept but never reaches the
                // text.
                picked.set(year, month, dayOfMonth);
                editText.setText(format(picked, pattern));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }
}
