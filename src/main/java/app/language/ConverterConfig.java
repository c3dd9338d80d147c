package app.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Defaults are DEFAULT mode, no input pattern, an empty output pattern and an empty mutable rule
 * list.
 */
public class ConverterConfig {

    private TransformMode mode;
    private String inputPattern;
    private String outputPattern;
    private List rules;
    private String icuRules;
    private String sameAs;

    public ConverterConfig() {
        this.mode = TransformMode.DEFAULT;
        this.inputPattern = null;
        this.outputPattern = "";
        this.rules = new ArrayList();
    }

    /**
     * Returns the live list, so callers add rules by modifying it.
     */
    public List getRules() {
        return rules;
    }

    public void setInputPattern(String inputPattern) {
        this.inputPattern = inputPattern;
    }

    public void setOutputPattern(String outputPattern) {
        this.outputPattern = outputPattern;
    }

    public void setMode(TransformMode mode) {
        this.mode = mode;
    }

    /** The ICU collation rules, for ICU_RULES mode (&lt;rules&gt; in the config). */
    public void setRules(String icuRules) {
        this.icuRules = icuRules;
    }

    /** The tag of the language whose sorting is used, for SAME_AS mode (&lt;same-as lang=&gt;). */
    public void setSameAs(String sameAs) {
        this.sameAs = sameAs;
    }
}
