/*
 * Builds one language's index and filters candidate terms. The constructor copies fixed default
 * options into an AppSettings. isAccepted rejects a term that is over the length limit, starts
 * with a skipped character or digit, or matches the stop filter under its mode. The skip
 * characters and the length limit are worked out on first use and cached, so option changes made
 * after that are not seen. The add methods append IndexEntry objects made from a headword plus a
 * target, a Sense or a SubSense.
 */
package dict.index;

import app.catalog.AppSettings;
import app.style.MatchType;
import util.StringUtils;
import app.language.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Collects index entries for one language and decides which terms are left out, using default
 * options and a stop filter.
 */
public class IndexBuilder {
	/**
	 * Each row is a key and its value, copied into options by loadOptions. The chars value keeps
	 * its spaces, so after it is concatenated into the skip characters a term starting with a
	 * space is also rejected.
	 */
	private static final String[][] DEFAULT_OPTIONS = { { "omit-index-items-starting-with", "true" },
			{ "omit-index-items-starting-with-chars", "? ( ) [ ] \" , ; * @ # | { }" },
			{ "omit-index-items-starting-with-digit", "true" }, { "omit-index-items-longer-than", "true" },
			{ "omit-index-items-longer-than-number", "30" } };

	private boolean enabled, usingLetterGroups;
	private IndexType indexType;
	private List entries;
	private final MatchFilter stopFilter;
	private final Language language;
	private final int maxLength;
	private AppSettings options;
	private String cachedSkipChars;
	private int cachedLengthLimit;

	public IndexBuilder(Language language, int maxLen) {
		enabled = true;
		indexType = IndexType.SENSE_INDEX;
		this.language = language;
		entries = new ArrayList();
		usingLetterGroups = false;
		maxLength = maxLen;
		// Options must load before computeSkipChars or isAccepted read them.
		loadOptions();
		stopFilter = new MatchFilter();
		cachedSkipChars = null;
		cachedLengthLimit = 0;
	}

	/**
	 * Built once: the chars option when the starting-with key is present, then the ten digits when
	 * the digit key is present; only the keys are looked up, and their "true" values are not read.
	 */
	private String computeSkipChars() {
		if (cachedSkipChars == null) {
			cachedSkipChars = "";

			if (this.getOptions().contains("omit-index-items-starting-with")) {
				cachedSkipChars += this.getOptions().getString("omit-index-items-starting-with-chars");
			}

			if (this.getOptions().contains("omit-index-items-starting-with-digit")) {
				cachedSkipChars += "0123456789";
			}

		}

		return cachedSkipChars;
	}

	private void loadOptions() {
		options = new AppSettings();

		for (String[] row : DEFAULT_OPTIONS) {
			options.put(row[0], row[1]);
		}

	}

	/**
	 * Example: "a?c*" becomes "a.c.*"; all other characters are passed through unchanged.
	 */
	private String toRegex(String wildcard) {
		String result = wildcard.replace("?", ".");
		result = result.replace("*", ".*");
		return result;
	}

	public IndexEntry addHeadwordWithTarget(String headword, String target) {
		IndexEntry entry = new IndexEntry(headword, target);
		entries.add(entry);
		return entry;
	}

	public void addSenseEntry(String headword, Sense sense) {
		IndexEntry entry = new IndexEntry(headword);
		entry.getDependencies().add(sense);
		entries.add(entry);
	}

	public void addSubSenseEntry(String headword, SubSense subSense) {
		IndexEntry entry = new IndexEntry(headword);
		entry.getSenseRefs().add(subSense);
		entries.add(entry);
	}

	public IndexEntry getEntryAt(int index) {
		return (IndexEntry) entries.get(index);
	}

	/**
	 * Keeps the lowercased first character of each non-blank headword when it is a letter. The set
	 * drops duplicates, and the list follows HashSet order, not sorted; e.g. "Apple", "ant", "9x"
	 * give ["a"].
	 */
	public List getLeadingLetters() {
		Set letters = new HashSet();
		List entries = getEntries();
		IndexEntry entry;
		String headword, letter;

		for (int i = 0; i < entries.size(); i++) {
			entry = (IndexEntry) entries.get(i);
			headword = entry.getHeadword();

			if (StringUtils.isNotBlank(headword)) {
				letter = headword.substring(0, 1);

				if (StringUtils.isNotBlank(letter)) {
					if (Character.isLetter(letter.charAt(0))) {
						letters.add(letter.toLowerCase());
					}

				}

			}

		}

		String[] res = new String[letters.size()];
		res = (String[]) letters.toArray(res);
		return Arrays.asList(res);
	}

	public AppSettings getOptions() {
		return this.options;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public IndexType getIndexType() {
		return this.indexType;
	}

	public List getEntries() {
		return entries;
	}

	public MatchFilter getStopFilter() {
		return this.stopFilter;
	}

	public Language getLanguage() {
		return language;
	}

	public boolean isEnabled() {
		return enabled;
	}

	// returns true when the term is accepted into the index
	public boolean isAccepted(String term) {
		boolean accepted = true, flag;
		String firstChar;
		MatchFilter filter;
		MatchType matchType;

		// 0 means not computed yet; -1 records that no limit applies, so the option lookup runs
		// only once.
		if (cachedLengthLimit == 0) {
			if (this.getOptions().contains("omit-index-items-longer-than")) {
				cachedLengthLimit = this.getOptions().getInt("omit-index-items-longer-than-number");
			} else {
				cachedLengthLimit = -1;
			}

		}

		// With the default limit of 30, a 31-character term is rejected and a 30-character one
		// passes.
		flag = (cachedLengthLimit > 0) && (term.length() > cachedLengthLimit);

		if (flag) {
			accepted = false;
		}

		if (accepted) {
			// term must have at least one character for substring(0, 1).
			firstChar = term.substring(0, 1);
			accepted = !computeSkipChars().contains(firstChar);
		}

		filter = this.getStopFilter();

		// The stop filter is only used for a term that passed the earlier checks and when the
		// filter holds at least one entry; a mode other than the three cases leaves accepted as it
		// is.
		if (accepted && !filter.isEmpty()) {
			matchType = filter.getMode();

			switch (matchType) {
			case SIMPLE:
				flag = filter.contains(term);
				accepted = !flag;
				break;

			case WILDCARD:
				flag = matchesAnyWildcard(filter, term);
				accepted = !flag;
				break;

			case REGEX:
				flag = matchesAnyRegex(filter, term);
				accepted = !flag;
				break;

			default:
				break;
			}

		}

		return accepted;
	}

	/**
	 * Pattern.matches needs the whole value to match, so "ab" does not match "abc".
	 */
	public boolean matchesAnyRegex(List patterns, String value) {
		String pattern;
		boolean matched;

		for (int i = 0; i < patterns.size(); i++) {
			pattern = (String) patterns.get(i);
			matched = Pattern.matches(pattern, value);

			if (matched) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Each wildcard is converted again on every call and, like the regex case, must match the
	 * whole value.
	 */
	public boolean matchesAnyWildcard(List patterns, String value) {
		String pattern;
		boolean matched;

		for (int i = 0; i < patterns.size(); i++) {
			pattern = (String) patterns.get(i);
			pattern = toRegex(pattern);
			matched = Pattern.matches(pattern, value);

			if (matched) {
				return true;
			}

		}

		return false;
	}

	public boolean isUsingLetterGroups() {
		return this.usingLetterGroups;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setIndexType(IndexType indexType) {
		this.indexType = indexType;
	}

	public void setUsingLetterGroups(boolean usingLetterGroups) {
		this.usingLetterGroups = usingLetterGroups;
	}

	public int getEntryCount() {
		return entries.size();
	}

}
