package f.g.a.b.callback;

/**
 * Declares no methods, so implementing it only adds this type.
 */
public interface Callback2 {
  // does nothing. just a marker interface
}
