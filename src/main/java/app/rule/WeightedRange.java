package app.rule;

import com.lorlevex.news.pipa.json.RawResource;

/**
 * The share [start, end) of the A/B draw that leads to one variant gate.
 */
public final class WeightedRange {
    public final float start;
    public final float end;
    public RawResource.RawVariantFlowGate variant;

    public WeightedRange(float start, float end) {
        this.start = start;
        this.end = end;
    }
}
