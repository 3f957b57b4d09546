// Stand-in for androidx.viewpager.widget.ViewPager (obfuscated b.s.a.b_2): only its page-change listener type is used.
package b.s.a;

public class b_2 {

    /** ViewPager.OnPageChangeListener. */
    public interface j {
        /** onPageScrollStateChanged. */
        void a(int state);

        /** onPageScrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageSelected. */
        void b(int position);
    }
}
