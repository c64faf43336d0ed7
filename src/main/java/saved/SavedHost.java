package saved;

/**
 * The screen that hosts a SavedArticlesAdapter and handles its bookmark and open taps
 * (SavedArticlesFragment).
 */
public interface SavedHost {
}
