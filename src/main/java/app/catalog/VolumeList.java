package app.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import util.StringUtils;

public class VolumeList extends ArrayList {
	private final Map byName = new HashMap();

	public Volume addVolume(String name) {
		Volume v = new Volume();
		v.setName(name);
		add(v);
		return v;
	}

	/**
	 * Returns null when neither name nor sort name matches; a null id throws because of the
	 * replace call.
	 */
	public Volume findVolume(String id) {
		// Turns a URL-encoded space back into a space before matching.
		id = id.replace("%20", " ");
		Volume v = (Volume) byName.get(id);
		// A cached volume that has since left the list is looked up again.
		if ((v == null) || !contains(v)) {
			v = null;
			String abbrev = StringUtils.normalize(id);
			for (Volume test : (Iterable<Volume>) this) {
				// test the name first
				String match = StringUtils.normalize(test.getName());
				if ((StringUtils.hasText(match)) && (match.equalsIgnoreCase(abbrev))) {
					v = test;
					break;
				}
				// test sort name only if name doesn't match
				match = StringUtils.normalize(test.getSortName());
				if ((StringUtils.hasText(match)) && (match.equalsIgnoreCase(abbrev))) {
					v = test;
					break;
				}
			}
			// Only hits are cached, so a miss scans the list again next time.
			if (v != null) {
				byName.put(id, v);
			}
		}
		return v;
	}

	public boolean containsVolume(String id) {
		return findVolume(id) != null;
	}
}
