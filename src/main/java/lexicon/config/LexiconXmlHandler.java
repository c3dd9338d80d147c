/*
 * Fills a LexiconModel from a SAX-parsed XML configuration. startElement opens a context from
 * attributes: the current audio file, field, index or stylesheet. endElement applies the element's
 * text to that context and clears it. Text properties and features from the base handler are
 * routed to the gloss index of the current writing system. endDocument then adds a summary gloss
 * when none was named and moves the omit-items settings into each index. setLexicon must run
 * before parsing, since nearly every step dereferences the lexicon.
 */
package lexicon.config;

import app.catalog.Stylesheet;
import app.catalog.Volume;

import util.StringUtils;

import java.util.EnumSet;

import app.language.Language;
import app.language.TransformMode;

import org.xml.sax.Attributes;

import app.style.ComponentType;
import app.style.FieldConfig;
import app.style.MatchType;
import app.style.Movement;
import app.style.OutputFormat;
import app.style.SensesPlacement;

import dict.index.IndexBuilder;
import dict.index.LexiconModel;

import app.config.AppConfigHandler;
import app.settings.SettingsStore;

public class LexiconXmlHandler extends AppConfigHandler
{
  /**
   * The current fields are set by their start tag and reset to null by their end tag, so child
   * elements that arrive outside their parent are skipped.
   */
  private FieldConfig currentField;
  private LexiconModel lexicon;
  private Volume currentFile = null;
  private Stylesheet currentStylesheet = null;
  private IndexBuilder currentIndex = null;
  
  // Moves a lexicon-wide setting into the options of every index.
  private void applyOmitOption(String key)
  {
    // The value is read once, copied into every gloss index, and the key is then removed so the
    // setting no longer holds lexicon-wide.
    String value = getLexicon().getConfig().getSettings().getValue(key);
    
    for (IndexBuilder index : getLexicon().getGlosses()) {
      index.getOptions().put(key, value);
    }
    getLexicon().getConfig().getSettings().remove(key);
  }
  


  @Override
  protected void applyTextProperty(String property, String value)
  {
    // The base handler processes the property first, and the lexicon-specific handling is added
    // after it.
    super.applyTextProperty(property, value);
    if (property.equalsIgnoreCase("indexed")) {
      IndexBuilder gloss = this.lexicon.getOrCreateGloss(this.writingSystem);
      if (gloss != null) {
        // A true fallback is passed to parseBoolean, and the gloss is looked up, or created, for
        // the writing system currently in scope.
        gloss.setEnabled(StringUtils.parseBoolean(value.trim(), true));
      }
      
    }
    else if ((property.equalsIgnoreCase("sort-needed")) && (this.writingSystem == this.lexicon.getPrimaryField())) {
      boolean sortNeeded = StringUtils.parseBoolean(value.trim(), false);
      
      // The flag is inverted: a sort-needed value of true sets keepEmptyGlosses to false.
      this.lexicon.setKeepEmptyGlosses(!sortNeeded);
    }
  }
  


  @Override
  protected void addFeature(String code, String value)
  {
    super.addFeature(code, value);
    // Only features of type "index" are stored, and only while an index element is open; otherwise
    // currentIndex is null and nothing is stored.
    if (getFeatureType().equals("index")) {
      IndexBuilder index = this.currentIndex;
      if (index != null) {
        index.getOptions().put(code, value);
      }
    }
  }
  
  public LexiconModel getLexicon() {
    return this.lexicon;
  }
  
  public void setLexicon(LexiconModel lexicon) {
    this.lexicon = lexicon;
    // The same model is also registered with the base handler as its project.
    setProject(lexicon);
  }
  



  @Override
  public void endDocument()
  {
    super.endDocument();
    

    // The summary gloss is added only when the document did not name that feature.
    if (!getFeatureCodes().contains("summary-gloss-part-of-speech")) {
      this.lexicon.ensureSummaryGloss();
    }
    

    // The first key gates all five moves, so the other four keys are moved only when it is
    // present.
    if (this.lexicon.getConfig().getSettings().containsKey("omit-index-items-longer-than")) {
      applyOmitOption("omit-index-items-longer-than");
      applyOmitOption("omit-index-items-longer-than-number");
      applyOmitOption("omit-index-items-starting-with");
      applyOmitOption("omit-index-items-starting-with-chars");
      applyOmitOption("omit-index-items-starting-with-digit");
    }
  }
  



  @Override
  protected void endElement(String qName, String propertyValue)
  {
    super.endElement(qName, propertyValue);
    
    if (qName.equals("audio")) {
      // Clearing the file here means a filename element outside an audio element has no effect.
      this.currentFile = null;
    }
    else if (qName.equals("lexicon-db")) {
      // The accumulated text of lexicon-db becomes the title, and the text of source becomes the
      // subtitle.
      this.lexicon.setTitle(propertyValue);
    }
    else if (qName.equals("source")) {
      this.lexicon.setSubtitle(propertyValue);
    }
    else if (qName.equals("filename")) {
      if (this.currentFile != null) {
        this.currentFile.setName(propertyValue);
      }
    }
    else if (qName.equals("field")) {
      this.currentField = null;
    }
    else if (qName.equals("alphabet")) {
      if (this.writingSystem != null) {
        this.writingSystem.setAlphabetText(propertyValue);
      }
    }
    else if (qName.equals("index")) {
      this.currentIndex = null;
    }
    else if (qName.equals("input-buttons")) {
      if (this.writingSystem != null) {
        this.writingSystem.setExtraChars(propertyValue);
      }
    }
    else if (qName.equals("ignore-chars")) {
      if (this.writingSystem != null) {
        this.writingSystem.setIgnored(propertyValue);
      }
    }
    else if (qName.equals("omit-item")) {
      if (this.currentIndex != null) {
        // Each omit-item text becomes a stop-filter entry of the index that is currently open.
        this.currentIndex.getStopFilter().add(propertyValue);
      }
    }
    else if (qName.equals("reversal-filename")) {
      if (this.writingSystem != null) {
        this.writingSystem.setRomanization(propertyValue);
      }
    }
    else if (qName.equals("sort-line")) {
      if (this.writingSystem != null) {
        // sort-line appends one rule; the start of sort-lines clears the list, so a block of them
        // replaces the earlier rules, while rules replaces them all at once.
        this.writingSystem.getConverterConfig().getRules().add(propertyValue);
      }
    }
    else if (qName.equals("rules")) {
      if (this.writingSystem != null) {
        this.writingSystem.getConverterConfig().setRules(propertyValue);
      }
    }
    else if (qName.equals("stylesheet")) {
      if (this.currentStylesheet != null) {
        // The name comes from the element text, after the checksum was set at the start tag.
        this.currentStylesheet.setName(propertyValue);
        this.currentStylesheet = null;
      }
    }
    else if (qName.equals("used-style")) {
      // used-style is recorded wherever it appears, with no enclosing context required.
      this.lexicon.getConfig().getUsedStyles().add(propertyValue);
    }
  }
  



  @Override
  protected void startElement(String qName, Attributes attributes)
  {
    super.startElement(qName, attributes);
    
    if (qName.equals("audio")) {
      // The file is created with an empty name, which the filename element fills in later.
      this.currentFile = this.lexicon.getFiles().addFile("");
    }
    else if (qName.equals("filename")) {
      if (this.currentFile != null) {
        String value = attributes.getValue("src");
        if (StringUtils.hasText(value)) {
          // src is applied only when it has text, but obf is passed on even when it is absent.
          this.currentFile.setDescription(value);
        }
        value = attributes.getValue("obf");
        this.currentFile.setDisplayName(value, true);
      }
    }
    else if (qName.equals("field")) {
      String type = attributes.getValue("type");
      String name = attributes.getValue("name");
      String show = attributes.getValue("show");
      if (type != null) {
        // A field is opened only when type is present; name may be null, and show is optional.
        this.currentField = this.lexicon.getConfig().getFieldConfigs().getOrCreate(ComponentType.fromValue(type), name);
        if (StringUtils.hasText(show)) {
          this.currentField.setVisible(Boolean.parseBoolean(show));
        }
      }
    }
    else if (qName.equals("field-feature")) {
      if (this.currentField != null) {
        String name = attributes.getValue("name");
        String value = attributes.getValue("value");
        if ((name != null) && (value != null)) {
          this.currentField.getProperties().put(name, value);
        }
      }
    }
    else if (qName.equals("field-move")) {
      if (this.currentField != null) {
        String origin = attributes.getValue("origin");
        String action = attributes.getValue("action");
        if ((origin != null) && (action != null)) {
          this.currentField.getPositions().setRule(SensesPlacement.fromValue(origin), Movement.fromValue(action));
        }
      }
    }
    else if (qName.equals("index")) {
      String lang = attributes.getValue("lang");
      // An unknown lang leaves currentIndex unchanged, which is null after any earlier index has
      // closed.
      Language language = getLexicon().findFieldByName(lang);
      
      if (language != null) {
        this.currentIndex = getLexicon().getOrCreateGloss(language);
        
        if (this.currentIndex != null) {
          String displayed = attributes.getValue("displayed");
          // When displayed is absent, the index is enabled through the true fallback.
          this.currentIndex.setEnabled(StringUtils.parseBoolean(displayed, true));
        }
      }
    }
    else if (qName.equals("label")) {
      if (this.currentField != null) {
        String show = attributes.getValue("show");
        if (StringUtils.hasText(show)) {
          // On label, show drives setEnabled, while on field it drives setVisible.
          this.currentField.setEnabled(Boolean.parseBoolean(show));
        }
      }
    }
    else if (qName.equals("lexicon-db")) {
      String type = attributes.getValue("type");
      if (StringUtils.hasText(type)) {
        this.lexicon.setMode(OutputFormat.fromValue(type));
      }
    }
    else if (qName.equals("omit-items")) {
      String type = attributes.getValue("type");
      if ((StringUtils.hasText(type)) && (this.currentIndex != null)) {
        MatchType matchType = MatchType.fromValue(type);
        this.currentIndex.getStopFilter().addMatchType(matchType);
      }
    }
    else if (qName.equals("translation")) {
      if (this.currentField != null) {
        String lang = attributes.getValue("lang");
        if (lang != null) {
          // A label entry with empty text is created for the language and kept in the inherited
          // currentTranslation.
          this.currentTranslation = this.currentField.addLabelEntry(lang, "");
        }
      }
    }
    else if (qName.equals("sort-method")) {
      String type = attributes.getValue("type");
      if ((type != null) && (this.writingSystem != null)) {
        TransformMode mode = TransformMode.fromCode(type);
        this.writingSystem.getConverterConfig().setMode(mode);
      }
    }
    else if (qName.equals("sort-lines")) {
      if (this.writingSystem != null) {
        this.writingSystem.getConverterConfig().getRules().clear();
      }
    }
    else if (qName.equals("same-as")) {
      if (this.writingSystem != null) {
        String lang = attributes.getValue("lang");
        if (lang != null) {
          this.writingSystem.getConverterConfig().setSameAs(lang);
        }
      }
    }
    else if (qName.equals("stylesheet")) {
      // The stylesheet is created with an empty name, which its end tag completes.
      this.currentStylesheet = this.lexicon.getSortOrder().createStylesheet("");
      String checksum = attributes.getValue("checksum");
      if (checksum != null) {
        this.currentStylesheet.setChecksum(checksum);
      }
    }
  }
  
  @Override
  protected Language createWritingSystem(String code, EnumSet glossType)
  {
    // Inside the interface-languages section, writing systems come from obtainWritingSystem rather
    // than being created as lexicon fields.
    if (this.inInterfaceLanguages) {
      return obtainWritingSystem(code);
    }
    return this.lexicon.createField(code, glossType);
  }
  
  @Override
  protected SettingsStore getStyles(String context)
  {
    // The base lookup still runs, but the single-entry context returns the lexicon's overrides in
    // its place.
    SettingsStore styles = super.getStyles(context);
    if ((context != null) && (context.equals("single-entry"))) {
      return getLexicon().getConfig().getOverrides();
    }
    return styles;
  }
}
