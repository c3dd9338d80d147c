package dict.index;

import app.style.MatchMode;

import java.util.ArrayList;

/**
 * A list of strings that are matched according to the filter's mode.
 */
public class MatchFilter extends ArrayList {
	/**
	 * Defaults to SIMPLE, where entries are compared as plain strings.
	 */
	private MatchMode mode;

	public MatchFilter() {
		mode = MatchMode.SIMPLE;
	}

	public MatchMode getMode() {
		return this.mode;
	}

	public void setMode(MatchMode mode) {
		this.mode = mode;
	}

}
