package lookup;

import java.util.ArrayList;
import java.util.List;

import parsing.BaseContentHandler;

/**
 * Base class for dictionary entry content handlers. It provides a stack for tracking the class names of open
 * elements, together with a text buffer and further lists for subclasses.
 */
public abstract class ElementTrackingHandler
        extends BaseContentHandler {
    protected StringBuilder buffer;

    protected List elements;
    /**
     * Holds the class names of open elements; the last entry is the innermost.
     */
    protected List tagStack;
    protected List collected;

    private int depth = 0;
    private boolean active = false;

    /**
     * Initializes the stacks for tracking element and buffers.
     */
    public ElementTrackingHandler() {
        super();

        buffer = new StringBuilder();
        buffer.setLength(0);
        elements = new ArrayList();
        tagStack = new ArrayList();
        collected = new ArrayList();
    }

    protected String peekTag() {
        // Returns null when nothing is open, so callers must check for null.
        return (!tagStack.isEmpty()) ? (String) tagStack.get(tagStack.size() - 1) : null;
    }

    protected void popTag() {
        // A pop on an empty stack is ignored, so an unbalanced end event does not throw.
        if (!tagStack.isEmpty()) {
            tagStack.remove(tagStack.size() - 1);
        }
    }
}
