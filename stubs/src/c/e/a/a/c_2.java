// Stand-in for ViewAnimator's AnimationListener.Stop (c.e.a.a.c_2): told when an animation has ended.
package c.e.a.a;

public interface c_2 {
    void n();
}
