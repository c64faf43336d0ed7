package app.rule;

import t9.b_2;

public class NodeResult {
   @b_2("node_id")
   public long nodeId;

   @b_2("result")
   public boolean result;

   @b_2("expired_at")
   public long expiredAt;

   /**
    * Takes an int id, widened into the long field; expiredAt stays 0.
    */
   public NodeResult(int nodeId, boolean result) {
      this.nodeId = nodeId;
      this.result = result;
   }
}
