/*
 * Turns dictionary entries from a LexiconModel into HTML strings: a result page of one or several
 * senses, a single entry page with an optional navigation toolbar, a list of entries, or an about
 * page. Each public render method first sets the mode, which also clears the shared output buffer.
 * It then writes the head with its styles and walks each Sense in this order: headwords,
 * definitions, numbered sub-senses with glosses, then translations, handing each item to a writer
 * chosen by its type. The mode decides the layout: in single-entry mode optional blocks become
 * divs, while in multiple-entry mode they vanish and entries run inline with added spaces,
 * separators and closing periods. setDictionary must be called before rendering, since styles,
 * field configurations and settings are all read from it.
 */
package dictionary.html;

import catalog.ShareFragment;

import app.settings.SettingItem;
import css.LineMode;
import app.settings.SettingsStore;

import util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import render.BaseRenderer;
import render.OutputType;

import app.language.Language;

import view.RenderContext;
import font.Font;

import app.style.ComponentType;
import app.style.FieldConfig;
import app.style.OutputFormat;
import app.style.Project;
import app.style.HomonymFormat;

import dict.index.EntryGroup;
import dict.index.ExampleEntry;
import dict.index.EntryItem;
import dict.index.EntryRelation;
import dict.index.FieldList;
import dict.index.FieldValue;
import dict.index.IndexEntry;
import dict.index.LabelNode;
import dict.index.LexiconModel;
import dict.index.Form;
import dict.index.NoteItem;
import dict.index.CitationItem;
import dict.index.PartOfSpeechItem;
import dict.index.PlainText;
import dict.index.RelationItem;
import dict.index.Sense;
import dict.index.SubSense;
import dict.index.SenseNumbering;
import dict.index.Trait;

public class EntryHtmlRenderer extends BaseRenderer
{
	/**
	 * Language code used to pick each field configuration's label text.
	 */
	private final String languageCode;
	/**
	 * Set once a part-of-speech line has been written; writeEntryBody clears it at the start of
	 * every entry.
	 */
	private boolean partOfSpeechShown;
	private LexiconModel dictionary;
	/**
	 * Null until a render method calls setMode; while null, both isSingleEntry and isMultipleEntry
	 * are false, so optional blocks are left out.
	 */
	private EntryMode mode;	
	
	/**
	 * Compiled by setHighlightPattern; null turns highlighting off in highlightMatches.
	 */
	private Pattern highlightPattern;
	private String highlightRegex;
	/**
	 * Raised after the headwords when the dictionary asks for top padding, and consumed by the
	 * next part-of-speech block, which then gets the extra top-padding class.
	 */
	private boolean topPaddingPending = false;
	
	/**
	 * Targets for the toolbar buttons; an empty string hides the matching pair of buttons in
	 * writeNavigationToolbar.
	 */
	private String firstEntryLink = "";
	private String previousEntryLink = "";
	private String nextEntryLink = "";
	private String lastEntryLink = "";

	/**
	 * File names searched by findAudioFile; while null, no lookup succeeds.
	 */
	private List audioFileNames = null;

	public EntryHtmlRenderer(String language)
	{
		super(OutputType.APP);

		this.languageCode = language;
	}
	
	/**
	 * A missing configuration counts as hidden, so writers skip any item type that has no field
	 * configuration.
	 */
	private boolean isEnabled(FieldConfig field)
	{
		return (field != null && field.isVisible());		
	}
	
	private boolean isSingleEntry()
	{
		return (mode == EntryMode.SINGLE_ENTRY);	
	}
	
	/**
	 * Replaces each image-like file name in the content with the URL that findAudioFile returns,
	 * or with an empty string when no known file matches. appendReplacement keeps the text between
	 * matches, and quoteReplacement stops a '$' or '\' in a URL from being read as a group
	 * reference.
	 */
	private String resolveImages(String content)
	{
		Pattern pattern = Pattern.compile("([\\w-/]+).(jpg|jpeg|JPG|png|PNG)");
		StringBuffer sb = new StringBuffer(content.length());
		Matcher m = pattern.matcher(content);
		while (m.find())
		{
			String imageFileName = m.group(0);
			String url = findAudioFile(StringUtils.normalizePath(imageFileName));
			if (!StringUtils.isNotEmpty(url))
				url = "";
			m.appendReplacement(sb, Matcher.quoteReplacement(url));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Appends the language code to the class, so 'gloss' with code 'en' gives class 'gloss-en'; a
	 * null language leaves the class bare. The value passes through highlightText, which turns the
	 * highlight tags left by highlightMatches into spans.
	 */
	private String wrapInSpan(String cls, Language language, String value)
	{
		if (language != null)
		{
			cls = cls + "-" + language.getCode();
		}

		return ("<span class='" + cls + "'>" + highlightText(value) + "</span>");
	}
	
	private String openBlock(String name)
	{
		return openBlockIf(name, false);
	}
	
	/**
	 * Unlike openBlock, this needs a non-null language, and it writes the language-suffixed class
	 * only in single-entry mode.
	 */
	private String openLineBlock(String cls, Language language)
	{
		if (isSingleEntry())
		{
			return "<div class='" + cls + "-" + language.getCode() + "'>";	
		}
		return "";
	}
	
	/**
	 * Optional blocks are written only in single-entry mode. Override forces the div in either
	 * mode, which the entry and sense wrappers use so that each entry keeps its outer block. Each
	 * opener must be paired with the closer that uses the same condition, or the divs will not
	 * balance.
	 */
	private String openBlockIf(String name, boolean override)
	{
		if (isSingleEntry() || override)
		{
			return "<div class='" + name + "'>";
		}
		return "";
	}
	
	private String closeBlock()
	{
		return closeBlockIf(false);
	}
	
	private String closeBlockIf(boolean override)
	{
		if (isSingleEntry() || override)
		{
			return "</div>";
		}
		return "";
	}
	
	private void writeStyles()
	{
		writeCustomStyles(true);
	}

	/**
	 * Writes the fonts, then each named style rule rendered for the current theme, then the fixed
	 * image and toolbar rules. The body rule is updated in place with the configured font size.
	 * Its text direction is taken from whether the body font is right-to-left; if the font is not
	 * found, the direction is left as it was.
	 */
	private void writeCustomStyles(boolean isInline)
	{
		Project settings = getSettings();		
		writeFonts(settings.getDisplaySettings(), getFontsPath(), output);
		
		SettingItem bodyRule = settings.getStyleSheet().find("body");
		if (bodyRule != null)
		{
			bodyRule.putValue("font-size", settings.getFontSize() + "px");
			String familyName = bodyRule.getProperty("font-family");
			
			Font fontInfo = settings.getDisplaySettings().findFont(familyName, "", "");
			if (fontInfo != null)
			{
				boolean isRTL = fontInfo.isRightToLeft();				
				String direction = isRTL ? "rtl" : "ltr";
				bodyRule.putValue("direction", direction);
			}
		}
	
		RenderContext context = new RenderContext(settings);
		String theme = settings.getTheme();
		// HTML output spreads each rule over several lines; every other output type puts a rule on
		// one line.
		LineMode lineMode = outputType == OutputType.HTML ? LineMode.MULTI_LINE : LineMode.SINGLE_LINE;

		// Override rules are merged in only for a single entry, and only when the dictionary has
		// custom styles and the setting is on.
		boolean modifySingleEntry = dictionary.hasCustomStyles() && settings.getSettings().getBoolean("modify-single-entry-styles");

		for (SettingItem item : (Iterable<SettingItem>) settings.getStyleSheet())
		{
			// Rules that the share fragment ignores are left out.
			if (ShareFragment.isIgnored(item.getName()))
				continue;

			if (StringUtils.isNotEmpty(item.getName()))
			{
				if (modifySingleEntry && isSingleEntry())
				{
					SettingItem extraItem = settings.getOverrides().find(item.getName());
					if (extraItem != null)
						item = SettingsStore.merge(item, extraItem);
				}

				writeLine(context.render(item, theme, lineMode, isExpanded()));
			}
		}

		// Keeps pictures within the page width.
		writeLine("img { max-width: 100%; }");

		if (getOutputType() == OutputType.HTML)
			writeToolbarCss(output);

		// Only the non-inline path adds the serialized settings; writeStyles always passes true.
		if (!isInline)
		{
			StringBuilder sb = new StringBuilder();
			writeSettings(getSettings(), sb);
			writeLine(sb.toString());
		}
	}

	private void writeEntry(Sense sense)
	{
		writeEntryBody(sense, false, null);
	}

	/**
	 * Renders one entry inside an outer div that is always written, with its class chosen by mode.
	 * A sense with a hint is written as raw HTML; otherwise the order is headwords, definitions,
	 * sub-senses, then translations. writeSubentry calls this again for a nested entry, with
	 * isSubentry true and an optional label to show before its first headword.
	 */
	private void writeEntryBody(Sense sense, boolean isSubentry, String label)
	{
		// Cleared per entry, so the first sense of each entry can show its part of speech.
		partOfSpeechShown = false;

		if (isMultipleEntry())
			writeLine(openBlockIf("entry-block-multiple", true));
		else
			writeLine(openBlockIf("entry-block-single", true));

		if (sense.hasHint())
		{
			writeRawEntry(sense);
		}
		else
		{		
			writeHeadwords(sense, isSubentry, label);

			// Resolving targets before the items are written lets writeRelation read each
			// relation's resolved value; it skips any relation whose value is still null.
			dictionary.resolveEntryTargets(sense);

			if (sense.hasDefinitions())	
				writeItems(sense.getDefinitionGroup(), "fields-block");

			if (sense.hasSubSenses())
				writeSenses(sense.getSubSenses(), sense);
			
			if (sense.hasTranslations())
				writeItems(sense.getTranslationGroup(), "fields-block");
		}
		
		writeLine(closeBlockIf(true));
	}

	/**
	 * Writes one line for each active, vernacular, non-audio language that has a value, using the
	 * usage text for that language in place of the domain text when both exist.
	 */
	private void writeHeadwords(Sense sense, boolean isSubentry, String label)
	{
		boolean labelWritten = false;

		for (Language field : (Iterable<Language>) dictionary.getFields())
		{
			if (!field.isActive() || !field.isVernacular() || field.isAudio())
				continue;

			String value = sense.getDomainList().get(field);
			String usage = null;

			if (sense.hasUsages())
				usage = sense.getUsageList().get(field);

			if (StringUtils.isNotEmpty(usage))
				value = usage;

			if (StringUtils.isNotEmpty(value))
			{
				value = highlightMatches(value);
				String audio = "";

				// In multiple-entry mode the headword becomes a link made of 'E-' and a sense
				// index, taken from the sense's value when it holds one, and no audio is shown.
				if (isMultipleEntry())
				{
					int index = sense.isValuePresent() ? (sense.getValue() != null ? ((Sense) sense.getValue()).getSenseIndex() : sense.getSenseIndex()) : sense.getSenseIndex();
					value = "<a href='E-" + index + "'>" + value + "</a>";
				}
				else
				{
					// Looks for audio in the same list the text came from; if that language has no
					// audio value, the first pronunciation's audio file is used instead.
					FieldList list = StringUtils.isNotEmpty(usage) ? sense.getUsageList() : sense.getDomainList();
					audio = audioLinkFor(field, list);

					if (StringUtils.isEmpty(audio))
					{
						PartOfSpeechItem pronunciation = sense.getFirstPronunciation();
						if (pronunciation != null && pronunciation.hasAudioFile())
							audio = audioLink(pronunciation.getAudioFile());
					}
				}

				writeLine(openBlock(field.isVernacular() ? "entry-name-line-main" : "entry-name-line-alt"));
				String name = isSubentry ? "subentry-name" : "entry-name";
				
				// With audio, a one-row table keeps the headword and the speaker icon side by
				// side; the homonym index is written only on the branch without audio.
				if (StringUtils.isNotEmpty(audio))
				{
					output.append("<table style=\"font-size:100%\">");
					output.append("<tr>");

					output.append("<td style=\"padding:0; margin:0;\">");
					
					// The label goes before the first headword only; labelWritten stops it from
					// repeating for later languages.
					if (StringUtils.isNotEmpty(label) && !labelWritten)
					{
						output.append(classSpan("label", label)).append(" ");
						labelWritten = true;
					}
					
					output.append(wrapInSpan(name, field, value));
					output.append("</td>");

					output.append("<td style=\"padding:0; margin:0;\">");
					output.append(classSpan("audio", audio));
					output.append("</td>");

					output.append("</tr>");
					output.append("</table>");
				}
				else
				{
					if (StringUtils.isNotEmpty(label) && !labelWritten)
					{
						output.append(classSpan("label", label)).append(" ");
						labelWritten = true;
					}

					output.append(wrapInSpan(name, field, value));

					if (field.isVernacular() && sense.hasHomonyms())
						writeHomonymIndex(sense);
				}
				
				writeLine(closeBlock());
			}	
		}

		// Recorded after all headword lines, so the next part-of-speech block knows whether to add
		// top padding.
		topPaddingPending = dictionary.needsTopPadding();
	}

	/**
	 * Writes the example sentence for each vernacular language. Its audio comes from the example's
	 * first audio file, or else from the matching audio field. It then writes a block of
	 * translations for every active language that has one. The last two closeBlock calls end the
	 * translation block and then the example block.
	 */
	private void writeExample(ExampleEntry example)
	{
		writeLine(openBlock("example-block"));
		
		for (Language field : (Iterable<Language>) dictionary.getFields())
		{		
			if (!field.isActive() || !field.isVernacular() || field.isAudio())
				continue;
			
			String text = example.getText().get(field);
			if (StringUtils.isNotEmpty(text))
			{
				output.append(openBlock("example-text"));
				// In multiple-entry mode the text gets a leading space and, unless it already ends
				// in '.', '!' or '?', a closing period; in single-entry mode both steps leave it
				// unchanged.
				text = withLeadingSpace(highlightMatches(text));
				String punc = ".";
				text = appendPunctuation(text, punc);
				
				String audio;
				if (example.hasAudioFiles())
					audio = audioLink(((Form) example.getAudioFiles().get(0)).getForm());
				else
					audio = audioLinkFor(field, example.getText());

				if (StringUtils.isNotEmpty(audio))
				{
					output.append("<table style=\"font-size:100%\">");
					output.append("<tr>");

					output.append("<td style=\"padding:0; margin:0;\">");
					output.append(wrapInSpan("example-text", field, text));
					output.append("</td>");

					output.append("<td style=\"padding:0; margin:0;\">");
					output.append(classSpan("audio", audio));
					output.append("</td>");

					output.append("</tr>");
					output.append("</table>");
				}
				else
				{
					output.append(wrapInSpan("example-text", field, text));
				}
					
				output.append(closeBlock());
			}
		}

		writeLine(openBlock("example-translation-block"));
		for (Language field : (Iterable<Language>) dictionary.getFields())
		{		
			if (!field.isActive() || !example.getTranslation().containsRef(field) || field.isAudio())
				continue;
			
			output.append(openLineBlock("example-translation-line", field));
			String text = example.getTranslation().get(field);
			text = withLeadingSpace(highlightMatches(text));
			String punc = ".";
			text = appendPunctuation(text, punc);
			output.append(wrapInSpan("example-translation", field, text));
			output.append(closeBlock());
		}		
		writeLine(closeBlock());
		writeLine(closeBlock());
	}

	/**
	 * Hands each item to its writer by runtime type; items of any other type are skipped.
	 * Relations and variants also get their neighbours, so that a run of same-type items can be
	 * joined into one group; the first item has no previous neighbour and the last has no next.
	 */
	private void writeItems(List items, String cls)
	{
		writeLine(openBlock(cls));

		for (int index = 0; index < items.size(); index++)
		{
			EntryItem item = (EntryItem)items.get(index);

			if (item instanceof ExampleEntry)
				writeExample((ExampleEntry) item);
			else if (item instanceof PlainText)
				writeImage((PlainText) item);
			else if (item instanceof NoteItem)
				writeNote((NoteItem) item);
			else if (item instanceof LabelNode)
				writeCustomField((LabelNode) item);
			else if (item instanceof EntryRelation)
				writeSubentry((EntryRelation) item);
			else if (item instanceof PartOfSpeechItem)
				writePronunciation((PartOfSpeechItem) item);
			else if (item instanceof RelationItem)
			{
				EntryItem previous = previousItem(items, index);
				EntryItem next = nextItem(items, index);
				writeRelation((RelationItem) item, previous, next);
			}
			else if (item instanceof EntryGroup)
			{
				EntryItem previous = previousItem(items, index);
				EntryItem next = nextItem(items, index);
				writeVariant((EntryGroup) item, previous, next);
			}
		}
		
		output.append(closeBlock());
	}

	/**
	 * Wraps each match of the highlight pattern in highlight tags, keeping a leading space, a
	 * trailing space, or one trailing ',', '.' or ')' outside the tags. For example, the match '
	 * cat,' becomes ' <highlight>cat</highlight>,': the prefix ' ' comes from the start, ','
	 * replaces the empty suffix, and trim drops the inner space. Null or empty text, or a missing
	 * pattern, returns the text unchanged.
	 */
	private String highlightMatches(String text)
	{
		if (StringUtils.isNotEmpty(text) && highlightPattern != null)
		{
			Matcher m = highlightPattern.matcher(text);
			StringBuffer sb = new StringBuffer(text.length());
			while (m.find())
			{
				String match = m.group(0);
				String prefix = match.startsWith(" ") ? " " : "";
				String suffix = match.endsWith(" ") ? " " : "";

				if (match.endsWith(","))
				{
					suffix = ",";
					match = StringUtils.left(match, match.length() - 1);
				}
				else if (match.endsWith("."))
				{
					suffix = ".";
					match = StringUtils.left(match, match.length() - 1);
				}
				else if (match.endsWith(")"))
				{
					suffix = ")";
					match = StringUtils.left(match, match.length() - 1);
				}

				m.appendReplacement(sb, Matcher.quoteReplacement(prefix + "<highlight>" + match.trim() + "</highlight>" + suffix));
			}
			m.appendTail(sb);
			text = sb.toString();
		}
		return text;
	}

	private boolean isMultipleEntry()
	{
		return mode == EntryMode.MULTIPLE_ENTRY;
	}

	/**
	 * Picks multiple-entry mode when the result holds more than one sense or, when it has no
	 * senses, more than one entry. setMode clears the output buffer, so the returned HTML holds
	 * only this page.
	 */
	public String renderResult(IndexEntry indexEntry)
	{
		boolean multiple = indexEntry.hasSenses() ? (indexEntry.getSenses().size() > 1) : 		
			 indexEntry.hasEntries() ? (indexEntry.getEntries().size() > 1) : false;
		setMode(multiple ? EntryMode.MULTIPLE_ENTRY : EntryMode.SINGLE_ENTRY);

		beginDocument();
		writeHeader();
		beginContent();

		// When several sub-senses lead to the same entry, the set lets only the first of them
		// write it, so entries keep the order in which they are first seen.
		Set<Sense> senseSet = new HashSet<Sense>();
		if (indexEntry.hasSenses())
		{
			for (SubSense sense2 : (List<SubSense>) indexEntry.getSenses())
			{
				Sense sense = sense2.getEntry();

				if (senseSet.contains(sense))
						continue;
				
				senseSet.add(sense);
				writeEntry(sense);
			}
		}
		else if (indexEntry.hasEntries())
		{
			for (Sense sense : (List<Sense>) indexEntry.getEntries())
			{
				if (senseSet.contains(sense))
						continue;
				
				senseSet.add(sense);
				writeEntry(sense);
			}
		}

		endBody();
		endDocument();
		return output.toString();
	}
	
	/**
	 * Always uses single-entry layout. For HTML output the entry is preceded by the navigation
	 * toolbar and an opening content div, and is followed by the trailer; other output types get
	 * the entry alone.
	 */
	public String renderEntry(Sense sense)
	{
		setMode(EntryMode.SINGLE_ENTRY);
		beginDocument();
		writeHeader();
		beginContent();

		if (getOutputType() == OutputType.HTML)
		{
			writeNavigationToolbar(sense);
			writeLine("<div id=\"content\">");
		}
		
		writeEntry(sense);

		if (getOutputType() == OutputType.HTML)
			writeLine(getTrailer());

		endBody();
		endDocument();
		return output.toString();
	}
	
	/**
	 * Renders a list of entries in multiple-entry mode, in list order, with no duplicate check.
	 */
	public String renderEntries(List senses)
	{
		setMode(EntryMode.MULTIPLE_ENTRY);
		beginDocument();
		writeHeader();
		beginContent();
		
		for (Sense sense : (List<Sense>) senses)
			writeEntry(sense);
		
		endBody();
		endDocument();
		return output.toString();
	}
	
	/**
	 * Loads the about text, turns image file names into URLs, and writes each line as its own div,
	 * with a blank line becoming a half-height spacer. The buffer is cleared directly because this
	 * page does not go through setMode, so the mode stays as the last render left it.
	 */
	public String renderAbout(String fileName)
	{
		final String content = resolveImages(loadResource(fileName, "about"));
		// Splits on newlines together with any carriage returns before them, so both line-ending
		// styles work.
		String[] paragraphs = content.split("[\r]*\n");
		
		output.setLength(0);
		beginDocument();
		writeHeader();
		writeLine("<body class=\"about\">");
		for (String paragraph : paragraphs)
		{
			if (StringUtils.isEmpty(paragraph))
				writeLine("<div style='line-height:50%'>&nbsp;</div>");
			else
				writeLine("<div>" + paragraph + "</div>");
		}
		endBody();
		endDocument();
		return output.toString();
	}
	
	/**
	 * Styles are embedded in a style element when inline styles are on, and otherwise linked from
	 * a fixed stylesheet path.
	 */
	private void writeHeader()
	{
		writeDocType();
		writeMetaTags();
		writeJsTags();
	
		if (isInlineStyles())
			writeStylesheetBlock();
		else			
			writeLine("<link rel=\"stylesheet\" href=\"css/stylesheet.css\" type=\"text/css\" />");
		
		endHead();
	}

	private void writeStylesheetBlock()
	{
		writeLine("<style type=\"text/css\">");
		writeStyles();
		writeLine("</style>");		
	}

	/**
	 * Writes each sub-sense in turn: an optional part-of-speech line, the items placed before the
	 * glosses, the glosses with their number, bullet and part-of-speech prefix, then the items
	 * after. The parent's numbering class decides whether the part of speech gets its own line or
	 * sits inline before each numbered gloss.
	 */
	private void writeSenses(List senses, Sense parent)
	{
		SenseNumbering senseNumbering = parent.classifySenseNumbering();
		// Declared outside the loop, so once a sense switches it to the indented class, the items
		// of later senses use that class too.
		String block = "fields-block";

		for (int index = 0; index < senses.size(); index++)
		{
			SubSense sense = (SubSense)senses.get(index);
			if (isMultipleEntry())
				writeLine(openBlockIf("sense-block-multiple", true));
			else
				writeLine(openBlockIf("sense-block-single", true));
			
			// A lone sense gets no number; when there is more than one, each sense shows its own.
			String num = senses.size() > 1 ? sense.getNumber() : "";

			// With no sense numbers, or with one part of speech over many numbers, the part of
			// speech gets its own line. The first sense shows it unless it has already been shown;
			// a later sense shows it only when its text differs from the previous sense's.
			if ((senseNumbering == SenseNumbering.NO_SENSE_NUMBER || 
				 senseNumbering == SenseNumbering.ONE_PART_OF_SPEECH_MANY_SENSE_NUMBERS) &&
				(num.equals("") || num.equals("1")))
			{
				if (index == 0)
				{
					if (!partOfSpeechShown)
						writePartOfSpeech(sense.getPartOfSpeech(), parent);
				}
				else
				{
					SubSense previous = (SubSense) senses.get(index - 1);
					if (sense.getPartOfSpeech().hasText() && !sense.getPartOfSpeech().getText().equals(previous.getPartOfSpeech().getText()))
						writePartOfSpeech(sense.getPartOfSpeech(), parent);
				}
			}

			String number = num.equals("") ? "" : classSpan("sense-number", num) + "&nbsp;";
			String partOfSpeech = "";

			// Every gloss line gets a bullet, placed after the number when there is one.
			number += classSpan("bullet", "&bull;") + "&nbsp;";

			// With a part of speech per sense number, the text gets a closing period if it lacks
			// one and goes inline, so 'n' becomes 'n.' before the first gloss.
			if (senseNumbering == SenseNumbering.PART_OF_SPEECH_PER_SENSE_NUMBER && 
					sense.getPartOfSpeech().hasText())
			{
				partOfSpeech = sense.getPartOfSpeech().getText();

				if (!partOfSpeech.endsWith("."))
					partOfSpeech = partOfSpeech + ".";
				
				partOfSpeech = classSpan("part-of-speech", partOfSpeech + "&nbsp;");
			}

			if (sense.hasItemsBefore())
				writeItems(sense.getItemsBefore(), block);			

			writeLine(openBlock("gloss-block"));

			int glossCount = 0;
			String glosses = "";
			Language field = null;		

			// Only the first gloss carries the number, bullet and part of speech, which are
			// cleared after it; field tracks the language of the last gloss written.
			for (Language language : (Iterable<Language>) dictionary.getFields())
			{
				if (!language.isActive() || language.isAudio())
					continue;
				
				String gloss = sense.getGloss(language);

				gloss = highlightMatches(gloss);
				
				if (!StringUtils.isNotEmpty(gloss))
					continue;

				// From the second gloss on, multiple-entry mode adds a ';' separator unless the
				// text so far ends in '.', '?' or '!' just before a closing span. The second gloss
				// also opens an indented block for the rest, which is empty text in multiple-entry
				// mode. glossCount counts these extra glosses and decides below whether that block
				// needs closing.
				if (StringUtils.isNotEmpty(glosses))
				{
					if (isMultipleEntry())
					{
						gloss = " " + gloss;

						if (!(glosses.endsWith(".</span>") ||
							  glosses.endsWith("?</span>") ||
							  glosses.endsWith("!</span>")))
							glosses += wrapInSpan("gloss", field, ";");
					}

					if (glossCount == 0)						
					{
						if (senseNumbering == SenseNumbering.NO_SENSE_NUMBER)
							glosses += openBlock("gloss-block-indent");
						else
						{
							glosses += openBlock("gloss-block-indent-more");
							block = "fields-block-indent";
						}
					}

					glossCount++;
				}

				glosses += openLineBlock("gloss-line", language);
				glosses += number + partOfSpeech + wrapInSpan("gloss", language, gloss);
				glosses += closeBlock();

				field = language;
				number = "";
				partOfSpeech = "";
			}

			// Multiple-entry layout ends the glosses with a period in the class of the last gloss
			// language; with no glosses, field is null and the period gets the bare class.
			if (isMultipleEntry() &&
				!(glosses.endsWith(".</span>") ||
				  glosses.endsWith("?</span>") ||
				  glosses.endsWith("!</span>")))
			{
				glosses += wrapInSpan("gloss", field, ".");
			}

			output.append(glosses);
			
			if (glossCount > 0)
				output.append(closeBlock());
			
			writeLine(closeBlock());

			if (sense.hasItemsAfter())
				writeItems(sense.getItemsAfter(), block);

			writeLine(closeBlockIf(true));
		}
	}
	
	/**
	 * Writes the part-of-speech line when it has text. The line gets top padding when the parent
	 * has definitions or the headwords asked for it, and the pending flag is then cleared. The
	 * shown flag is set even when the text is empty.
	 */
	private void writePartOfSpeech(CitationItem citation, Sense parent)
	{
		if (citation.hasText())
		{
			boolean multiple = parent.hasDefinitions();			
			String cls = "part-of-speech-block";
			
			if (multiple || topPaddingPending)
			{
				cls += " top-padding";
				topPaddingPending = false;
			}
			
			writeLine(openBlock(cls));
			
			String text = withLeadingSpace(citation.getText());
			String punc = ".";
			
			text = appendPunctuation(text, punc);
			output.append(classSpan("part-of-speech", text));

			writeLine(closeBlock());
		}
		
		partOfSpeechShown = true;
	}
	
	/**
	 * Only in multiple-entry mode: adds punc unless the text already ends in '.', '!' or '?',
	 * either bare or just before a closing span. For example, 'dog' becomes 'dog.', while 'Stop!'
	 * is kept as it is.
	 */
	private String appendPunctuation(String text, String punc)
	{
		if (isMultipleEntry() &&
				!(text.endsWith(".") || text.endsWith("!") || text.endsWith("?") ||
						text.endsWith(".</span>") || text.endsWith("!</span>") || text.endsWith("?</span>")))
			text = text + punc;
		
		return text;
	}

	/**
	 * Writes a configured custom field, with its label either on its own line above or inline
	 * before the first value. It then writes one line for each active non-audio language that has
	 * a value. Each value is wrapped in the field's before-item and after-item properties before
	 * punctuation is added.
	 */
	private void writeCustomField(LabelNode field)
	{
		FieldConfig customField = getFieldByName(ComponentType.CUSTOM_FIELD, field.getName());
		if (!isEnabled(customField))
			return;
		
		String label = customField.getLabel(languageCode);
		boolean showLabel = StringUtils.isNotEmpty(label);
		boolean labelBeside = customField.isLabelBeside();

		writeLine(openBlock("field-block"));

		if (showLabel && !labelBeside)
		{
			label = withLeadingSpace(label);
			output.append(openBlock("label-line"));
			output.append(classSpan("label", label));
			output.append(closeBlock());
			showLabel = false;
		}

		for (Language langauge : (Iterable<Language>) dictionary.getFields())
		{
			if (!langauge.isActive() || !field.getValues().containsRef(langauge) || langauge.isAudio())
				continue;			
			
			output.append(openBlock("field-line"));
			
			if (showLabel && labelBeside)
			{
				label = label + " ";
				output.append(classSpan("label", label));
				showLabel = false;
			}

			String text = field.getValues().get(langauge);

			text = withLeadingSpace(highlightMatches(text));

			String punc = ".";
			text = customField.getProperties().getProperty("before-item") + text + customField.getProperties().getProperty("after-item");
			text = appendPunctuation(text, punc);
			
			output.append(classSpan(fieldClass(field.getName(), langauge), text));
			output.append(closeBlock());
		}
	
		writeLine(closeBlock());
	}

	/**
	 * Uses the same layout as writeCustomField, for a configured note type; noteClass supplies the
	 * class, so scientific names share one class whatever their language.
	 */
	private void writeNote(NoteItem note)
	{
		FieldConfig noteField = getFieldByName(ComponentType.NOTE, note.getType());
		if (!isEnabled(noteField))
			return;

		String label = noteField.getLabel(languageCode);
		boolean showLabel = StringUtils.isNotEmpty(label);
		boolean labelBeside = noteField.isLabelBeside();

		writeLine(openBlock("note-block"));

		if (showLabel && !labelBeside)
		{
			label = withLeadingSpace(label);
			output.append(openBlock("label-line"));
			output.append(classSpan("label", label));
			output.append(closeBlock());
		}

		for (Language language : (Iterable<Language>) dictionary.getFields())
		{
			if (!language.isActive() || !note.getValues().containsRef(language) || language.isAudio())
				continue;

			output.append(openBlock("note-line"));

			if (showLabel && labelBeside)
			{
				label = label + " ";
				output.append(classSpan("label", label));
				showLabel = false;
			}

			String text = note.getValues().get(language);

			text = withLeadingSpace(highlightMatches(text));

			String punc = ".";
			text = noteField.getProperties().getProperty("before-item") + text + noteField.getProperties().getProperty("after-item");
			text = appendPunctuation(text, punc);

			output.append(classSpan(noteClass(note.getType(), language), text));
			output.append(closeBlock());
		}

		writeLine(closeBlock());
	}

	/**
	 * Multiple-entry mode runs pieces together inline, so each piece gets a leading space there;
	 * single-entry text is left as it is.
	 */
	private String withLeadingSpace(String text)
	{
		if (isMultipleEntry())
			text = " " + text;
		return text;
	}

	/**
	 * Writes one cross-reference to its resolved target entry, linked by sense index and followed
	 * by any homonym index. Consecutive relations of the same type form a group: only the first
	 * opens the block and the label, later ones are joined to it, and only the last closes the
	 * block, or adds a period in multiple-entry mode.
	 */
	private void writeRelation(RelationItem relation, EntryItem previous,
			EntryItem next)
	{
		Object value = relation.getResolved();
		if (value == null)
			return;
		
		FieldConfig field = getFieldByName(ComponentType.RELATION, relation.getType());
		if (!isEnabled(field))
			return;
		
		String label = field.getLabel(languageCode);
		boolean showLabel = StringUtils.isNotEmpty(label);
		boolean labelBeside = field.isLabelBeside();

		// The target may be an entry or a sub-sense, in which case the sub-sense's entry is used;
		// any other target leaves the key empty and writes no link.
		Sense targetSense = null;
		if (value instanceof Sense)
			targetSense = (Sense)value;
		else if (value instanceof SubSense)
			targetSense = ((SubSense)value).getEntry();
		
		String key = "";
		int senseNumber = -1;
		if (targetSense != null)
		{
			// Shows the target's text in the primary field, falling back to its preferred text.
			key = targetSense.getDisplayText(dictionary.getPrimaryField());
			if (StringUtils.isEmpty(key))
				key = targetSense.getPreferredText();
			senseNumber = targetSense.getSenseIndex();
		}

		// A relation belongs to a group when the previous item is a listed relation of the same
		// type, and is not last when the next item has the same type. For example, with three
		// synonyms A, B and C in single-entry mode and the label beside: A opens the block, its
		// line and the label; B and C each add ', ' into that line; C, with no same-type next
		// item, closes the line and the block.
		boolean isPartOfGroup = previous instanceof RelationItem &&
				((RelationItem)previous).getType().equals(relation.getType()) &&
				((RelationItem) previous).isListed();

		boolean multipleRightChild = next instanceof RelationItem &&
				((RelationItem)next).getType().equals(relation.getType());

		if (!isPartOfGroup)
		{
			output.append(openBlock("relation-block"));
			
			if (showLabel && !labelBeside)
			{
				label = withLeadingSpace(label);
				output.append(openBlock("label-line"));
				output.append(classSpan("label", label));
				output.append(closeBlock());
				showLabel = false;
			}
		}

		// In multiple-entry mode group members are separated by ', ' and a first member by a
		// space; in single-entry mode only a beside-label group uses commas, since the other
		// members get their own lines.
		if (isMultipleEntry())
		{
			if (isPartOfGroup)
				output.append(", ");
			else
				output.append(" ");
		}
		else if (isPartOfGroup && labelBeside)
			output.append(", ");
				
		if (!(isPartOfGroup && labelBeside))
			output.append(openBlock("relation-line"));

		if (!isPartOfGroup && showLabel && labelBeside)
		{
			label = label + " ";
			output.append(classSpan("label", label));
		}

		if (senseNumber >= 0)
			output.append("<a href='E-").append(senseNumber).append("'>");

		output.append(wrapInSpan("relation-text", dictionary.getPrimaryField(), key));

		if (targetSense != null && targetSense.hasHomonyms())
			writeHomonymIndex(targetSense);

		if (senseNumber >= 0)
			output.append("</a>");

		if (!multipleRightChild)
		{
			if (isMultipleEntry())
			{
				output.append(".");
			}
			else
			{
				output.append(closeBlock());
				output.append(closeBlock());
			}
		}
		else if (!labelBeside)
			output.append(closeBlock());
	}

	/**
	 * These return null past the end and before the start of the list, which the grouping checks
	 * treat as having no neighbour.
	 */
	private EntryItem nextItem(List items, int index)
	{
		return index == items.size() - 1 ? null : (EntryItem)items.get(index + 1);
	}

	private EntryItem previousItem(List items, int index)
	{
		return index == 0 ? null : (EntryItem)items.get(index - 1);
	}
	
	/**
	 * Writes a pronunciation only when it has audio or non-blank attributes. The audio comes from
	 * the first audio file, or else from the first attribute in an audio language. Each non-audio
	 * attribute adds its text in square brackets, and in multiple-entry mode each one also puts
	 * two more non-breaking spaces at the front.
	 */
	private void writePronunciation(PartOfSpeechItem pronunciation)
	{
		FieldConfig field = getFieldByType(ComponentType.PRONUNCIATION);
		if (!isEnabled(field))
			return;
		
		boolean showAudio = pronunciation.hasAudioFiles() || pronunciation.getAttributes().hasAudio();
		boolean showDialects = pronunciation.hasNonBlankAttribute();
		
		if (!showAudio && !showDialects)
			return;

		writeLine(openBlock("pronunciation-block"));

		String audio = null;
		if (showAudio)
		{
			if (pronunciation.hasAudioFiles())
				audio = audioLink(((Form) pronunciation.getAudioFiles().get(0)).getForm());
			else
			{
				for (FieldValue f : (Iterable<FieldValue>) pronunciation.getAttributes())
				{
					Language language = f.getLanguage();
					if (language != null && language.isAudio())
					{
						audio = audioLink(f.getText());
						break;
					}
				}
			}
		}
		
		String text = "";
		if (showDialects)
		{
			for (FieldValue f : (Iterable<FieldValue>) pronunciation.getAttributes())
			{
				if (!f.getLanguage().isAudio())
				{
					text += "[" + f.getText() + "]";
					if (isMultipleEntry())
						text = "&nbsp;&nbsp;" + text;
				}
			}
		}
		
		if (StringUtils.isNotEmpty(audio))
		{
			output.append("<table style=\"font-size:100%\">");
			output.append("<tr>");
			output.append("<td style=\"padding:0; margin:0;\">");
			output.append(classSpan("prononciation", text));
			output.append("</td>");
			output.append("<td style=\"padding:0; margin:0;\">");
			output.append(classSpan("audio", audio));
			output.append("</td>");
			output.append("</tr>");
			output.append("</table>");
		}	
		else			
			output.append(classSpan("prononciation", text));

		writeLine(closeBlock());
	}

	/**
	 * Finds the value of the audio field paired with this language and turns it into an icon link,
	 * or an empty string when there is none.
	 */
	private String audioLinkFor(Language field, FieldList list)
	{
		String fileName = findFieldValue(field, list);
		return audioLink(fileName);
	}

	/**
	 * Builds a speaker-icon link to 'A-' plus the encoded file name, with a white or sepia icon
	 * for the Dark and Sepia themes and a black one otherwise. A non-breaking space goes before it
	 * except in FLEX_XHTML mode. Empty or null input gives an empty string, which callers test to
	 * decide whether to use the two-column table.
	 */
	private String audioLink(String url)
	{
		if (StringUtils.isNotEmpty(url))
		{
			String target = getSettings().getTheme();
			String icon = "audio_black_72x72.png";
			if (target.equals("Dark"))
				icon = "audio_white_72x72.png";
			else if (target.equals("Sepia"))
				icon = "audio_sepia_72x72.png";				
			
			String result = dictionary.getMode() == OutputFormat.FLEX_XHTML ? "" : "&nbsp;"; 
			result += "<a href='A-" + StringUtils.encodeUrl(url) + "'>";
			result += "<img src=\"" + icon + "\" class=\"audio\" /></a>";
			return result;
		}
		return "";
	}

	/**
	 * The class is 'field-' plus the language code, for example 'field-en'.
	 */
	private String fieldClass(String prefix, Language field)
	{
		return "field-" + field.getCode();
	}

	/**
	 * Notes of type scientific-name, in any letter case, share one class; other notes get 'note-'
	 * plus the language code.
	 */
	private String noteClass(String type, Language field)
	{
		if (type.equalsIgnoreCase("scientific-name"))
			return "scientific-name";
		return "note-" + field.getCode();
	}

	private String variantClass(Language field)
	{
		return "variant-" + field.getCode();
	}

	/**
	 * Writes the entry's homonym number as superscript when the settings ask for it, and as
	 * subscript otherwise.
	 */
	private void writeHomonymIndex(Sense sense)
	{
		if (sense != null)
		{
			int homonymIndex = sense.getHomonymIndex();
			HomonymFormat homonymFormat = getSettings().getHomonymFormat();
			switch (homonymFormat)
			{
				case SUPERSCRIPT : output.append(classSpan("entry-homonym-index", "<sup>" + homonymIndex + "</sup>")); break;
				default : output.append(classSpan("entry-homonym-index", "<sub>" + homonymIndex + "</sub>")); break;
			}
		}
	}

	/**
	 * Changing the mode also empties the shared output buffer, so each render starts fresh; it
	 * must be called before anything is written.
	 */
	private void setMode(EntryMode mode)
	{
		this.mode = mode;
		output.setLength(0);
	}

	/**
	 * Empty or null text turns highlighting off; flags are the standard Pattern flags, such as
	 * case-insensitive matching. An invalid regex makes Pattern.compile throw.
	 */
	public void setHighlightPattern(String text, int flags)
	{
		highlightRegex = text;
		if (StringUtils.isNotEmpty(highlightRegex))
			highlightPattern = Pattern.compile(highlightRegex, flags);
		else
			highlightPattern = null;
	}
	
	public void setAudioFileNames(List files)
	{
		audioFileNames = files;
	}

	/**
	 * Must be set before any render, since settings, fields and styles are all read through it.
	 */
	public void setDictionary(LexiconModel dictionary)
	{
		this.dictionary = dictionary;
	}

	/**
	 * Pictures are shown only in single-entry mode with the illustrations setting on, at a fixed
	 * width of 200px, and the source is written as given.
	 */
	private void writeImage(PlainText image)
	{
		Project settings = getSettings();
		
		if (settings.getSettings().getBoolean("show-illustrations"))
		{
			String src = image.getSource();
			
			if (isSingleEntry())
			{
				output.append(openBlock("image-block"));
				output.append("<img src='").append(src).append("' width='200px' />");
				output.append(closeBlock());
			}
		}
	}

	/**
	 * A hint holds prebuilt entry HTML. Each audio-link element is swapped for this renderer's own
	 * icon link, and the homonym offset is set to match the configured format: superscript moves
	 * it up, and any other format moves it down.
	 */
	private void writeRawEntry(Sense sense)
	{
		String contents = sense.getHint();

		if (contents.contains("audio-link"))
		{
			Pattern pattern = Pattern.compile("<audio-link src=\"(.*?)\"/>");
			StringBuffer sb = new StringBuffer(contents.length());
			Matcher m = pattern.matcher(contents);
			while (m.find())
			{
				String audio = m.group(1);
				m.appendReplacement(sb, Matcher.quoteReplacement(audioLink(audio)));
			}
			m.appendTail(sb);
			contents = sb.toString();
		}
		
		switch (getSettings().getHomonymFormat())
		{
			case SUPERSCRIPT : contents = contents.replace("top:0.3em;", "top:-0.6em;"); break;
			default : contents = contents.replace("top:-0.6em;", "top:0.3em;"); break;
		}

		writeLine(contents);
	}

	/**
	 * Writes a nested entry only in single-entry mode, and only for first-level, linked
	 * subentries. Its type comes from the complex-form-type trait or, failing that, the
	 * variant-type trait, and selects a configuration. A hidden configuration suppresses the
	 * subentry, while having no configuration at all renders it without a label. A label set to
	 * sit above gets its own line; otherwise it is passed to writeEntryBody to appear before the
	 * first headword.
	 */
	private void writeSubentry(EntryRelation subentry)
	{
		if (!isSingleEntry() || subentry.getDepth() != 1 || !subentry.isLinked())
			return;		

		String typeName = subentry.getTraits().getValue("complex-form-type");	
		boolean isComplex = StringUtils.isNotEmpty(typeName);
		String label = null;
		FieldConfig field = null;

		if (isComplex)
			field = getFieldByName(ComponentType.COMPLEX, typeName);
		else
		{
			typeName = subentry.getTraits().getValue("variant-type");
			if (StringUtils.isNotEmpty(typeName))
				field = getFieldByName(ComponentType.VARIANT, typeName);
		}
			
		if (field != null)
		{
			if (!field.isVisible())
				return;

			label = field.getLabel(languageCode);
		}
		
		output.append(openBlock("subentry-block"));

		if (field != null && field.isLabelAbove() && StringUtils.isNotEmpty(label))
		{
			label = withLeadingSpace(label);
			output.append(openBlock("label-line"));
			output.append(classSpan("label", label));
			output.append(closeBlock());
			label = null;
		}

		writeEntryBody(subentry.getEntry(), true, label);

		output.append(closeBlock());
	}

	/**
	 * Writes variant forms with the same grouping as writeRelation, except that neighbours form
	 * one group when they resolve to the very same configuration object. Dialect traits are joined
	 * with ', ' and shown in parentheses after the first written value only, so the dialects North
	 * and Coast give ' (North, Coast)'.
	 */
	private void writeVariant(EntryGroup variant, EntryItem previous,
			EntryItem next)
	{
		FieldConfig group = getVariantField(variant);
		if (!isEnabled(group))
			return;

		FieldConfig prevGroup = (previous instanceof EntryGroup) ? getVariantField((EntryGroup)previous) : null;
		FieldConfig nextGroup = (next instanceof EntryGroup) ? getVariantField((EntryGroup)next) : null;
		boolean isPartOfGroup = (group == prevGroup);
		boolean multipleRightChild = (group == nextGroup);
		String label = isPartOfGroup ? "" : group.getLabel(languageCode);			
		boolean showLabel = StringUtils.isNotEmpty(label);
		boolean labelBeside = group.isLabelBeside();

		if (!isPartOfGroup)
		{
			writeLine(openBlock("field-block"));
			if (showLabel && !labelBeside)
			{
				label = withLeadingSpace(label);
				output.append(openBlock("label-line"));
				output.append(classSpan("label", label));
				output.append(closeBlock());
				showLabel = false;
			}
		}

		String dialectText = "";
				
		for (Trait trait : variant.getTraits())
		{
			if (trait.getName().equalsIgnoreCase("dialect") || 
					trait.getName().equalsIgnoreCase("dialects"))
			{
				if (!dialectText.isEmpty())
					dialectText += ", ";
				dialectText += trait.getValue();
			}
		}
		
		for (Language field : (Iterable<Language>) dictionary.getFields())
		{
			if (!field.isActive() || !variant.getValues().containsRef(field) || field.isAudio())
				continue;			
		
			// Within a beside-label group, values continue on the open line after a comma;
			// otherwise each value gets its own line, which is left open only while more members
			// of a beside-label group follow.
			if (isPartOfGroup && labelBeside)
				output.append(", ");
			else
				output.append(openBlock("field-line"));

			if (showLabel && labelBeside)
			{
				label = label + " ";
				output.append(classSpan("label", label));
				showLabel = false;
			}

			String text = variant.getValues().get(field);

			text = withLeadingSpace(highlightMatches(text));

			String punc = ".";
			text = group.getProperties().getProperty("before-item") + text + group.getProperties().getProperty("after-item");
			text = appendPunctuation(text, punc);

			output.append(classSpan(variantClass(field), text));
			
			if (StringUtils.isNotEmpty(dialectText))
			{
				output.append(" (").append(dialectText).append(")");
				dialectText = "";
			}
			
			if (!(multipleRightChild && labelBeside))
				output.append(closeBlock());
		}

		// The last member of a group ends it with a period in multiple-entry mode, or with the
		// field block's closing div in single-entry mode.
		if (!multipleRightChild)
		{
			if (isMultipleEntry())
			{
				output.append(".");
			}
			else
				output.append(closeBlock());
		}
	}

	/**
	 * The paradigm trait names the variant configuration; without one, the '(Default)' variant
	 * configuration is used.
	 */
	private FieldConfig getVariantField(EntryGroup group)
	{
		String paradigm = group.getTraits().getValue("paradigm");
		if (StringUtils.isNotEmpty(paradigm))
			return getFieldByName(ComponentType.VARIANT, paradigm);
		return getFieldByName(ComponentType.VARIANT, "(Default)");
	}

	private Project getSettings()
	{
		return dictionary.getConfig();
	}

	private FieldConfig getFieldByType(ComponentType fieldType)
	{
		return getSettings().getFieldConfigs().findByType(fieldType);
	}

	private FieldConfig getFieldByName(ComponentType fieldType, String name)
	{
		return getSettings().getFieldConfigs().findByTypeAndName(fieldType, name);
	}

	/**
	 * Matches by file name alone, ignoring folders and letter case, and returns the base URL
	 * joined to the stored name with its path. Returns null when there are no names, the input is
	 * empty, or nothing matches.
	 */
	private String findAudioFile(String fileName)
	{
		if (audioFileNames != null && StringUtils.isNotEmpty(fileName))
		{
			fileName = StringUtils.getFileName(fileName);
			for (String name : (List<String>)audioFileNames) 
			{
				if (StringUtils.getFileName(name).equalsIgnoreCase(fileName))
					return getBaseUrl() + "/" + name;
			}
		}
		return null;
	}

	/**
	 * Picks the first active audio language whose code starts with the given language's base code
	 * and returns the list's value for it, or null when there is none.
	 */
	private String findFieldValue(Language field, FieldList list)
	{
		for (Language f : (Iterable<Language>) dictionary.getFields())
		{
			if (f.isActive() && f.isAudio() && f.getCode().startsWith(field.getBaseCode()))
				return list.get(f);
		}
		return null;
	}

	/**
	 * Writes a top bar with first and previous buttons, the entry's title, then next and last
	 * buttons. First and last appear together when either of their links is set, and previous and
	 * next work the same way.
	 */
	private void writeNavigationToolbar(Sense sense)
	{		
		boolean navStart = StringUtils.isNotEmpty(firstEntryLink) || StringUtils.isNotEmpty(lastEntryLink);
		boolean navEnd = StringUtils.isNotEmpty(previousEntryLink) || StringUtils.isNotEmpty(nextEntryLink);

		writeLine("<div id=\"toolbar-top\">");

		writeLine("<div class=\"navigation-top\">");

		if (navStart)
		{
			output.append("  ");
			BaseRenderer.appendButton(output, "button", "<a href='" + firstEntryLink + "' title='" + BaseRenderer.translate("Navigation_First_Entry") + "'>&nbsp;&lt;&lt;&nbsp;</a>");
			output.append(BaseRenderer.BUTTON_END);
		}
		
		if (navEnd)
		{
			output.append("  ");
			BaseRenderer.appendButton(output, "button", "<a href='" + previousEntryLink + "' title='" + BaseRenderer.translate("Navigation_Previous_Entry") + "'>&nbsp;&nbsp;&lt;&nbsp;&nbsp;</a>");
			output.append(BaseRenderer.BUTTON_END);
		}
		
		output.append("  ");
		writeLine("<span id=\"title\">" + sense.getPreferredText() + "</span>");

		if (navEnd)
		{			
			output.append("  ");
			BaseRenderer.appendButton(output, "button", "<a href='" + nextEntryLink + "' title='" + BaseRenderer.translate("Navigation_Next_Entry") + "'>&nbsp;&nbsp;&gt;&nbsp;&nbsp;</a>");
			output.append(BaseRenderer.BUTTON_END);
		}
		
		if (navStart)
		{			
			output.append("  ");
			BaseRenderer.appendButton(output, "button", "<a href='" + lastEntryLink + "' title='" + BaseRenderer.translate("Navigation_Last_Entry") + "'>&nbsp;&gt;&gt;&nbsp;</a>");
			output.append(BaseRenderer.BUTTON_END);
		}

		writeLine("</div>");
		writeLine("</div>");		
	}

	/**
	 * The toolbar is fixed at the top with a high z-index, and the content's 80px top margin keeps
	 * the entry clear of it; the content is centred and at most 800px wide.
	 */
	private void writeToolbarCss(StringBuilder sb)
	{
		appendLine(sb, "");		
		appendLine(sb, "#toolbar-top {");
		appendLine(sb, "    background: #FAFAFA;");
		appendLine(sb, "    border-bottom: 1px solid #DDD;");
		appendLine(sb, "    -moz-box-shadow: 0 5px 5px -5px #CCC;");
		appendLine(sb, "    -webkit-box-shadow: 0 5px 5px -5px #CCC;");
		appendLine(sb, "    box-shadow: 0 5px 5px -5px #CCC;");
		appendLine(sb, "    top: 0px;");
		appendLine(sb, "    width: 100%;");
		appendLine(sb, "    position: fixed;");
		appendLine(sb, "    z-index: 2000;");
		appendLine(sb, "    text-align: center;");
		appendLine(sb, "}");
		appendLine(sb, "#content {");
		appendLine(sb, "    max-width: 800px;");
		appendLine(sb, "    height: auto;");
		appendLine(sb, "    padding-left: 5%;");
		appendLine(sb, "    padding-right: 5%;");
		appendLine(sb, "    margin: 80px auto 150px;");
		appendLine(sb, "}");
		appendLine(sb, ".navigation-top {");
		appendLine(sb, "    text-align: center;");
		appendLine(sb, "    padding-top: 16px;");
		appendLine(sb, "    padding-bottom: 10px;");
		appendLine(sb, "}");
		appendLine(sb, ".button {");
		appendLine(sb, "    -webkit-border-radius: 4px;");
		appendLine(sb, "    -moz-border-radius: 4px;");
		appendLine(sb, "    border-radius: 4px;");
		appendLine(sb, "    border: solid 1px #CCCCCC;");
		appendLine(sb, "    background: #F0F0F0;");
		appendLine(sb, "    padding: 2px;");
		appendLine(sb, "    margin-left: 2px;");
		appendLine(sb, "    margin-right: 2px;");
		appendLine(sb, "    text-decoration: none;");
		appendLine(sb, "    color: #808080;");
		appendLine(sb, "    font-family: Arial, Helvetica, sans-serif;");
		appendLine(sb, "    font-weight: bold;");
		appendLine(sb, "    cursor: pointer;");
		appendLine(sb, "}");
		appendLine(sb, ".button:hover {");
		appendLine(sb, "    background: #DDDDDD;");
		appendLine(sb, "}");
		appendLine(sb, ".button a:link, .button a:visited {");
		appendLine(sb, "    text-decoration: none;");
		appendLine(sb, "    color: #808080;");
		appendLine(sb, "\t font-weight: bold;");
		appendLine(sb, "}");
		appendLine(sb, ".selectable {");
		appendLine(sb, "    cursor: pointer;");
		appendLine(sb, "}");
	}

	/**
	 * Replaces the tag pair only when both the opening and the closing tag are present; otherwise
	 * the content is returned unchanged.
	 */
	private String replaceTag(String content, String tag, String start, String end)
	{
		String openTag = "<" + tag + ">";
		String closeTag = "</" + tag + ">";

		if (!(content.contains(openTag) && content.contains(closeTag)))
			return content;

		return content.replace(openTag, start).replace(closeTag, end);
	}

	/**
	 * Binds a question or exclamation mark to the word before it with a non-breaking space, and
	 * turns highlight tags into highlight spans.
	 */
	private String highlightText(String text)
	{
		text = replaceTag(text.replace(" ?", "&nbsp;?").replace(" !", "&nbsp;!"), 
				"highlight", "<span class='highlight'>", "</span>");

		// Keep a leading hyphenated part from being wrapped
		if (text.startsWith("-"))
		{

			// Wraps the leading part, up to the first space or tag, whichever comes first, in a
			// no-wrap span. For example, '-ing form' has a space at index 4 and no tag, so '-ing'
			// is wrapped and ' form' follows it.
			int space = text.indexOf(" ");
			int tag = text.indexOf("<");
			
			if (space < 0 && tag < 0)
				text = "<span style=\"white-space: nowrap;\">" + text + "</span>";
			else if (space < 0)
				text = "<span style=\"white-space: nowrap;\">" + 
						text.substring(0, tag) + "</span>" + text.substring(tag);
			else if (tag < 0)
				text = "<span style=\"white-space: nowrap;\">" + 
						text.substring(0, space) + "</span>" + text.substring(space);
			else 
			{
				int pos = Math.min(space, tag);
				text = "<span style=\"white-space: nowrap;\">" + 
						text.substring(0, pos) + "</span>" + text.substring(pos);
			}
		}

		return text;
	}
}
