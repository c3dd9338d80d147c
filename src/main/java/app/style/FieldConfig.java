/*
 * Holds the display settings for one entry component field: its type and name, per-language
 * labels, enabled and visible flags, a property map, and a list of placement rules. The
 * constructor seeds the properties and derives default labels and flags from the name. getLabel
 * then serves a language's label and falls back to the default translation.
 */
package app.style;

import app.catalog.AppSettings;
import app.catalog.Translation;
import app.catalog.Translations;
import util.StringUtils;

public class FieldConfig {
    private ComponentType componentType;
    private String         name;
    private Translations   labels;
    private boolean        enabled;
    private boolean        visible;
    /**
     * Both are created once and handed out directly by their getters, so callers change them in
     * place.
     */
    private final AppSettings    properties;
    private final PlacementRuleList positions;

    public FieldConfig(ComponentType componentType, String name) {
        this.visible        = true;
        this.componentType  = componentType;
        this.name           = name;
        this.labels         = new Translations();
        this.enabled        = true;
        this.properties     = new AppSettings();

        properties.set("before-item", "");
        properties.set("after-item", "");
        // "beside" is the starting position; isLabelAbove compares only against "above", so any
        // other value counts as beside.
        properties.set("label-position", "beside");

        positions = new PlacementRuleList();

        // Runs last because it reads name and componentType and may clear enabled or visible.
        initLabels();
    }

    private void initLabels() {
        // Only the LiteralMeaning, minorentry, ImportResidue, ScientificName and SummaryDefinition
        // tests use the stripped name, so "Literal_Meaning" and "literal-meaning" both get "Lit:".
        // The other tests compare the raw name, ignoring case. The first match wins, and unlisted
        // non-empty names get a capitalised label, so "gloss" gives "Gloss:".
        String testName = name.replace("_", "").replace("-", "");

        if (name.equalsIgnoreCase("ref")) {
            labels.addTranslation("default", "See also:");
            labels.addTranslation("fr", "Voir aussi :");
        } else if (testName.equalsIgnoreCase("LiteralMeaning")) {
            labels.addTranslation("default", "Lit:");
        } else if (name.equalsIgnoreCase("main")) {
            labels.addTranslation("default", "See main entry:");
        } else if (testName.equalsIgnoreCase("minorentry")) {
            labels.addTranslation("default", "See also:");
            labels.addTranslation("fr", "Voir aussi :");
        } else if (name.equalsIgnoreCase("_component-lexeme")) {
            labels.addTranslation("default", "See:");
            labels.addTranslation("fr", "Voir :");
        } else if (name.equalsIgnoreCase("encyclopedic")) {
            // Branches that only disable add no label; getLabel returns "" for disabled fields in
            // any case.
            this.enabled = false;
        } else if (testName.equalsIgnoreCase("ImportResidue")) {
            this.visible = false;
            this.enabled = false;
        } else if (testName.equalsIgnoreCase("ScientificName")) {
            this.enabled = false;
        } else if (testName.equalsIgnoreCase("SummaryDefinition")) {
            this.enabled = false;
        } else if (name.equalsIgnoreCase("NO ESPECIFICADO")) {
            this.enabled = false;
        } else if (componentType == ComponentType.VARIANT &&
                name.equalsIgnoreCase("(Default)")) {
            labels.addTranslation("default", "Variant:");
        } else if (!name.isEmpty()) {
            String firstLetter = name.substring(0, 1).toUpperCase();
            labels.addTranslation("default", firstLetter + name.substring(1) + ":");
        }
    }

    public Translation addLabelEntry(String language, String text) {
        return labels.putTranslation(language, text);
    }

    public AppSettings getProperties() {
        return properties;
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    /**
     * For "ref" asked in "de", there is no "de" text, so the default "See also:" is returned,
     * while "fr" gives "Voir aussi :".
     */
    public String getLabel(String language) {
        String label = "";
        if (isEnabled()) {
            label = labels.getText(language);
            if (StringUtils.isBlank(label)) {
                label = labels.getDefaultText();
            }
        }
        return label;
    }

    public PlacementRuleList getPositions() {
        return positions;
    }

    public String getName() {
        return name;
    }

    public boolean isLabelAbove() {
        return getProperties().get("label-position").equals("above");
    }

    public boolean isLabelBeside() {
        return !isLabelAbove();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
