package keyboards;

import java.util.LinkedHashMap;
import java.util.Map;

/** A word-prediction model of a keyboard (&lt;lexical-model&gt;): its file and traits. */
public class LexicalModel {
    private String id;
    private String filename;
    /**
     * Insertion order is kept. A repeated trait name overwrites the earlier value.
     */
    private final Map<String, String> traits = new LinkedHashMap<>();

    public LexicalModel(String id) {
        this.id = id;
    }

    public void put(String name, String value) {
        traits.put(name, value);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
