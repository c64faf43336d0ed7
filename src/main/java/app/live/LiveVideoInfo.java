/*
 * Mutable state written by both LiveDataObserver sources and published as videoInfo.
 */
package app.live;

public final class LiveVideoInfo {
   public String imageUrl;
   public String subtitle;
   public String title;
   public long timestamp;
}
