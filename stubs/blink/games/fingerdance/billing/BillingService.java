// Stand-in for the store's in-app billing, which can't be had here. It answers as a store where
// nothing was paid: a purchase is not made and a restore finds nothing. Only a test's own call to
// setPaid marks a product paid.
package blink.games.fingerdance.billing;

import java.util.HashSet;
import java.util.Set;

public class BillingService {

	/** Told, for each product the store answers about, whether it was paid. */
	public interface PurchaseListener {
		void onPurchaseStateChange(String productId, boolean paid);
	}

	private static final Set<String> sPaidProducts = new HashSet<String>();

	private final PurchaseListener mListener;

	public BillingService(PurchaseListener listener) {
		mListener = listener;
	}

	/** For tests only: the store then reports this product paid. */
	public static void setPaid(String productId) {
		sPaidProducts.add(productId);
	}

	public boolean requestPurchase(String productId) {
		mListener.onPurchaseStateChange(productId, sPaidProducts.contains(productId));
		return true;
	}

	public boolean restoreTransactions() {
		for (String productId : sPaidProducts) {
			mListener.onPurchaseStateChange(productId, true);
		}
		return true;
	}
}
