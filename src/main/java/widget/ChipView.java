package widget;

import android.content.Context;
import android.widget.TextView;

/**
 * One letter chip of the alphabet bar above a list.
 */
public class ChipView extends TextView {
    /**
     * There is no AttributeSet constructor, so a chip can be made in code but not inflated from
     * layout XML.
     */
    public ChipView(Context context) {
        super(context);
    }
}
