package model;

import app.catalog.AppSettings;

/** Firebase settings of the app config: the API key and the features of type "firebase". */
public class FirebaseSettings {
    private String apiKey;
    /**
     * Made once with this object; callers fill this instance.
     */
    private final AppSettings features = new AppSettings();

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public AppSettings getFeatures() {
        return features;
    }
}
