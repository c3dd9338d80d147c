package dict.index;

import app.style.MatchType;

import java.util.ArrayList;

/**
 * A list of strings that are matched according to the filter's mode.
 */
public class MatchFilter extends ArrayList {
	/**
	 * Defaults to SIMPLE, where entries are compared as plain strings.
	 */
	private MatchType mode;

	public MatchFilter() {
		mode = MatchType.SIMPLE;
	}

	public MatchType getMode() {
		return this.mode;
	}

	public void setMode(MatchType mode) {
		this.mode = mode;
	}

	public void addMatchType(MatchType mode) {
		setMode(mode);
	}

}
