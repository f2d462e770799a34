package f.g.a.b.connection;

/**
 * ConnectionConfig implements this; the type itself declares no methods.
 */
public interface ConnectionOptions {
  // does nothing. just a marker interface
}
