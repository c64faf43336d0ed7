/*
 * Abstract base whose only constructor passes null to CommonAdBase's constructor.
 */
package ads;

import adcommon.CommonAdBase;

public abstract class AdBase extends CommonAdBase {
    protected AdBase() {
        super(null);
    }
}
