/*
 * An ordered list of Placement objects plus grid dimensions; addPlacement builds a placement from
 * an edge and an anchor, appends it and returns the new instance.
 */
package app.catalog;

import java.util.ArrayList;

public class PlacementList extends ArrayList {
	private int rows;
	private int columns;
	private int width;
	private int height;

	public Placement addPlacement(Edge edge, Anchor anchor) {
		Placement placement = new Placement(edge, anchor);
		add(placement);
		return placement;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	/** The size of the border images in pixels. */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
