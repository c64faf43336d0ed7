/*
 * ComponentFactory whose create method branches on kind. Kind 0 passes name, extractor and
 * container to LibraryVersionComponent.a. Any other kind casts extractor to Component and passes
 * it to ComponentMonitor.a.
 */
package version;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class VersionComponentFactory implements ComponentFactory {
  public final String name;
  /**
   * Its runtime type must match kind, because create casts it differently for kind 0 and for every
   * other kind.
   */
  public final Object extractor;
  public final int kind;

  public VersionComponentFactory(String name, Object extractor, int kind) {
    this.kind = kind;
    this.name = name;
    this.extractor = extractor;
  }

  @Override
  public final Object create(ComponentContainer container) {
    switch (kind) {
      case 0:
        return LibraryVersionComponent.a(name,
            (LibraryVersionComponent.VersionExtractor) extractor, container);
      default:
        return ComponentMonitor.a(name, (Component) extractor, container);
    }
  }
}
