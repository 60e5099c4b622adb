// Stand-in for Facebook's SDK, which can't be had here: the error a Facebook call reports.
package com.facebook;

public class FacebookException extends RuntimeException {
}
