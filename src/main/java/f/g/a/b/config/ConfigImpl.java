/*
 * A Config implementation whose constructor keeps no state from its argument.
 */
package f.g.a.b.config;

public class ConfigImpl implements Config {

  public ConfigImpl(boolean loggingEnabled) {
  }

}
