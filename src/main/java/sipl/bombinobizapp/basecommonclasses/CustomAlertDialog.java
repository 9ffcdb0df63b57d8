package sipl.bombinobizapp.basecommonclasses;

import android.content.Context;

/**
 * Shows the message of an exception that a screen caught.
 */
public class CustomAlertDialog {

    private static final CustomAlertDialog INSTANCE = new CustomAlertDialog();

    public static CustomAlertDialog getInstance() {
        return INSTANCE;
    }

    public void customExceptionDialog(Context context, String message) {
        new AlertDialogManager(context).showDialog("Exception!", message, true, null, null);
    }
}
