/*
 * Holds one keyboard entry as mutable state: the id is given at construction, the file name,
 * script, space-bar type and label are set afterwards, and any number of named traits collect in a
 * map.
 */
package keyboards;

import java.util.LinkedHashMap;
import java.util.Map;

/** A keyboard of the app (&lt;keyboard&gt;): its file or script, traits and space bar. */
public class InputResource {
    private String id;
    private String filename;
    private String script;
    private SpaceBarType spaceBarType;
    private String spaceBarLabel;
    /**
     * LinkedHashMap keeps traits in the order they were first put; putting a name again replaces
     * its value but keeps its place.
     */
    private final Map<String, String> traits = new LinkedHashMap<>();

    public InputResource(String id) {
        this.id = id;
    }

    public void put(String name, String value) {
        traits.put(name, value);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setSpaceBarType(SpaceBarType spaceBarType) {
        this.spaceBarType = spaceBarType;
    }

    public void setSpaceBarLabel(String spaceBarLabel) {
        this.spaceBarLabel = spaceBarLabel;
    }
}
