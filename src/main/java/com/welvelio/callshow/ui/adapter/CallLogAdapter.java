package com.welvelio.callshow.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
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

import app.theme.CallBlockNumber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Rows of the phone's call log: avatar, name (or the number), call type, number and time. The
 * adapter keeps its own list; getData hands out that list, so changes to it show after
 * notifyDataSetChanged. Photo loads end with the host's lifecycle.
 */
public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogHolder> {

    private Context mContext;
    private CallBlockerManager mCallBlockerManager;
    private OnItemClickListener mListener;
    private LifecycleProvider<?> mHost;
    private List<CallBlockNumber> mData = new ArrayList<>();
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("M-dd HH:mm");

    public CallLogAdapter(Context context, CallBlockerManager callBlockerManager, OnItemClickListener listener,
                          LifecycleProvider<?> host) {
        mContext = context;
        mCallBlockerManager = callBlockerManager;
        mListener = listener;
        mHost = host;
    }

    public void setData(List<CallBlockNumber> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<CallBlockNumber> getData() {
        return mData;
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public CallLogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallLogHolder(mContext);
    }

    @Override
    public void onBindViewHolder(final CallLogHolder holder, final int position) {
        CallBlockNumber callLog = mData.get(position);
        String number = callLog.getNumber();
        holder.name.setText(TextUtils.isEmpty(callLog.getName()) ? number : callLog.getName());
        holder.number.setText(number);
        holder.time.setText(mDateFormat.format(new Date(callLog.getDate())));
        switch (callLog.getType()) {
            case CallLog.Calls.OUTGOING_TYPE:
                holder.type.setImageResource(android.R.drawable.sym_call_outgoing);
                break;
            case CallLog.Calls.MISSED_TYPE:
                holder.type.setImageResource(android.R.drawable.sym_call_missed);
                break;
            default:
                holder.type.setImageResource(android.R.drawable.sym_call_incoming);
                break;
        }
        holder.avatar.setImageResource(R.mipmap.pic_portail);
        holder.loadPhoto(number);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class CallLogHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        ImageView type;
        TextView number;
        TextView time;
        Subscription photoSubscription;

        CallLogHolder(Context context) {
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
            LinearLayout second = new LinearLayout(context);
            second.setOrientation(LinearLayout.HORIZONTAL);
            second.setGravity(Gravity.CENTER_VERTICAL);
            type = new ImageView(context);
            second.addView(type, new LinearLayout.LayoutParams(16 * dp, 16 * dp));
            number = new TextView(context);
            number.setTextSize(13);
            number.setSingleLine(true);
            number.setPadding(4 * dp, 0, 0, 0);
            second.addView(number);
            texts.addView(name);
            texts.addView(second);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            time = new TextView(context);
            time.setTextSize(12);
            row.addView(time);
        }

        /**
         * Shows the photo of the contact that has this number, if there is one.
         */
        void loadPhoto(String phoneNumber) {
            if (photoSubscription != null) {
                photoSubscription.unsubscribe();
                photoSubscription = null;
            }
            if (TextUtils.isEmpty(phoneNumber) || mCallBlockerManager == null) {
                return;
            }
            Observable<Drawable> photo = mCallBlockerManager.getContactUri(phoneNumber, mContext)
                    .flatMap(new Func1<Uri, Observable<Drawable>>() {
                        @Override
                        public Observable<Drawable> call(Uri uri) {
                            if (uri == null) {
                                return Observable.empty();
                            }
                            return mCallBlockerManager.loadContactPhoto(uri);
                        }
                    });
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
