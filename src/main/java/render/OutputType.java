package render;

/**
 * Where rendered HTML goes: the app's web view, or a stand-alone HTML page (with a
 * navigation toolbar).
 */
public enum OutputType {
	/**
	 * APP pages inline their styles; HTML pages link the stylesheet and write expanded CSS.
	 */
	APP,
	HTML
}
