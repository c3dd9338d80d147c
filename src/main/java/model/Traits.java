package model;

import java.util.LinkedHashMap;

/** App-wide traits of the app config (&lt;trait name= value=&gt; outside a writing system or keyboard). */
public class Traits extends LinkedHashMap<String, String> {

    /**
     * A repeated name replaces the earlier value but keeps its first position.
     */
    public void setTrait(String name, String value) {
        put(name, value);
    }
}
