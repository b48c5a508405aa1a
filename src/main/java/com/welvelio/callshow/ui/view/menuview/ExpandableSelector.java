package com.welvelio.callshow.ui.view.menuview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.theme.ActionMenuListener;
import app.theme.ExpandableButtonsAnimator;
import app.theme.ItemInfo;
import app.theme.OnIndexClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of image buttons at the bottom of this view; item 0 is the toggle that stays visible.
 * Tapping the toggle while closed opens the stack upwards, every other tap goes to the
 * OnIndexClickListener with the item's index.
 */
public class ExpandableSelector extends FrameLayout {

    private static final int ANIMATION_DURATION = 300;

    private ExpandableButtonsAnimator expandableButtonsAnimator;
    private OnIndexClickListener onIndexClickListener;
    private ActionMenuListener actionMenuListener;

    public ExpandableSelector(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableSelector(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expandableButtonsAnimator = new ExpandableButtonsAnimator(this, ANIMATION_DURATION,
                android.R.anim.overshoot_interpolator, android.R.anim.anticipate_interpolator,
                android.R.anim.accelerate_decelerate_interpolator);
    }

    /**
     * Replaces the buttons with one per item, closed. An item shows its value image if it has one,
     * else its resourceId image.
     */
    public void showExpandableItems(List<ItemInfo> items) {
        removeAllViews();
        expandableButtonsAnimator.reset();
        List<View> buttons = new ArrayList<>();
        // Added from the last item to the first: the animator keeps the last view of its list in
        // place and visible, and the view added last is drawn on top.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo item = items.get(i);
            ImageButton button = new ImageButton(getContext());
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setPadding(0, 0, 0, 0);
            if (item.hasValue()) {
                button.setImageResource(item.getValue());
            } else if (item.hasResourceId()) {
                button.setImageResource(item.getResourceId());
            }
            button.setTag(i);
            button.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(v);
                }
            });
            addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            expandableButtonsAnimator.applyGravity(button);
            buttons.add(button);
        }
        expandableButtonsAnimator.setButtons(buttons);
    }

    private void onButtonClick(View view) {
        int index = (Integer) view.getTag();
        if (index == 0 && isCollapsed()) {
            expand();
        } else if (onIndexClickListener != null) {
            onIndexClickListener.onChildClick(index, view);
        }
    }

    public void setOnExpandableItemClickListener(OnIndexClickListener listener) {
        this.onIndexClickListener = listener;
    }

    public void setActionMenuListener(ActionMenuListener listener) {
        this.actionMenuListener = listener;
    }

    public boolean isExpanded() {
        return expandableButtonsAnimator.isExpanded();
    }

    public boolean isCollapsed() {
        return expandableButtonsAnimator.isCollapsed();
    }

    public void expand() {
        if (!isCollapsed() || getChildCount() == 0) {
            return;
        }
        if (actionMenuListener != null) {
            actionMenuListener.onMenuOpening();
        }
        expandableButtonsAnimator.expand(new ExpandableButtonsAnimator.EndCallback() {
            @Override
            public void onAnimationFinished() {
                if (actionMenuListener != null) {
                    actionMenuListener.onMenuOpened();
                }
            }
        });
    }

    public void collapse() {
        if (!isExpanded() || getChildCount() == 0) {
            return;
        }
        if (actionMenuListener != null) {
            actionMenuListener.onMenuClosing();
        }
        expandableButtonsAnimator.collapse(new ExpandableButtonsAnimator.EndCallback() {
            @Override
            public void onAnimationFinished() {
                if (actionMenuListener != null) {
                    actionMenuListener.onMenuClosed();
                }
            }
        });
    }
}
