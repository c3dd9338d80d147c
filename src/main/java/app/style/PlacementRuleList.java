/*
 * A raw list of PlacementRule objects; setRule keeps one rule per placement, and getMovement gives
 * Movement.NONE for a placement that has no rule.
 */
package app.style;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class PlacementRuleList extends ArrayList {

    public PlacementRuleList() {
        // NOP
    }

    /**
     * Appends without checking for a rule already there, so two calls for one placement leave two
     * rules and findRule sees only the first.
     */
    public void addRule(SensesPlacement position, Movement movement) {
        add(new PlacementRule(position, movement));
    }

    public void setRule(SensesPlacement position, Movement movement) {
        PlacementRule rule = findRule(position);
        if (rule == null) {
            addRule(position, movement);
        } else {
            rule.setMovement(movement);
        }
    }

    public PlacementRule findRule(SensesPlacement position) {
        for (Object obj : this) {
            PlacementRule rule = (PlacementRule) obj;
            if (rule.getPosition() == position) {
                return rule;
            }
        }
        return null;
    }

    /**
     * With only an IN_SENSES rule present, asking for AFTER_SENSES yields NONE.
     */
    public Movement getMovement(SensesPlacement position) {
        Movement movement = Movement.NONE;
        PlacementRule rule = findRule(position);
        if (rule != null) {
            movement = rule.getMovement();
        }
        return movement;
    }

}
