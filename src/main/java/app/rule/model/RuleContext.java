package app.rule.model;

/**
 * Where the rule engine runs (the device's geo location); user nodes cast it to
 * geo.GeoLocator.GeoLocation.
 */
public interface RuleContext {
}
