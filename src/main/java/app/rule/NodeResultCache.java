/*
 * Process-wide singleton holding cached boolean results per node id, a session id, a debug switch
 * and the clock offset from the server's last fetch time. Every static helper goes through
 * getInstance, which creates the instance lazily under a class lock. Recording a new fetch time
 * clears the cached results first, so a fetch discards all results from before it.
 */
package app.rule;

import android.util.Log;

import java.util.HashMap;

public final class NodeResultCache {
   public static NodeResultCache instance;
   public boolean debugEnabled;
   // Local clock minus the last fetch time reported by the server.
   public long fetchDiffMs = 0L;
   public long fetchTimeMs = 0L;
   /**
    * Raw map keyed by boxed node ids; getCachedNodeResult looks up with a long, which boxes to
    * Long, so keys stored as Integer would never match.
    */
   public final HashMap results = new HashMap<>();
   public String sessionId = null;

   public static Boolean getCachedNodeResult(long nodeId) {
      if (getInstance().debugEnabled) {
         Log.d("e", "getCachedNodeResult() " + nodeId);
      }

      // Returns null when the node has no cached entry, so callers must handle a missing result as
      // well as true and false.
      return (Boolean)getInstance().results.get(nodeId);
   }

   public static NodeResultCache getInstance() {
      // The second null check inside the lock stops two threads that both saw null from each
      // creating an instance.
      if (instance == null) {
         synchronized (NodeResultCache.class) {
            if (instance == null) {
               instance = new NodeResultCache();
            }
         }
      }

      return instance;
   }

   public static void resetCachedNodeResult() {
      NodeResultCache cache = getInstance();
      if (cache.debugEnabled) {
         Log.d("e", "resetCachedNodeResult() ");
      }

      cache.results.clear();
   }

   public static void setCachedFetchTime(long fetchTimeMs) {
      NodeResultCache cache = getInstance();
      resetCachedNodeResult();
      cache.fetchTimeMs = fetchTimeMs;
      // Example: a fetch time of 1,000 recorded when the local clock reads 1,500 gives a diff of
      // 500.
      cache.fetchDiffMs = System.currentTimeMillis() - cache.fetchTimeMs;
      if (cache.debugEnabled) {
         StringBuilder message = new StringBuilder();
         message.append("fetchTimeMs: ");
         message.append(fetchTimeMs);
         message.append(", diff:");
         message.append(getInstance().fetchDiffMs);
         Log.d("e", message.toString());
      }

   }

   public static boolean isDebugEnabled() {
      return getInstance().debugEnabled;
   }

   public static long timeSinceFetch() {
      // Returns a timestamp, not a duration: the local clock shifted onto the server's clock. With
      // diff 500 and local clock 2,000 it returns 1,500, the fetch time plus the 1,000 ms elapsed
      // since it. Before any fetch time is recorded the diff is 0, so this equals the local clock.
      return System.currentTimeMillis() - getInstance().fetchDiffMs;
   }

   /** resetCachedNodeResult under the name some callers use. */
   public static void resetCachedNodeResult2() {
      resetCachedNodeResult();
   }

   /** setCachedFetchTime under the name some callers use. */
   public static void recordFetchTime(long fetchTimeMs) {
      setCachedFetchTime(fetchTimeMs);
   }

   /** timeSinceFetch under the name some callers use. */
   public static long getTimeSinceFetch() {
      return timeSinceFetch();
   }
}
