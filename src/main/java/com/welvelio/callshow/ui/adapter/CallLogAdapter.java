package com.welvelio.callshow.ui.adapter;

import android.content.Context;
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
import com.welvelio.callshow.util.CallBlockerManager;

import app.theme.CallBlockNumber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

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

    public class CallLogHolder extends ContactHolder {
        ImageView type;
        TextView time;

        CallLogHolder(Context context) {
            super(context);
            LinearLayout second = new LinearLayout(context);
            second.setOrientation(LinearLayout.HORIZONTAL);
            second.setGravity(Gravity.CENTER_VERTICAL);
            type = new ImageView(context);
            second.addView(type, new LinearLayout.LayoutParams(16 * dp, 16 * dp));
            number.setPadding(4 * dp, 0, 0, 0);
            second.addView(number);
            texts.addView(second);

            time = new TextView(context);
            time.setTextSize(12);
            row.addView(time);
        }

        /**
         * Shows the photo of the contact that has this number, if there is one.
         */
        void loadPhoto(String phoneNumber) {
            if (TextUtils.isEmpty(phoneNumber) || mCallBlockerManager == null) {
                showPhoto(null, mHost);
                return;
            }
            showPhoto(mCallBlockerManager.getContactUri(phoneNumber, mContext)
                    .flatMap(new Func1<Uri, Observable<Drawable>>() {
                        @Override
                        public Observable<Drawable> call(Uri uri) {
                            if (uri == null) {
                                return Observable.empty();
                            }
                            return mCallBlockerManager.loadContactPhoto(uri);
                        }
                    }), mHost);
        }
    }
}
