/*
 * Pins the rules of ConditionEvaluator.check: an empty condition passes, comparisons apply to the
 * named value, && needs both sides, and a condition naming another variable or holding unparseable
 * text fails.
 */
package condition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConditionEvaluatorTest {
    @Test
    public void everyComparisonOfTheEvaluatorMustHoldForTheNamedValue() {
        assertTrue(ConditionEvaluator.check("", "ecpm", 0));
        assertTrue(ConditionEvaluator.check("ecpm>=0.5", "ecpm", 0.5));
        // A strict > fails at the boundary: 0.5 > 0.5 is false.
        assertFalse(ConditionEvaluator.check("ecpm>0.5", "ecpm", 0.5));
        assertTrue(ConditionEvaluator.check("ecpm>0.1 && ecpm<2", "ecpm", 1));
        assertFalse(ConditionEvaluator.check("ecpm>0.1 && ecpm<2", "ecpm", 2));
        assertFalse(ConditionEvaluator.check("revenue>0", "ecpm", 1));
        assertFalse(ConditionEvaluator.check("ecpm is high", "ecpm", 1));
    }
}
