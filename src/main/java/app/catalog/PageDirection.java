package app.catalog;

/** Page layout direction of a text screen. */
public enum PageDirection {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT
}
