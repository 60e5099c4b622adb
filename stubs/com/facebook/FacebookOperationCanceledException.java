// Stand-in for Facebook's SDK: the error reported when the player cancels.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
}
