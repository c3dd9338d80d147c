package catalog;

/**
 * Which style keys stay out of the entry pages' CSS: the "ui." styles belong to the app's
 * screens, not to the web view.
 */
public class ShareFragment {

	public static boolean isIgnored(String name) {
		return (name != null) && name.startsWith("ui.");
	}

	public static boolean isReservedKey(String key) {
		return isIgnored(key);
	}
}
