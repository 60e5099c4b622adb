// Stand-in for Facebook's SDK: the states of a sign-in session.
package com.facebook;

public enum SessionState {
	OPENED
}
