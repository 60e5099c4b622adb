/*
 * Holds build-time switches for the store vendor, ad display and placement, pro and testing modes,
 * and where standard song ids start.
 */
package blink.games.fingerdance;

public final class Config {

	public static final Vendor vendor = Vendor.google;
	
	public static final long START_STD_SONGS = 1000;
	
	/*
	 * Display adds?
	 */
	public static final boolean DISPLAY_ADS = true;

	public static boolean ADDS_ON_BOTTOM = true;
	
	public static final boolean IS_PRO = false;
	
	public static final boolean TESTING = false; 
}
