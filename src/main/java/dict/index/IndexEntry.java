/*
 * One index item for a headword that may point to a target string and carries two lazily made
 * lists; the has methods return false without creating a list, and the shorter names are aliases
 * of the same lists.
 */
package dict.index;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexEntry {
	private final String headword;
	private List dependencies;
	private List senseRefs;
	private String target;

	public IndexEntry(String entry) {
		headword = entry;
		target = null;
	}

	public IndexEntry(String entry, String to) {
		headword = entry;
		target = to;
	}

	public void clearTarget() {
		target = null;
	}

	public List getDependencies() {
		if (dependencies == null) {
			dependencies = new ArrayList();
		}

		return dependencies;
	}

	public String getHeadword() {
		return headword;
	}

	public List getSenseRefs() {
		if (senseRefs == null) {
			senseRefs = new ArrayList();
		}

		return senseRefs;
	}

	public String getTarget() {
		return target;
	}

	public boolean hasDependencies() {
		return ((dependencies != null) && (!dependencies.isEmpty()));
	}

	public boolean hasSenseRefs() {
		return ((senseRefs != null) && (!senseRefs.isEmpty()));
	}

	/**
	 * target is null after the one-argument constructor or clearTarget.
	 */
	public boolean hasTarget() {
		return StringUtils.isNotBlank(target);
	}

	public boolean hasSenses() {
		return hasSenseRefs();
	}

	public List getSenses() {
		return getSenseRefs();
	}

	public boolean hasEntries() {
		return hasDependencies();
	}

	public List getEntries() {
		return getDependencies();
	}

}
