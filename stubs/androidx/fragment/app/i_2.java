// Stands in for androidx.fragment (an obfuscated class, named as the calling code names it).
package androidx.fragment.app;

/** A fragment piece whose f() never returns normally in the build the code was taken from. */
public class i_2 {
    public void f() {
        throw new IllegalStateException("androidx.fragment is not part of this build");
    }
}
