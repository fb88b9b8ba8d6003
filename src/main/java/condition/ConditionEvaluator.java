package condition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.StringUtil;

/**
 * Checks a value against a config evaluator such as "ecpm>=0.5" or "ecpm>0.1&&ecpm<2". An empty
 * evaluator lets every value through; a part that names another value or cannot be read fails.
 */
public class ConditionEvaluator {
    /**
     * One comparison: a word name, one of six operators and a plain decimal number, with spaces
     * allowed around each.
     */
    private static final Pattern COMPARISON = Pattern.compile("\\s*(\\w+)\\s*(>=|<=|==|!=|>|<)\\s*(-?[0-9.]+)\\s*");

    public static boolean check(String evaluator, String name, double value) {
        if (StringUtil.isEmpty(evaluator)) {
            return true;
        }
        // Every part must hold. Java's split drops trailing empty parts, so "ecpm>1&&" acts as
        // "ecpm>1". A leading "&&" gives an empty part, which fails.
        for (String part : evaluator.split("&&")) {
            Matcher m = COMPARISON.matcher(part);
            // The name must match exactly, case included.
            if (!m.matches() || !m.group(1).equals(name)) {
                return false;
            }
            double target = Double.parseDouble(m.group(3));
            boolean holds;
            switch (m.group(2)) {
                case ">=": holds = value >= target; break;
                case "<=": holds = value <= target; break;
                case "==": holds = value == target; break;
                case "!=": holds = value != target; break;
                case ">": holds = value > target; break;
                // Only "<" is left here, since the pattern admits no other operator.
                default: holds = value < target; break;
            }
            if (!holds) {
                return false;
            }
        }
        return true;
    }
}
