package com.welvelio.callshow.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.LifecycleProvider;
import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.CircleImageView;
import com.welvelio.callshow.util.CallBlockerManager;

import app.theme.BlockedNumber;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Rows of the black list: avatar, name (or the number when there is none), number and an edit
 * button. It shows the list it is given, so the owner changes that list and calls
 * notifyDataSetChanged. Photo loads end with the host's lifecycle.
 */
public class BlackNameAdapter extends RecyclerView.Adapter<BlackNameAdapter.BlackNameHolder> {

    private Context mContext;
    private CallBlockerManager mCallBlockerManager;
    private List<BlockedNumber> mBlackNames;
    private OnItemActionListener mListener;
    private LifecycleProvider<?> mHost;

    public BlackNameAdapter(Context context, CallBlockerManager callBlockerManager, List<BlockedNumber> blackNames,
                            OnItemActionListener listener, LifecycleProvider<?> host) {
        mContext = context;
        mCallBlockerManager = callBlockerManager;
        mBlackNames = blackNames;
        mListener = listener;
        mHost = host;
    }

    @Override
    public BlackNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlackNameHolder(mContext);
    }

    @Override
    public void onBindViewHolder(final BlackNameHolder holder, final int position) {
        BlockedNumber blockedNumber = mBlackNames.get(position);
        String number = blockedNumber.getNumber();
        holder.name.setText(TextUtils.isEmpty(blockedNumber.getName()) ? number : blockedNumber.getName());
        holder.number.setText(number);
        holder.avatar.setImageResource(R.mipmap.pic_portail);
        holder.loadPhoto(blockedNumber.getAvrtarUri());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemEditClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBlackNames == null ? 0 : mBlackNames.size();
    }

    public interface OnItemActionListener {
        void onItemClick(View view, int position);

        void onItemEditClick(View view, int position);
    }

    public class BlackNameHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView number;
        ImageView edit;
        Subscription photoSubscription;

        BlackNameHolder(Context context) {
            super(new LinearLayout(context));
            int dp = Math.round(context.getResources().getDisplayMetrics().density);
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(16 * dp, 10 * dp, 16 * dp, 10 * dp);

            avatar = new CircleImageView(context);
            row.addView(avatar, new LinearLayout.LayoutParams(44 * dp, 44 * dp));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(12 * dp, 0, 12 * dp, 0);
            name = new TextView(context);
            name.setTextSize(16);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            name.setSingleLine(true);
            number = new TextView(context);
            number.setTextSize(13);
            number.setSingleLine(true);
            texts.addView(name);
            texts.addView(number);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            edit = new ImageView(context);
            edit.setImageResource(android.R.drawable.ic_menu_edit);
            row.addView(edit, new LinearLayout.LayoutParams(36 * dp, 36 * dp));
        }

        /**
         * Shows the photo of the contact the row was added from, if there is one.
         */
        void loadPhoto(String contactUri) {
            if (photoSubscription != null) {
                photoSubscription.unsubscribe();
                photoSubscription = null;
            }
            if (TextUtils.isEmpty(contactUri) || mCallBlockerManager == null) {
                return;
            }
            Observable<Drawable> photo = mCallBlockerManager.loadContactPhoto(Uri.parse(contactUri));
            if (mHost != null) {
                photo = photo.compose(mHost.<Drawable>bindToLifecycle());
            }
            photoSubscription = photo.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Drawable>() {
                        @Override
                        public void call(Drawable drawable) {
                            if (drawable != null) {
                                avatar.setImageDrawable(drawable);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }
}
