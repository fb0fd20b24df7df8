// Stand-in for the andbase AbDialogUtil: a real ProgressDialog kept per context, dismissed by removeDialog.
package com.ab.util;

import java.util.HashMap;
import java.util.Map;

import android.app.ProgressDialog;
import android.content.Context;

public class AbDialogUtil {

	private static final Map<Context, ProgressDialog> dialogs = new HashMap<Context, ProgressDialog>();

	// indeterminateDrawable is a drawable id for the spinner; the only caller passes 0, the default spinner.
	public static void showProgressDialog(Context context, int indeterminateDrawable, String message) {
		removeDialog(context);
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
		dialogs.put(context, dialog);
	}

	public static void removeDialog(Context context) {
		ProgressDialog dialog = dialogs.remove(context);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
