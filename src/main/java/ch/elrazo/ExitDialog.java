package ch.elrazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ch.elrazo.settings.translation.TranslationEntry;

/**
 * Asks whether to leave the app. The positive button finishes the activity it was shown in.
 */
public class ExitDialog extends AlertDialog.Builder {

	public ExitDialog(final Context context) {
		super(context);
		setMessage(TranslationEntry.getExitAlertMessage());
		setPositiveButton(TranslationEntry.getExitAlertOkButton(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((Activity) context).finish();
			}
		});
		setNegativeButton(TranslationEntry.getExitAlertNOkText(), null);
	}
}
