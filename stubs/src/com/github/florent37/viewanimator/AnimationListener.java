// Stand-in for ViewAnimator's AnimationListener: its Stop listener is told when an animation has ended.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Stop {
        void onStop();
    }
}
