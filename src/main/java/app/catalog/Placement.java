/*
 * A Passage built from "", 0 and 0 that also stores an edge and an anchor.
 */
package app.catalog;

public class Placement extends Passage {
	private Edge edge;
	private Anchor anchor;

	public Placement(Edge edge, Anchor anchor) {
		super("", 0, 0);
		this.edge = edge;
		this.anchor = anchor;
	}
}
