package app.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import util.StringUtils;

public class SourceList extends ArrayList {
	private final Map byKey;

	public SourceList() {
		super();
		byKey = new HashMap();
	}

	/**
	 * The key comes from the count before the add, so the first ASSETS source gets a1 and the
	 * second gets a2.
	 */
	public Source addSourceOfType(SourceType type) {
		String key = keyFor(type);
		Source src = new Source(key);
		src.setType(type);
		add(src);
		byKey.put(key, src);
		return src;
	}

	/**
	 * A duplicate key replaces the cached entry, but both sources stay in the list.
	 */
	public Source addSourceWithKey(String key) {
		Source source = new Source(key);
		add(source);
		byKey.put(key, source);
		return source;
	}

	/**
	 * Only acts on an empty list; it adds an assets source with key a1 that is marked as default.
	 */
	public void ensureDefault() {
		if (isEmpty()) {
			Source s = addSourceOfType(SourceType.ASSETS);
			s.setTitle("Source 1");
			s.setDefault(true);
		}
	}

	public Source getDefaultSource() {
		for (Source source : (Iterable<Source>) this) {
			if (source.isDefault()) {
				return source;
			}
		}

		return null;
	}

	/**
	 * Falls back to the first key, or to "" when the list is empty.
	 */
	public String getDefaultKey() {
		Source source = getDefaultSource();
		return source != null ? source.getKey() : getFirstKey();
	}

	public String getFirstKey() {
		return isEmpty() ? "" : ((Source) get(0)).getKey();
	}

	// finds a source by key, caching matches found by scanning; null if none
	public Source findByKey(String key) {
		Source source = null;
		if (StringUtils.hasText(key)) {
			source = (Source) byKey.get(key);
			if (source == null) {
				for (Source match : (Iterable<Source>) this) {
					if ((match.hasKey()) && (match.getKey().equals(key))) {
						source = match;
						// add to cache
						byKey.put(key, source);
						break;
					}
				}
			}
		}
		return source;
	}

	/**
	 * Returns a key for the type: its code followed by a 1-based count of sources of that type, like a1 or d2
	 * */
	public String keyFor(SourceType type) {
		int index = countOfType(type);
		return type.getCode() + (index + 1);
	}

	/**
	 * True only when a single source carries both tags.
	 */
	public boolean hasDownloadAndStream() {
		for (Source source : (Iterable<Source>) this) {
			// contains both download and stream
			if ((source.getTags().contains(TransferMode.DOWNLOAD)
					&& source.getTags().contains(TransferMode.STREAM))) {
				return true;
			}
		}
		return false;
	}

	public boolean hasDownloadSource() {
		for (Source source : (Iterable<Source>) this) {
			if (source.getType() == SourceType.DOWNLOAD) {
				return true;
			} else if (source.getType() == SourceType.FCBH && source.getTags().contains(TransferMode.DOWNLOAD)) {
				return true;
			}
		}
		return false;
	}

	public int countOfType(SourceType type) {
		int count = 0;
		for (Object o : this) {
			Source s = (Source) o;
			if (s.getType() == type) {
				count++;
			}
		}
		return count;
	}

	/** The source with this key, added with the key when there is none. */
	public Source getOrCreateSource(String key) {
		Source source = findByKey(key);
		return source != null ? source : addSourceWithKey(key);
	}
}
