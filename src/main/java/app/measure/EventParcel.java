/*
 * Holds one event's name, parameters, origin and time. It is written to a Parcel by the static
 * helper on f7.x0_2, and an instance of that same class serves as its CREATOR for reading it back.
 */
package app.measure;

import android.os.Parcel;
import android.os.Parcelable;

import t6.a_2;
import t8.l0_2;

/**
 * A named event with its parameters, origin and timestamp, passed through a Parcel.
 */
public final class EventParcel extends a_2 {
  public static final Parcelable.Creator<EventParcel> CREATOR = new f7.x0_2(22);
  public final String name;
  public final ProgramViewHolder params;
  public final String origin;
  public final long timestamp;

  /**
   * Copies name, params and origin from other but takes a new timestamp; l0_2.x is applied to
   * other before any field is read.
   */
  public EventParcel(EventParcel other, long timestamp) {
    l0_2.x(other);
    this.name = other.name;
    this.params = other.params;
    this.origin = other.origin;
    this.timestamp = timestamp;
  }
  
  public EventParcel(String name, ProgramViewHolder params, String origin, long timestamp) {
    this.name = name;
    this.params = params;
    this.origin = origin;
    this.timestamp = timestamp;
  }

  public final String toString() {
    String valueOf = String.valueOf(this.params);
    return "origin=" + this.origin + ",name=" + this.name + ",params=" + valueOf;
  }

  public final void writeToParcel(Parcel out, int flags) {
    f7.x0_2.a(this, out, flags);
  }
}
