/*
 * Contract for any object that reports a single integer count.
 */
package app.feed.items;

public interface CountProvider {
    int count();
}
