package lexicon.config;

import app.catalog.Stylesheet;
import app.catalog.Volume;

import util.StringUtils;

import java.util.EnumSet;
import java.util.Iterator;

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

/**
 * Fills a LexiconModel from XML: start tags create or select the current object, and end tags
 * store text and clear it.
 */
public class LexiconXmlHandler extends AppConfigHandler
{
  /**
   * The current fields point at the open element's object; null means no such element is open, and
   * its children are then ignored.
   */
  private FieldConfig currentField;
  private LexiconModel lexicon;
  private Volume currentFile = null;
  private Stylesheet currentStylesheet = null;
  private IndexBuilder currentIndex = null;
  
  // Moves a lexicon-wide setting into the options of every index.
  private void applyOmitOption(String paramString)
  {
    String str = getLexicon().getConfig().getSettings().getValue(paramString);
    
    Iterator localIterator = getLexicon().getGlosses().iterator();
    while (localIterator.hasNext()) {
      ((IndexBuilder)localIterator.next()).getOptions().put(paramString, str);
    }
    // Removal must follow the copy, since the value is read from this same store; afterwards only
    // the indexes hold it.
    getLexicon().getConfig().getSettings().remove(paramString);
  }
  


  @Override
  protected void applyTextProperty(String paramString1, String paramString2)
  {
    super.applyTextProperty(paramString1, paramString2);
    // Creates the gloss for the current writing system if none exists yet.
    if (paramString1.equalsIgnoreCase("indexed")) {
      IndexBuilder localIndexBuilder = this.lexicon.getOrCreateGloss(this.writingSystem);
      if (localIndexBuilder != null) {
        localIndexBuilder.setEnabled(StringUtils.parseBoolean(paramString2.trim(), true));
      }
      
    }
    else if ((paramString1.equalsIgnoreCase("sort-needed")) && (this.writingSystem == this.lexicon.getPrimaryField())) {
      // Only the primary field's value counts, and it is inverted: sort-needed true means empty
      // glosses are not kept.
      boolean bool = StringUtils.parseBoolean(paramString2.trim(), false);
      
      this.lexicon.setKeepEmptyGlosses(!bool);
    }
  }
  


  @Override
  protected void addFeature(String paramString1, String paramString2)
  {
    super.addFeature(paramString1, paramString2);
    // Index features outside an open index are dropped after the base class has seen them.
    if (getFeatureType().equals("index")) {
      IndexBuilder localIndexBuilder = this.currentIndex;
      if (localIndexBuilder != null) {
        localIndexBuilder.getOptions().put(paramString1, paramString2);
      }
    }
  }
  
  public LexiconModel getLexicon() {
    return this.lexicon;
  }
  
  public void setLexicon(LexiconModel paramLexiconModel) {
    this.lexicon = paramLexiconModel;
    setProject(paramLexiconModel);
  }
  



  @Override
  public void endDocument()
  {
    super.endDocument();
    

    // The summary gloss is added only when the document did not list that language.
    if (!getLanguageCodes().contains("summary-gloss-part-of-speech")) {
      this.lexicon.ensureSummaryGloss();
    }
    

    // All five options move together, but only the first key triggers the move; the others alone
    // stay lexicon-wide.
    if (this.lexicon.getConfig().getSettings().containsKey("omit-index-items-longer-than")) {
      applyOmitOption("omit-index-items-longer-than");
      applyOmitOption("omit-index-items-longer-than-number");
      applyOmitOption("omit-index-items-starting-with");
      applyOmitOption("omit-index-items-starting-with-chars");
      applyOmitOption("omit-index-items-starting-with-digit");
    }
  }
  



  @Override
  protected void endElement(String paramString1, String paramString2)
  {
    super.endElement(paramString1, paramString2);
    
    // Clearing on end tags keeps later elements from attaching to an audio file, field, index or
    // stylesheet that has already closed.
    if (paramString1.equals("audio")) {
      this.currentFile = null;
    }
    else if (paramString1.equals("lexicon-db")) {
      this.lexicon.setTitle(paramString2);
    }
    else if (paramString1.equals("source")) {
      this.lexicon.setSubtitle(paramString2);
    }
    else if (paramString1.equals("filename")) {
      if (this.currentFile != null) {
        this.currentFile.setName(paramString2);
      }
    }
    else if (paramString1.equals("field")) {
      this.currentField = null;
    }
    else if (paramString1.equals("alphabet")) {
      if (this.writingSystem != null) {
        this.writingSystem.setAlphabetText(paramString2);
      }
    }
    else if (paramString1.equals("index")) {
      this.currentIndex = null;
    }
    else if (paramString1.equals("input-buttons")) {
      if (this.writingSystem != null) {
        this.writingSystem.setExtraChars(paramString2);
      }
    }
    else if (paramString1.equals("ignore-chars")) {
      if (this.writingSystem != null) {
        this.writingSystem.setIgnored(paramString2);
      }
    }
    else if (paramString1.equals("omit-item")) {
      if (this.currentIndex != null) {
        this.currentIndex.getStopFilter().add(paramString2);
      }
    }
    else if (paramString1.equals("reversal-filename")) {
      if (this.writingSystem != null) {
        this.writingSystem.setRomanization(paramString2);
      }
    }
    else if (paramString1.equals("sort-line")) {
      if (this.writingSystem != null) {
        this.writingSystem.getConverterConfig().getRules().add(paramString2);
      }
    }
    else if (paramString1.equals("rules")) {
      if (this.writingSystem != null) {
        this.writingSystem.getConverterConfig().setRules(paramString2);
      }
    }
    else if (paramString1.equals("stylesheet")) {
      // The name is the element's text, known only at the end tag, so the stylesheet created at
      // the start tag is finished here.
      if (this.currentStylesheet != null) {
        this.currentStylesheet.setName(paramString2);
        this.currentStylesheet = null;
      }
    }
    else if (paramString1.equals("used-style")) {
      this.lexicon.getConfig().getUsedStyles().add(paramString2);
    }
  }
  



  @Override
  protected void startElement(String paramString, Attributes paramAttributes)
  {
    super.startElement(paramString, paramAttributes);
    
    if (paramString.equals("audio")) {
      // The file starts with an empty name; a nested filename element fills it.
      this.currentFile = this.lexicon.getFiles().addFile("");
    }
    else if (paramString.equals("filename")) {
      if (this.currentFile != null) {
        String str = paramAttributes.getValue("src");
        if (StringUtils.hasText(str)) {
          this.currentFile.setDescription(str);
        }
        // Unlike src, obf is passed on even when absent or empty.
        str = paramAttributes.getValue("obf");
        this.currentFile.setDisplayName(str, true);
      }
    }
    else if (paramString.equals("field")) {
      String str1 = paramAttributes.getValue("type");
      String str2 = paramAttributes.getValue("name");
      String str3 = paramAttributes.getValue("show");
      // Without a type no field is created, and its nested elements are skipped; a missing name is
      // passed as null.
      if (str1 != null) {
        this.currentField = this.lexicon.getConfig().getFieldConfigs().getOrCreate(ComponentType.fromValue(str1), str2);
        if (StringUtils.hasText(str3)) {
          // Boolean.parseBoolean gives false for anything but "true" in any case.
          this.currentField.setVisible(Boolean.parseBoolean(str3));
        }
      }
    }
    else if (paramString.equals("field-feature")) {
      if (this.currentField != null) {
        String str1 = paramAttributes.getValue("name");
        String str2 = paramAttributes.getValue("value");
        if ((str1 != null) && (str2 != null)) {
          this.currentField.getProperties().put(str1, str2);
        }
      }
    }
    else if (paramString.equals("field-move")) {
      if (this.currentField != null) {
        String str1 = paramAttributes.getValue("origin");
        String str2 = paramAttributes.getValue("action");
        if ((str1 != null) && (str2 != null)) {
          this.currentField.getPositions().setRule(SensesPlacement.fromValue(str1), Movement.fromValue(str2));
        }
      }
    }
    else if (paramString.equals("index")) {
      String str1 = paramAttributes.getValue("lang");
      Language localObject = getLexicon().findFieldByName(str1);
      
      // For an unknown language currentIndex keeps its value, normally null after the previous
      // index ended.
      if (localObject != null) {
        this.currentIndex = getLexicon().getOrCreateGloss(localObject);
        
        if (this.currentIndex != null) {
          String str2 = paramAttributes.getValue("displayed");
          this.currentIndex.setEnabled(StringUtils.parseBoolean(str2, true));
        }
      }
    }
    else if (paramString.equals("label")) {
      if (this.currentField != null) {
        String str1 = paramAttributes.getValue("show");
        if (StringUtils.hasText(str1)) {
          this.currentField.setEnabled(Boolean.parseBoolean(str1));
        }
      }
    }
    else if (paramString.equals("lexicon-db")) {
      String str1 = paramAttributes.getValue("type");
      if (StringUtils.hasText(str1)) {
        this.lexicon.setMode(OutputFormat.fromValue(str1));
      }
    }
    else if (paramString.equals("omit-items")) {
      String str1 = paramAttributes.getValue("type");
      if ((StringUtils.hasText(str1)) && (this.currentIndex != null)) {
        MatchType localObject = MatchType.fromValue(str1);
        this.currentIndex.getStopFilter().addMatchType(localObject);
      }
    }
    else if (paramString.equals("translation")) {
      if (this.currentField != null) {
        String str1 = paramAttributes.getValue("lang");
        if (str1 != null) {
          this.appName = this.currentField.addLabelEntry(str1, "");
        }
      }
    }
    else if (paramString.equals("sort-method")) {
      String str1 = paramAttributes.getValue("type");
      if ((str1 != null) && (this.writingSystem != null)) {
        TransformMode localObject = TransformMode.fromCode(str1);
        this.writingSystem.getConverterConfig().setMode(localObject);
      }
    }
    else if (paramString.equals("sort-lines")) {
      if (this.writingSystem != null) {
        // Sort lines read later replace, rather than extend, any lines already held.
        this.writingSystem.getConverterConfig().getRules().clear();
      }
    }
    else if (paramString.equals("same-as")) {
      if (this.writingSystem != null) {
        String str1 = paramAttributes.getValue("lang");
        if (str1 != null) {
          this.writingSystem.getConverterConfig().setSameAs(str1);
        }
      }
    }
    else if (paramString.equals("stylesheet")) {
      this.currentStylesheet = this.lexicon.getSortOrder().createStylesheet("");
      String str = paramAttributes.getValue("checksum");
      if (str != null) {
        this.currentStylesheet.setChecksum(str);
      }
    }
  }
  
  @Override
  protected Language createWritingSystem(String paramString, EnumSet paramEnumSet)
  {
    // Inside interface languages, writing systems come from the base class and are not added as
    // lexicon fields.
    if (this.inInterfaceLanguages) {
      return obtainWritingSystem(paramString);
    }
    return this.lexicon.createField(paramString, paramEnumSet);
  }
  
  @Override
  protected SettingsStore getStyles(String paramString)
  {
    // The base lookup runs even when its result is discarded for single-entry.
    SettingsStore localSettingsStore = super.getStyles(paramString);
    if ((paramString != null) && (paramString.equals("single-entry"))) {
      return getLexicon().getConfig().getOverrides();
    }
    return localSettingsStore;
  }
}
