package main;

import android.view.View;

import app.main.IdResources;
import app.main.LayoutResources;
import app.main.MainActivityBase;

/**
 * The launcher activity: the main screen's layout (toolbar, drawer and fragment container).
 */
public class MainActivity extends MainActivityBase {
    private View contentView;

    /** The one content view of this activity; the base class asks for it several times. */
    @Override
    public View createContentView() {
        if (contentView == null) {
            // With a null root, the layout's own layout_* attributes are not applied.
            contentView = getLayoutInflater().inflate(LayoutResources.activityMain, null);
        }
        return contentView;
    }

    @Override
    protected int getContainerId() {
        return IdResources.fragmentContainer;
    }
}
