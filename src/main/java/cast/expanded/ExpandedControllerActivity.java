package cast.expanded;

import app.base.ControllerBase;

/**
 * Abstract subclass of ControllerBase that declares no members of its own.
 */
public abstract class ExpandedControllerActivity extends ControllerBase {
}
