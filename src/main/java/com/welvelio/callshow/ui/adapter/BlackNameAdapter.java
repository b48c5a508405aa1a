package com.welvelio.callshow.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.trello.rxlifecycle.LifecycleProvider;
import com.welvelio.callshow.R;
import com.welvelio.callshow.util.CallBlockerManager;

import app.theme.BlockedNumber;

import java.util.List;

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

    public class BlackNameHolder extends ContactHolder {
        ImageView edit;

        BlackNameHolder(Context context) {
            super(context);
            texts.addView(number);
            edit = new ImageView(context);
            edit.setImageResource(android.R.drawable.ic_menu_edit);
            row.addView(edit, new LinearLayout.LayoutParams(36 * dp, 36 * dp));
        }

        /**
         * Shows the photo of the contact the row was added from, if there is one.
         */
        void loadPhoto(String contactUri) {
            showPhoto(TextUtils.isEmpty(contactUri) || mCallBlockerManager == null ? null
                    : mCallBlockerManager.loadContactPhoto(Uri.parse(contactUri)), mHost);
        }
    }
}
