// Stand-in for Facebook's SDK: a signed-in user.
package com.facebook.model;

public interface GraphUser {
	String getFirstName();
}
