package ch.elrazo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import ch.elrazo.settings.translation.TranslationEntry;

/**
 * Tells the user that the device is offline. The positive button opens the system's wireless
 * settings, the negative one closes the alert.
 */
public class MyAlertDialog extends AlertDialog.Builder {

	public MyAlertDialog(final Context context) {
		super(context);
		setMessage(TranslationEntry.getNoConnAlertMessage());
		setPositiveButton(TranslationEntry.getNoConnOkButton(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		setNegativeButton(TranslationEntry.getNoConnNOkButton(), null);
	}
}
