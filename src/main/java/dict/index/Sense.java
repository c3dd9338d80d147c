/*
 * Models one dictionary sense with its flags, match results, SubSense children and lazily created
 * lists. match either searches domain values and then the subsenses with a pattern, or, given a
 * handler, uses the pattern only as a gate before handing the hint to that handler's parser.
 * Results land in matchState and matchScore. buildSummary composes text from the first subsense
 * and caches it. hasKeyMatch and hasSubentry look for relation nodes whose key equals another
 * sense's key.
 */
package dict.index;

import util.StringUtils;
import app.language.Language;
import app.language.SettingBase;
import lookup.MatchHandlerFactory;
import search.SearchPattern;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sense {

	// data fields
	private int senseIndex, senseOrder;
	private Object value;
	private String key, cachedSummary, hint;
	/**
	 * valuePresent follows setValue but can also be set on its own through setValuePresent.
	 */
	private boolean primary, secondary, matched, valuePresent;
	private MatchType matchState;
	private int matchScore;

	private final List subSenses;
	/**
	 * Set from outside and separate from the subSenses list; hasNestedSenses reads this count,
	 * hasSubSenses reads the list.
	 */
	private int subSenseCount;
	/**
	 * -1 until setSortIndex is called.
	 */
	private int sortIndex;
	/**
	 * Homograph number; hasHomonyms is true only for values above 0.
	 */
	private int order;
	private boolean targetsResolved, complete;

	// optional components
	private EntryList definitionGroup, translationGroup;
	private FieldList domainList, usageList;
	private ExtraGroup extra;

	public Sense() {
		primary = false;
		secondary = false;
		matched = false;
		matchState = MatchType.MATCHED_NONE;
		matchScore = 0;
		domainList = null;
		usageList = null;

		subSenseCount = 0;
		cachedSummary = null;
		hint = null;
		valuePresent = false;
		sortIndex = -1;
		// The list itself never changes; subsenses enter only through addSubSense.
		subSenses = new ArrayList(2);
		definitionGroup = null;
		translationGroup = null;
		extra = null;
	}

	/**
	 * Scans the nodes for an EntryRelation of kind 1 whose key equals the other sense's key,
	 * skipping every other node type, and stops at the first hit.
	 */
	private boolean hasSubSenseKeyMatch(List nodes, Sense sense) {
		EntryNode node;
		EntryRelation related;

		for (int i = 0; i < nodes.size(); i++) {
			node = ((EntryNode) nodes.get(i));

			if ((node instanceof EntryRelation)) {
				related = (EntryRelation) node;

				if ((related.getKind() == 1)
					&& (related.getKey().equals(sense.getKey()))) {
					return true;
				}

			}

		}

		return false;
	}

	/**
	 * Domain values are tried first, and the first hit sets MATCHED_LEXICAL_NAME with score 200.
	 * Only when no domain matches are the subsenses asked, and their hits set no state on this
	 * sense. getDomainList creates an empty list when there is none.
	 */
	private boolean matchLexical(SearchPattern query) {
		String domain;
		Pattern pttrn;
		Matcher mchr;
		SubSense subSense;

		pttrn = query.getPattern();

		FieldList domains = this.getDomainList();

		Iterator it = domains.iterator();
		boolean found = false;
		FieldValue field;

		while (it.hasNext()) {
			field = (FieldValue) it.next();
			domain = field.getValue();

			if (!StringUtils.isNotBlank(domain)) {
				continue;
			}

			// Literal queries match the stored text as it is; other queries match its folded form.
			if (!query.isLiteral()) {
				domain = StringUtils.fold(domain);
			}

			mchr = pttrn.matcher(domain);
			// find accepts a match anywhere in the text, unlike a whole-string match.
			found = mchr.find();

			if (found) {
				this.setMatchState(MatchType.MATCHED_LEXICAL_NAME);
				this.setMatchScore(200);
				break;
			}

		}

		if (!found) {
			for (int i = 0; i < subSenses.size(); i++) {
				subSense = (SubSense) subSenses.get(i);
				found = subSense.matches(query);

				if (found) {
					break;
				}

			}

		}

		return found;
	}

	/**
	 * A pattern hit in the hint passes this sense and the query to the handler, which parses the
	 * hint's UTF-8 bytes. For a non-literal query those bytes come from the folded hint. The
	 * result is true only when matchState is not MATCHED_NONE afterwards. A read or parse error
	 * prints the trace and returns false.
	 */
	private boolean matchWithHandler(SearchPattern query, MatchHandlerFactory handler) {
		String hint;
		Pattern pttrn;
		Matcher mchr;
		boolean found = false, matched = false;
		ByteArrayInputStream bstr;

		pttrn = query.getPattern();
		hint = this.getHint();

		if (StringUtils.isNotBlank(hint)) {
			if (!query.isLiteral()) {
				hint = StringUtils.fold(hint);
			}

			mchr = pttrn.matcher(hint);
			found = mchr.find();

			if (found) {
				handler.setMatchCollector(this);
				handler.setPatternBuilder(query);

				try {
					bstr = new ByteArrayInputStream(hint.getBytes("UTF-8"));
					handler.parse(bstr);
				} catch (IOException | org.xml.sax.SAXException e) {
					e.printStackTrace();
					return false;
				}

				matched = (this.getMatchState() != MatchType.MATCHED_NONE);
			}

		}

		return matched;
	}

	public boolean hasNestedSenses() {
		return (this.subSenseCount > 0);
	}

	public boolean hasHint() {
		return StringUtils.isNotBlank(this.hint);
	}

	public boolean hasSubSenses() {
		return (!this.subSenses.isEmpty());
	}

	/**
	 * The definition group is checked first, then each subsense's nodes, stopping at the first
	 * matching relation; empty groups are skipped without being created.
	 */
	public boolean hasKeyMatch(Sense other) {
		EntryList defs;
		boolean found = false;
		List nodes;
		SubSense subSense;

		if (hasDefinitions()) {
			defs = getDefinitionGroup();
			found = hasSubSenseKeyMatch(defs, other);
		}

		if (!found) {
			if (hasSubSenses()) {
				Iterator it = getSubSenses().iterator();

				while (it.hasNext()) {
					subSense = (SubSense) it.next();
					nodes = subSense.getNodes();
					found = hasSubSenseKeyMatch(nodes, other);

					if (found) {
						break;
					}

				}

			}

		}

		return found;
	}

	public boolean isSecondary() {
		return this.secondary;
	}

	/**
	 * A non-null handler chooses the hint path; otherwise the domain and subsense path runs.
	 */
	public boolean match(SearchPattern query, MatchHandlerFactory handler) {
		if (handler != null) {
			return matchWithHandler(query, handler);
		}

		return matchLexical(query);
	}

	public boolean isMatched() {
		return this.matched;
	}

	public boolean isValuePresent() {
		return this.valuePresent;
	}

	public void setSenseIndex(int index) {
		this.senseIndex = index;
	}

	public void setSubSenseCount(int count) {
		this.subSenseCount = count;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSortIndex(int index) {
		this.sortIndex = index;
	}

	public void setPrimary(boolean isPrimary) {
		this.primary = isPrimary;
	}

	public void setSecondary(boolean isSecondary) {
		this.secondary = isSecondary;
	}

	/**
	 * Keeps valuePresent in step with whether value is null.
	 */
	public void setValue(Object value) {
		this.value = value;
		this.valuePresent = value != null;
	}

	public void setSenseOrder(int index) {
		this.senseOrder = index;
	}

	public void setMatchState(MatchType state) {
		this.matchState = state;
	}

	public void setMatchScore(int score) {
		this.matchScore = score;
	}

	public void setMatched(boolean isMatched) {
		this.matched = isMatched;
	}

	public void setValuePresent(boolean hasValue) {
		this.valuePresent = hasValue;
	}

	public void setSummary(String summary) {
		this.cachedSummary = summary;
	}

	/**
	 * Each new subsense gets this sense as its owner and is appended; subSenseCount is left
	 * unchanged.
	 */
	public SubSense addSubSense() {
		SubSense subSense = new SubSense(this);
		this.subSenses.add(subSense);
		return subSense;
	}

	/**
	 * Creates an empty list on first call; the other group getters below work the same way.
	 */
	public FieldList getUsageList() {
		if (usageList == null) {
			usageList = new FieldList();
		}

		return this.usageList;
	}

	public int getSenseIndex() {
		return this.senseIndex;
	}

	public EntryList getTranslationGroup() {
		if (translationGroup == null) {
			translationGroup = new EntryList();
		}

		return this.translationGroup;
	}

	public EntryList getDefinitionGroup() {
		if (definitionGroup == null) {
			definitionGroup = new EntryList();
		}

		return this.definitionGroup;
	}

	/**
	 * Searches only a non-empty definition group, so no empty group is created here.
	 */
	public PartOfSpeechItem getFirstPronunciation() {
		if (hasDefinitions()) {
			return this.getDefinitionGroup().findFirstPronunciation();
		}

		return null;
	}

	public int getSubSenseCount() {
		return this.subSenseCount;
	}

	public String getHint() {
		return this.hint;
	}

	public String getKey() {
		return this.key;
	}

	public int getSortIndex() {
		return this.sortIndex;
	}

	public FieldList getDomainList() {
		if (domainList == null) {
			domainList = new FieldList();
		}

		return this.domainList;
	}

	public boolean isPrimary() {
		return this.primary;
	}

	public Object getValue() {
		return this.value;
	}

	public int getSenseOrder() {
		return this.senseOrder;
	}

	/**
	 * Usages win when any holds a non-blank value; otherwise the first non-blank domain is
	 * returned, which may create the domain list.
	 */
	public String getPreferredText() {
		FieldList domains, usages;

		if (hasUsages()) {
			usages = getUsageList();
			return usages.getFirstNonBlank();
		}

		domains = getDomainList();
		return domains.getFirstNonBlank();
	}

	/**
	 * Example: with usages present but blank for lang and a domain value "bot." for lang, the
	 * result is "bot."; without usages only the domain value is read.
	 */
	public String getDisplayText(Language lang) {
		String text1, text2;
		FieldList domains, usages;

		if (hasUsages()) {
			usages = getUsageList();
			text1 = usages.getValueFor(lang);

			if (StringUtils.isBlank(text1)) {
				domains = this.getDomainList();
				text2 = domains.getValueFor(lang);
				return text2;
			}

			return text1;
		}

		domains = this.getDomainList();
		return domains.getValueFor(lang);
	}

	/**
	 * Example: numbers "1", "2" with labels "n", "n" give ONE_PART_OF_SPEECH_MANY_SENSE_NUMBERS;
	 * with labels "n", "v" the second step gives PART_OF_SPEECH_PER_SENSE_NUMBER.
	 */
	public SenseNumbering classifySenseNumbering() {
		SenseNumbering result = SenseNumbering.NO_SENSE_NUMBER;
		SubSense other;
		String number, label, lastLabel = "";

		for (int i = 0; i < subSenses.size(); i++) {
			other = (SubSense) subSenses.get(i);
			label = other.getLabel().getName();
			number = other.getSenseNumber();

			// A number such as "1 a" is treated as a plain "1".
			if (number.startsWith("1 ")) {
				number = "1";
			}

			if (number.equals("1")) {
				result = SenseNumbering.ONE_PART_OF_SPEECH_MANY_SENSE_NUMBERS;
				lastLabel = label;
			}

			// Any other non-blank number whose non-blank label differs from the label seen at the
			// last "1" (empty before any "1") settles the result and ends the scan.
			if (!number.equals("1")) {
				if ((StringUtils.isNotBlank(number)) && (StringUtils.isNotBlank(label))) {
					if (!label.equals(lastLabel)) {
						result = SenseNumbering.PART_OF_SPEECH_PER_SENSE_NUMBER;
						break;
					}

				}

			}

		}

		return result;
	}

	public MatchType getMatchState() {
		return this.matchState;
	}

	public int getMatchScore() {
		return this.matchScore;
	}

	public SubSense getSubSense(int index) {
		return (SubSense) this.subSenses.get(index);
	}

	public List getSubSenses() {
		return this.subSenses;
	}

	/**
	 * Built on the first call and cached; later calls return the cached text whatever the
	 * arguments, until setSummary replaces it, and setting null forces a rebuild.
	 */
	public String buildSummary(SettingBase langSettings, boolean includeLabel) {
		if (cachedSummary == null) {
			StringBuilder bldr;
			SubSense subSense;
			Iterator it;
			Language lang;
			String label, text;
			boolean hasPrevious = false;

			bldr = new StringBuilder();
			bldr.setLength(0);

			if (this.hasSubSenses()) {
				subSense = (SubSense) this.getSubSense(0);

				// Example: label "n" becomes "{n.} " and "adj." stays "{adj.} ".
				if (includeLabel) {
					if (subSense.getLabel().hasName()) {
						label = subSense.getLabel().getName();

						if (!label.endsWith(".")) {
							label += ".";
						}

						bldr.append("{");
						bldr.append(label);
						bldr.append("} ");
					}

				}

				it = langSettings.iterator();

				while (it.hasNext()) {
					lang = (Language) (it.next());

					// Only languages flagged summary-gloss contribute; the gloss value comes first
					// and the fallback value is tried when it is blank.
					if (lang.getProperties().hasFlag("summary-gloss")) {
						if (subSense.hasGloss()) {
							text = subSense.getGlossFields().getValueFor(lang);
						} else {
							text = "";
						}

						if (StringUtils.isBlank(text)) {
							if (subSense.hasFallback()) {
								text = subSense.getFallbackFields().getValueFor(lang);
							}

						}

						if (StringUtils.isNotBlank(text)) {
							// Example: "run ; go" then "courir" give "run, go; courir", in the
							// order langSettings iterates.
							text = text.replace(" ; ", ", ");

							if (hasPrevious) {
								bldr.append("; ");
							}

							hasPrevious = true;
							bldr.append(text);
						}

					}

				}

			}

			this.cachedSummary = bldr.toString();
		}

		return this.cachedSummary;
	}

	public ExtraGroup getExtra() {
		if (extra == null) {
			extra = new ExtraGroup();
		}

		return this.extra;
	}

	/**
	 * Needs a non-blank value, not just a non-empty list as the other has checks do.
	 */
	public boolean hasUsages() {
		return ((usageList != null) && (usageList.hasNonBlank()));
	}

	public boolean hasTranslations() {
		return ((translationGroup != null) && (!translationGroup.isEmpty()));
	}

	public boolean hasDefinitions() {
		return ((definitionGroup != null) && (!definitionGroup.isEmpty()));
	}

	/**
	 * Id and key are the same field.
	 */
	public String getId() {
		return this.key;
	}

	public void setId(String id) {
		this.key = id;
	}

	public boolean isTargetsResolved() {
		return this.targetsResolved;
	}

	public void setTargetsResolved(boolean resolved) {
		this.targetsResolved = resolved;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	/**
	 * An entry read to its end is kept when a later file names it again.
	 */
	public boolean isProtected() {
		return this.complete;
	}

	/**
	 * The homograph number (LIFT "order"); 0 when none.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	public boolean hasHomonyms() {
		return this.order > 0;
	}

	public int getHomonymIndex() {
		return this.order;
	}

	/**
	 * True when this entry holds a subentry link to the other entry.
	 */
	public boolean hasSubentry(Sense other) {
		// Also scans the translation group, which hasKeyMatch does not look at.
		return hasKeyMatch(other) || (hasTranslations() && hasSubSenseKeyMatch(getTranslationGroup(), other));
	}
}
