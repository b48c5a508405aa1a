/*
 * Base for call-screen themes: a subclass names a layout and the ids of its accept, ignore, name,
 * number and avatar views. The constructor inflates that layout into this frame, binds annotated
 * fields with ButterKnife and attaches click handlers that forward to a ThemeActionListener.
 * setData then fills the name, number and avatar for one incoming number, looking it up through
 * the application's contact search. Because setupView runs inside this constructor, every abstract
 * getter and initView is called before any subclass constructor body or field initializer runs.
 */
package com.welvelio.callshow.ui.view.callshow.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;

import app.theme.ContactInfo;
import app.theme.ThemeActionListener;

public abstract class BaseTheme extends FrameLayout {
    protected abstract int getLayoutId();

    protected abstract int getAcceptButtonId();

    protected abstract int getIgnoreButtonId();

    protected abstract int getPhoneNumberViewId();

    protected abstract int getNameViewId();

    protected abstract int getAvatarViewId();

    /**
     * Null until setActionListener is called; the null checks in setupView make clicks before then
     * do nothing.
     */
    private ThemeActionListener onActionListener;
    protected abstract void initView();


    public BaseTheme(@NonNull Context context) {
        this(context, null);
    }

    public BaseTheme(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTheme(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // The layout must be inflated before binding and before the findViewById calls below,
        // which would otherwise return null and throw on setOnClickListener.
        inflate(getContext(), getLayoutId(), this);
        unbinder = ButterKnife.bind(this);
        findViewById(getAcceptButtonId()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null)
                    onActionListener.onAccept();
            }
        });

        findViewById(getIgnoreButtonId()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null)
                    onActionListener.onIgnore();
            }
        });
        initView();
    }

    public void setActionListener(ThemeActionListener listener) {
        this.onActionListener = listener;
    }


    public void setData(String phoneNumber) {
        ContactInfo contactInfo = CallShowApplication.getInstance().findContactByNumber(phoneNumber);
        // Falls back to the raw number when no contact matches or the contact's name is null or
        // empty, so for an unknown caller both text views show the same string.
        String name = phoneNumber;
        if (contactInfo != null) {
            String contactName = contactInfo.getName();
            if (!TextUtils.isEmpty(contactName)) {
                name = contactName;
            }
        }
        View nameView = findViewById(getNameViewId());
        if (nameView instanceof TextView) {
            ((TextView) nameView).setText(name);
        }
        View numberView = findViewById(getPhoneNumberViewId());
        if (numberView instanceof TextView) {
            ((TextView) numberView).setText(phoneNumber);
        }


        Bitmap bitmap = null;
        // A matched contact supplies its own avatar bitmap without a null check; only an unmatched
        // number gets the bundled default picture.
        if (contactInfo != null) {
            bitmap = contactInfo.getAvatarBitmap();
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pic_portail);
        }


        View avatarView = findViewById(getAvatarViewId());
        if (avatarView instanceof ImageView) {
            ((ImageView) avatarView).setImageBitmap(bitmap);
        }
    }

    private Unbinder unbinder;
    /**
     * Swallows any failure from unbind, such as the IllegalStateException the generated binding
     * throws when it is called a second time.
     */
    protected void onDestroy() {
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception ignored) {
        }
    }

}
