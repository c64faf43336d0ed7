/*
 * Contract shared by rule nodes: an id, their flow gates, and a boolean evaluate step.
 */
package com.lorlevex.news.pipa.json;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface PipaComponent {

    RawResource.RawFlowGate getFlowGate();
    List<RawResource.RawFlowGate> getFlowGates();

    boolean isBooleanFlowGate();


    boolean evaluate();

    int getId();
}
