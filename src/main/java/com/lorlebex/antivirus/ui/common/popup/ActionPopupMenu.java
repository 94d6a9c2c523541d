/*
 * Builds an anchored popup menu. The constructor inflates a horizontal layout for orientation 0
 * and a vertical one otherwise, and addActionItem appends each ActionItem to the list and a row
 * view to the track container. showAt prepares the base PopupWindow and chooses a position that
 * fits the screen. It opens above or below the anchor, whichever side has more room, aims the
 * visible arrow at the anchor's centre and picks an animation. Row taps reach ActionClickListener,
 * which reads items back through getActionItem.
 */
package com.lorlebex.antivirus.ui.common.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.List;

public final class ActionPopupMenu extends BasePopup implements PopupWindow.OnDismissListener {
    private ScrollView scrollView;

    private LayoutInflater inflater;
    /**
     * Set by ActionClickListener when a row is chosen, and reset to false at the start of each
     * showAt.
     */
    boolean actionClicked;
    /**
     * Child index in trackContainer for the next view; it counts separators too, so in horizontal
     * mode it runs ahead of itemCount.
     */
    private int insertIndex;
    /**
     * Picks the animation branch in showAt; this class only ever assigns it 5.
     */
    private int animStyle;
    /**
     * Number of items added so far; before each increment it equals the new item's index in
     * actionItems, which becomes its click position.
     */
    private int itemCount;

    private List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private ViewGroup trackContainer;
    private ImageView arrowDown;
    private ImageView arrowUp;
    private View rootView;
    private int contentWidth = 0;
    // 0 = horizontal, 1 = vertical
    private int orientation = 1;

    public ActionPopupMenu(Context context, int orientation) {
        super(context);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orientation = orientation;
        if (this.orientation == 0) {
            this.initLayout(R.layout.popup_horizontal);
        } else {
            this.initLayout(R.layout.popup_vertical);
        }

        // automatic animation choice
        this.animStyle = 5;
        itemCount = 0;
    }

    public final ActionItem getActionItem(int index) {
        return this.actionItems.get(index);
    }

    private void initLayout(int layoutResource) {
        this.rootView = (ViewGroup) this.inflater.inflate(layoutResource, null);
        this.trackContainer = (ViewGroup) this.rootView.findViewById(R.id.tracks);
        this.arrowDown = (ImageView) this.rootView.findViewById(R.id.arrow_down);
        this.arrowUp = (ImageView) this.rootView.findViewById(R.id.arrow_up);
        this.scrollView = (ScrollView) rootView.findViewById(R.id.scroller);

        // Inflated without a parent, the root has no layout params, so wrap-content ones are set
        // here; setContentView then gives BasePopup the view that preparePopup requires.
        this.rootView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.setContentView(this.rootView);
    }

    public final void addActionItem(final ActionItem action) {
        this.actionItems.add(action);
        final String title = action.getTitle();
        final Drawable icon = action.getIcon();

        View container;
        if (this.orientation == 0) {
            container = this.inflater.inflate(R.layout.action_item_horizontal, null);
        } else {
            container = this.inflater.inflate(R.layout.action_item_vertical, null);
        }

        ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
        TextView text = (TextView) container.findViewById(R.id.tv_title);

        // A null icon or title hides its view with GONE, so it takes no space in the row.
        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }

        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }

        container.setOnClickListener(new ActionClickListener(this, itemCount, action.getActionId()));

        container.setFocusable(true);
        container.setClickable(true);

        // Separators go only between horizontal items. Trace: item 0 lands at index 0; item 1 puts
        // a separator at 1 and itself at 2; item 2 uses 3 and 4, leaving insertIndex at 5.
        if (this.orientation == 0 && this.itemCount != 0) {
            View separator = this.inflater.inflate(R.layout.horiz_separator, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            separator.setLayoutParams(params);
            separator.setPadding(5, 0, 5, 0);

            this.trackContainer.addView(separator, this.insertIndex);

            this.insertIndex++;
        }

        this.trackContainer.addView(container, this.insertIndex);

        this.itemCount++;

        this.insertIndex++;
    }

    /**
     * Display the popup menu
     *
     * @param anchor the view on which to pin the popup window
     */
    public final void showAt(View anchor) {
        // Throws IllegalStateException if no content view was set; the constructor sets one
        // through initLayout.
        preparePopup();

        actionClicked = false;

        int xPos, yPos;
        boolean onTop;
        int arrowID;

        // get anchor coords
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // create a rect of anchor coords
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        this.rootView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // determine height and width
        int rootHeight = this.rootView.getMeasuredHeight();

        // Only the first show's measured width is kept, even if items are added later.
        if (this.contentWidth == 0) {
            this.contentWidth = this.rootView.getMeasuredWidth();
        }

        int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        int screenHeight = this.windowManager.getDefaultDisplay().getHeight();

        // Overflowing the right edge right-aligns the popup with the anchor. With screen 1080,
        // anchor left 900 and width 100, and content 400, xPos = 900 - 300 = 600, so both right
        // edges sit at 1000; a negative result is clamped to 0. A wider anchor centres the popup;
        // otherwise the left edges align.
        if (anchorRect.left + this.contentWidth > screenWidth) {
            xPos = anchorRect.left - (this.contentWidth - anchor.getWidth());
            xPos = (xPos < 0) ? 0 : xPos;
        } else if (anchor.getWidth() > this.contentWidth) {
            xPos = anchorRect.centerX() - (this.contentWidth / 2);
        } else {
            xPos = anchorRect.left;
        }

        // Anchor centre measured from the popup's left edge; in the example above, 950 - 600 =
        // 350.
        int arrow_pos = anchorRect.centerX() - xPos;

        int availableTopSpace = anchorRect.top;
        int availableBottomSpace = screenHeight - anchorRect.bottom;

        // When there is equal space on both sides, the popup goes below.
        onTop = (availableTopSpace > availableBottomSpace) ? true : false;

        if (onTop) {
            // If the popup is too tall for the space above, it is placed at y 15 and the scroll
            // view is shrunk to that space minus the anchor's height.
            if (rootHeight > availableTopSpace) {
                yPos = 15;
                LayoutParams l = scrollView.getLayoutParams();
                l.height = availableTopSpace - anchor.getHeight();
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            // Below the anchor, the scroll view height is capped at the space left under it when
            // the content is taller.
            yPos = anchorRect.bottom;
            if (rootHeight > availableBottomSpace) {
                LayoutParams l = scrollView.getLayoutParams();
                l.height = availableBottomSpace;
            }
        }

        arrowID = onTop ? R.id.arrow_down : R.id.arrow_up;

        View arrowView = (arrowID == R.id.arrow_up) ? this.arrowUp : this.arrowDown;
        View hideArrow = (arrowID == R.id.arrow_up) ? this.arrowDown : this.arrowUp;

        int arrowWidth = this.arrowUp.getMeasuredWidth();


        arrowView.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
        // Centres the arrow on arrow_pos using the up arrow's measured width: with an arrow 40
        // wide and arrow_pos 350, the margin is 330.
        param.leftMargin = arrow_pos - (arrowWidth / 2);

        hideArrow.setVisibility(View.INVISIBLE);

        // Anchor centre less half an arrow width; case 5 compares it with the quarter points of
        // the screen.
        int left = anchorRect.centerX() - this.arrowUp.getMeasuredWidth() / 2;
        switch (animStyle) {
            case 1: // grow from left
                this.popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;

            case 2: // grow from right
                this.popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;

            case 3: // grow from center
                this.popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;

            case 4: // reflect
                this.popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
                break;

            case 5: // pick by the anchor's horizontal position
                // On a 1080-wide screen the bounds are 270 and 810: left 200 grows from the left,
                // 500 from the centre, and 900 from the right.
                if (left <= screenWidth / 4) {
                    this.popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                } else if (left > screenWidth / 4 && left < screenWidth / 4 * 3) {
                    this.popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                } else {
                    this.popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                }
                break;
        }
        this.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    @Override
    public final void onDismiss() {
    }

    public final View getScrollView() {
        return scrollView;
    }
}
