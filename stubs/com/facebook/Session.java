// Stand-in for Facebook's sign-in, which can't be had here: a session opens as signed in.
package com.facebook;

import android.app.Activity;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session();
		callback.call(activeSession, SessionState.OPENED, null);
		return activeSession;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public boolean isOpened() {
		return true;
	}
}
