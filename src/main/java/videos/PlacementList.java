package videos;

import java.util.ArrayList;

import app.catalog.Edge;

/** The placements of one video or image. */
public class PlacementList extends ArrayList<Placement> {

    public Placement addPlacement(Edge position, String reference) {
        // Placements keep the order they were added in; duplicates are allowed.
        Placement placement = new Placement(position, reference);
        add(placement);
        return placement;
    }
}
