package css;

/**
 * How a style rule is written: on one line, or one property per line.
 */
public enum LineMode {
	MULTI_LINE,
	SINGLE_LINE
}
