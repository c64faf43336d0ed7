/*
 * Immutable value carrying the offset for one page query through pagingTrigger.
 */
package download;

public final class PageRequest {
  public final long offset;

  public PageRequest(long offset) {
    this.offset = offset;
  }
}
