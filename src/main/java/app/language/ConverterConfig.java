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

}
