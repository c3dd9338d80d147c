package app.catalog;

import java.util.ArrayList;

public class PlacementList extends ArrayList {
	private int rows;
	private int columns;

	public Placement addPlacement(Edge edge, Anchor anchor) {
		Placement placement = new Placement(edge, anchor);
		add(placement);
		return placement;
	}

	/**
	 * Rows and columns are stored only; adding placements does not check them.
	 */
	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}
}
