/*
 * Holds a fixed node id with its node parameters and a visited flag.
 */
package app.rule;

public final class FlowNodeState {
    public PipaOfferParameters node;

    public boolean visited;

    public final int nodeId;

    public FlowNodeState(int nodeId) {
        this.nodeId = nodeId;
    }
}
