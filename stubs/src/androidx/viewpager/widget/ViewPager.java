// Stand-in for androidx.viewpager.widget.ViewPager: only its page-change listener type is used.
package androidx.viewpager.widget;

public class ViewPager {

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
