package app.rule;

/**
 * Receiver of what the rule nodes decide to show; RuleEngineViewModel is the one kind, and the
 * nodes cast to it.
 */
public interface RuleExecuteListener {
}
