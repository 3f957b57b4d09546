// Stand-in for rey MaterialLib's SimpleDialog (c.j.a.e.c_2); only its Builder (c_2.a_2) is used.
package c.j.a.e;

public class c_2 {

    /** A dialog builder with the plain title / content / actions layout. */
    public static class a_2 extends c.j.a.e.a_2.d_2 {
        public a_2(int style) {
            super(style);
        }
    }
}
