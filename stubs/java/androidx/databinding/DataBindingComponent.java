// Stand-in for the AndroidX data-binding runtime (androidx.databinding): the component passed to
// bindings. The app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
