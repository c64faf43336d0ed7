package base;

/**
 * The account a rule is evaluated for; MediaEntity is the one kind, and the rule engine casts it
 * to MediaEntity.
 */
public interface RuleSession {
}
