/*
 * Shows a popup menu of ActionItem rows next to an anchor view, with an arrow pointing at the
 * anchor. Each item is inflated into the tracks group when it is added, and its view reports its
 * position and action id to the click listener. show measures the content and places it above the
 * anchor, or below when there is no room. It then positions the matching arrow, picks an enter
 * animation and starts the track animation. itemClicked is reset on each show and tells onDismiss
 * whether the popup closed because an item was clicked.
 */
package gardazo.mikemaina.com.gardazo.ui.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickAction extends BasePopupWindow implements PopupWindow.OnDismissListener {
    private List<ActionItem> actionItems = new ArrayList<>();
    /**
     * When true, show runs trackAnimation on the item row every time.
     */
    private boolean animateTrack;
    private Animation trackAnimation;
    private ImageView arrowDownView;
    private ImageView arrowUpView;
    private boolean itemClicked;
    private LayoutInflater inflater;
    private OnActionItemClickListener actionListener;
    private QuickActionDismissListener dismissListener;
    /**
     * The number of item views added so far. It is also the position each new item reports when
     * clicked.
     */
    private int itemCount;
    /**
     * 1 is left, 2 is right, 3 is center, and 4 means the choice is made from the anchor's screen
     * position in applyAnimation.
     */
    private int orientation;
    private ViewGroup tracks;

    public interface QuickActionDismissListener {
        void onDismiss();
    }

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public QuickAction(Context context) {
        super(context);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        trackAnimation = AnimationUtils.loadAnimation(context, R.anim.rail);
        trackAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // This is an overshoot curve. At t=0 it gives 1.2 − 1.21 = −0.01, it peaks at 1.2
                // near t≈0.71 (where x=0), and at t=1 it gives 1.2 − 0.2025 ≈ 1.0, so the row
                // springs past its end and then settles.
                float x = (t * 1.55f) - 1.1f;
                return (1.2f - (x * x));
            }
        });
        // Must run before any addActionItem call, because that method writes into the tracks group
        // found here.
        inflateLayout(R.layout.quickaction);
        orientation = 4;
        animateTrack = true;
        itemCount = 0;
    }

    private void positionArrow(int whichArrow, int requestedX) {
        View showArrow;
        View hideArrow;
        if (whichArrow == R.id.arrow_up) {
            showArrow = arrowUpView;
        } else {
            showArrow = arrowDownView;
        }
        if(whichArrow == R.id.arrow_up){
            hideArrow =  arrowDownView;
        }else{
            hideArrow =  arrowUpView;
        }
        // The up arrow's width is used for either arrow. It is only valid after the root has been
        // measured, which show does before calling this.
        int arrowWidth = arrowUpView.getMeasuredWidth();
        showArrow.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) showArrow.getLayoutParams()).leftMargin = requestedX - (arrowWidth / 2);
        // INVISIBLE rather than GONE keeps the hidden arrow's space in the layout.
        hideArrow.setVisibility(View.INVISIBLE);

    }

    private void applyAnimation(int screenWidth, int requestedX, boolean onTop) {
        // The arrow's left edge on screen, by the same formula as the margin in positionArrow.
        int arrowPos = requestedX - (this.arrowUpView.getMeasuredWidth() / 2);
        int direction;
        switch (this.orientation) {
            case 1:
                this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                return;
            case 2:
                direction = onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right;
                this.popupWindow.setAnimationStyle(direction);
                return;
            case 3:
                direction = onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center;
                this.popupWindow.setAnimationStyle(direction);
                return;
            case 4:
                // pick the animation from the arrow's position on screen
                int i = screenWidth / 4;
                // On a screen 1080 wide, i is 270. An arrowPos of 270 or less uses Left, 810 or
                // more uses Right, and anything between uses Center.
                if (arrowPos <= i) {
                    this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                    return;
                }
                if (arrowPos <= i || arrowPos >= i * 3) {
                    this.popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                    return;
                }
                direction = onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center;
                this.popupWindow.setAnimationStyle(direction);
                return;
            // Any other orientation keeps whatever animation style the popup already has.
            default:
                return;
        }
    }

    public ActionItem getActionItem(int index) {
        return this.actionItems.get(index);
    }

    public void addActionItem(ActionItem actionItem) {
        this.actionItems.add(actionItem);
        String title = actionItem.getTitle();
        final int actionId = actionItem.getActionId();
        Drawable icon = actionItem.getIcon();
        View v = this.inflater.inflate(R.layout.action_item, null);
        ImageView img = (ImageView) v.findViewById(R.id.iv_icon);
        TextView text = (TextView) v.findViewById(R.id.tv_title);
        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }
        if (title != null) {
            text.setText(title);
            // Action id 3069 gets its font from loadBeautifulFont, and every other titled item
            // uses getOpenSans.
            text.setTypeface(actionId == 3069 ? AppUtils.loadBeautifulFont(text.getContext()) : AppUtils.getOpenSans(text.getContext()));
        } else {
            text.setVisibility(View.GONE);
        }
        // The position is captured per item, so each click reports the index the item had when it
        // was added, which is also its index in actionItems.
        final int position = this.itemCount;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickAction.this.actionListener != null) {
                    QuickAction.this.actionListener.onItemClick(QuickAction.this, position, actionId);
                }
                // Selected items keep the popup open. Otherwise, itemClicked stops onDismiss from
                // calling the dismiss listener, and posting the dismiss delays it until the click
                // has finished dispatching.
                if (!QuickAction.this.getActionItem(position).isSelected()) {
                    QuickAction.this.itemClicked = true;
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            QuickAction.this.dismiss();
                        }
                    });
                }
            }
        });
        v.setFocusable(true);
        v.setClickable(true);
        // Each item is inserted after a leading child of tracks, so the first item goes to index
        // 1. tracks must already hold at least itemCount+1 children, or addView throws
        // IndexOutOfBoundsException.
        this.tracks.addView(v, this.itemCount + 1);
        this.itemCount++;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.actionListener = listener;
    }


    public void inflateLayout(int layoutResId) {
        // The new tracks group starts without the item views added earlier, while itemCount and
        // actionItems keep their old values.
        this.rootView = this.inflater.inflate(layoutResId, null);
        this.tracks = (ViewGroup) this.rootView.findViewById(R.id.tracks);
        this.arrowDownView = (ImageView) this.rootView.findViewById(R.id.arrow_down);
        this.arrowUpView = (ImageView) this.rootView.findViewById(R.id.arrow_up);
        this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(this.rootView);
    }

    public void show(View anchor) {
        preShow();
        // preShow is inherited and runs first. Without a root view there is nothing to display.
        if (this.rootView == null) {
            dismiss();
            return;
        }
        // Errors from measuring, positioning or showing are caught and ignored, so a failure just
        // leaves the popup hidden.
        try {
            int[] location = new int[2];
            // Reset here so that a dismissal without a click is reported to dismissListener.
            this.itemClicked = false;
            anchor.getLocationOnScreen(location);
            boolean onTop = true;
            Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
            this.rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int rootWidth = this.rootView.getMeasuredWidth();
            int rootHeight = this.rootView.getMeasuredHeight();
            int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
            // The popup is centred horizontally on the screen wherever the anchor is, and only the
            // arrow follows the anchor.
            int xPos = ((screenWidth - rootWidth) / 2);
            // By default, the popup's bottom edge sits on the anchor's top edge.
            int yPos = anchorRect.top - rootHeight;
            // not enough room above the anchor: show the popup below it
            if (rootHeight > anchorRect.top) {
                // With an anchor top of 100 and a popup height of 300, 300 is greater than 100, so
                // the popup starts at the anchor's bottom and uses the up arrow.
                yPos = anchorRect.bottom;
                onTop = false;
            }
            // Above the anchor, the down arrow points at it; below, the up arrow does.
            // The arrow's margin is measured from the popup's left edge, not the screen's.
            positionArrow(onTop ? R.id.arrow_down : R.id.arrow_up, anchorRect.centerX() - xPos);
            // applyAnimation gets the screen x rather than a popup-relative one, because it
            // compares against quarters of the screen.
            applyAnimation(screenWidth, anchorRect.centerX(), onTop);
            this.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
            if (this.animateTrack) {
                this.tracks.startAnimation(this.trackAnimation);
            }

        } catch (Exception error) {
        }
    }

    @Override
    public void onDismiss() {
        // Calls the dismiss listener only when the popup closed without an unselected item being
        // clicked.
        if (!this.itemClicked && this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }
}
