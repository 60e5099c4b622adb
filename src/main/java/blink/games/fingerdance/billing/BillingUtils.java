/*
 * Asks the billing service to restore transactions only when the activity's private preferences
 * lack a true db_initialized flag, otherwise returns false.
 */
package blink.games.fingerdance.billing;

import android.app.Activity;

public class BillingUtils {

	public static boolean restoreDatabase(Activity source, BillingService billingService) {
        boolean preferencesExist = source.getPreferences(Activity.MODE_PRIVATE).getBoolean("db_initialized", false);
		if (!preferencesExist) {
			return billingService.restoreTransactions();
		}
		
		return false;
	}
}
