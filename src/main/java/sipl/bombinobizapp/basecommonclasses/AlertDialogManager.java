/*
 * Builds and shows support-library AlertDialogs from the Context given at construction. Both show
 * methods route every button through listener, which wraps an optional ICustomClickListener so the
 * dialog is dismissed first and the callback runs after. showDialog always has an OK button and
 * adds Cancel only when a cancel callback is passed, while showDialogWithTitle always sets both
 * buttons with labels the caller chooses.
 */
package sipl.bombinobizapp.basecommonclasses;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shows the app's message dialogs. Each button runs its listener, when one is given, and closes
 * the dialog.
 */
public class AlertDialogManager {

    private final Context context;

    public AlertDialogManager(Context context) {
        this.context = context;
    }

    public void showDialog(String title, String message, boolean cancelable,
                           ICustomClickListener ok, ICustomClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("OK", listener(ok));
        // Without a cancel callback the dialog has only OK, which is how the exception dialog,
        // passing null for both callbacks, gets a single button.
        if (cancel != null) {
            builder.setNegativeButton("Cancel", listener(cancel));
        }
        builder.show();
    }

    public void showDialogWithTitle(String positiveText, String negativeText, String title, String message,
                                    boolean cancelable, ICustomClickListener positive, ICustomClickListener negative) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, listener(positive))
                .setNegativeButton(negativeText, listener(negative))
                .show();
    }

    private DialogInterface.OnClickListener listener(final ICustomClickListener click) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the callback runs, so the callback can open another
                // dialog or finish the screen; a null callback still closes the dialog.
                dialog.dismiss();
                if (click != null) {
                    click.onClick();
                }
            }
        };
    }
}
