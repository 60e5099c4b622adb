/*
 * Maps each supported store to a listing URL, read through getUrl; Config.vendor picks the store
 * this build uses.
 */
package blink.games.fingerdance;

/*
 * Vendors we support
 */
public enum Vendor {

	google("market://details?id=blink.game.fingerrevolution_pro"),
	amazon("http://www.amazon.com/gp/mas/dl/android?p=blink.game.fingerrevolution_pro");

	private String url;

	private Vendor(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
