/*
 * Shows a modal yes/no dialog with the app icon and a caller-supplied title and message. Choosing
 * yes starts the system wireless settings screen from the given activity, and either button
 * dismisses the dialog.
 */
package com.calvemex.child.music2.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.calvemex.child.music2.R;

public class DialogUtils {
	public static void showConfirmWebDialog(final Activity activity,
			String title, String paramString) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setMessage(paramString);
		dialog.setIcon(R.drawable.icon);
		dialog.setTitle(title);
		dialog.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Request code 0 lets the activity recognise the return from settings in
						// onActivityResult.
						activity.startActivityForResult(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS), 0);
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						
					}
				});
		dialog.create().show();
	}
	public interface MyConfirmDialog{
		public void handler();
	}
	
}
