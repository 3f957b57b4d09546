// Stand-in for butterknife.Unbinder: the type of a view binding (no members; the bindings declare none).
package butterknife;

public interface Unbinder {
}
