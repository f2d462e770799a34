/*
 * Final, empty implementation of the Feature marker interface, with no members.
 */
package f.g.a.b.feature;

public final class FeatureImpl implements Feature {
}
