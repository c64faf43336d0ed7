/*
 * Marker type that adds no methods to FeedActions. Program adapters and holders accept it as their
 * listener.
 */
package app.feed;

import app.feed.items.FeedActions;

public interface ProgramListener extends FeedActions {


}
