package f.g.a.b.feature;

/**
 * Declares no methods; FeatureImpl implements it without adding any.
 */
public interface Feature {
  // does nothing.
}
