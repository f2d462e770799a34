package f.g.a.b.config;

/**
 * ConfigImpl is the implementation here; it adds nothing beyond the type.
 */
public interface Config {

  // does nothing. Just a marker interface
}
