package deeplink;

import java.util.ArrayList;
import java.util.List;

/** The URIs that open the app. */
public class UriList {
    private final List<String> uris = new ArrayList<>();
    private final List<UriType> types = new ArrayList<>();

    public void addUri(String uri, UriType type) {
        uris.add(uri);
        types.add(type);
    }

    public int size() {
        return uris.size();
    }
}
