package blink.games.fingerdance.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FingerDanceUtils {
	/**
	 * Utility method to check Internet connection
	 * 
	 * @param context
	 *            Activity from where this method was called
	 * @param message
	 *            message shown when there's no Internet connection
	 * @return True if there's Internet connection, False otherwise
	 */
	public static boolean checkInternet(final Activity context, String message) {
		// The dialog only informs. False is returned at once without waiting for OK, whose handler
		// does nothing.
		if (!isNetworkAvailable(context)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setMessage(message);
			dialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			dialog.show();
			return false;
		}
		return true;
	}

	private static boolean isNetworkAvailable(final Activity context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// An active network counts only once it is connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	
}
