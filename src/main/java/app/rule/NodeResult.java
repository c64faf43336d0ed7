/*
 * Gson-mapped result for one rule node, read from snake_case JSON keys; the constructor leaves
 * expiredAt at 0.
 */
package app.rule;

import com.google.gson.annotations.SerializedName;

public class NodeResult {
   @SerializedName("node_id")
   public long nodeId;

   @SerializedName("result")
   public boolean result;

   @SerializedName("expired_at")
   public long expiredAt;

   public NodeResult(int nodeId, boolean result) {
      this.nodeId = nodeId;
      this.result = result;
   }
}
