// Stand-in for Facebook's web dialog: it shows the action and the params it was given, and
// reports completion, with no error, when it is dismissed.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Context context, String action, Bundle params, final OnCompleteListener listener) {
		super(context);
		setTitle(action);
		StringBuilder text = new StringBuilder();
		for (String key : params.keySet()) {
			text.append(key).append(": ").append(params.getString(key)).append('\n');
		}
		TextView view = new TextView(context);
		view.setText(text);
		setContentView(view);
		// Here, any dismissal reports completion with an empty bundle and no error, whereas the
		// SDK's dialog reports a FacebookOperationCanceledException when the dialog is closed
		// before it completes.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				listener.onComplete(new Bundle(), null);
			}
		});
	}

	public static class Builder {

		private final Context context;
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle params) {
			this.context = context;
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, params, listener);
		}
	}
}
