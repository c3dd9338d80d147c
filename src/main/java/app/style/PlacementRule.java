/*
 * Pairs a senses placement with the movement to apply there; the placement is fixed at
 * construction, while setMovement lets PlacementRuleList update a rule in place.
 */
package app.style;

public class PlacementRule {

    private SensesPlacement position;
    private Movement movement;

    public PlacementRule(SensesPlacement position, Movement movement) {
        this.position = position;
        this.movement = movement;
    }

    public Movement getMovement() {
        return movement;
    }

    public SensesPlacement getPosition() {
        return position;
    }

    public void setMovement(Movement movement) {
        this.movement = movement;
    }

}
