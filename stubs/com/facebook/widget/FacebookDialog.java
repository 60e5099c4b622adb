// Stand-in for Facebook's native share dialog: no Facebook app is here, so it can never be shown.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;

public class FacebookDialog {

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public static class PendingCall {
	}

	/**
	 * Always false here, whereas the SDK answers whether an installed Facebook app supports the
	 * features.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	public PendingCall present() {
		return new PendingCall();
	}

	public static class ShareDialogBuilder {

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			return this;
		}

		public ShareDialogBuilder setName(String name) {
			return this;
		}

		public ShareDialogBuilder setCaption(String caption) {
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog();
		}
	}
}
