/*
 * Shows a list of RecommendItem entries as tiles, each with a name and an icon fetched by URL, and
 * opens the item's store listing when a tile is clicked. RecyclerView's onCreateViewHolder and
 * onBindViewHolder hand off to createLogoViewHolder and bindViewHolder. Each holder sizes its icon
 * once, from the screen width that the constructor reads.
 */
package app.theme;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class LogoAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<RecommendItem> logos;
    /**
     * Display width in pixels, read once in the constructor. Every holder sizes its icon from this
     * value.
     */
    private int width;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LogoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLogoViewHolder(parent, viewType);
    }

    class LogoViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        int viewType;
        TextView nameView;

        public LogoViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // Width and height are equal: a quarter of the screen width after subtracting 24dp. On
            // a 1080 px screen where 24dp is 72 px, each side is (1080 - 72) / 4 = 252 px.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((width - AppUtils.dpToPx(24)) / 4, (width - AppUtils.dpToPx(24)) / 4);
            logoView = itemView.findViewById(R.id.logo);
            logoView.setLayoutParams(params);
            nameView = itemView.findViewById(R.id.name);
        }
    }


    @Inject
    LogoAdapter(Context context, ArrayList<RecommendItem> logos) {
        this.context = context;
        this.logos = logos;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //noinspection deprecation
        width = wm.getDefaultDisplay().getWidth();
    }

    public LogoViewHolder createLogoViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so layout_ attributes on the layout's root
        // element are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout, null);
        return new LogoViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the superclass default, so every row has view type 0 and holders are created
        // with that same viewType.
        return super.getItemViewType(position);
    }

    public void bindViewHolder(@NonNull LogoViewHolder holder, final int position) {
        // Throws if position is outside logos. A null entry is allowed: the row's text and image
        // are left as they are, and the click does nothing.
        final RecommendItem item = logos.get(position);
        if (item != null) {
            if (!TextUtils.isEmpty(item.getName()))
                holder.nameView.setText(item.getName());
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                ImageRequestBuilder.with(context)
                        .load(item.getIconUrl())
                        .into(holder.logoView);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing only when there is an item with an address. Otherwise
                // the click does nothing.
                if (item != null && !TextUtils.isEmpty(item.getAddress()))
                    AppUtils.openGooglePlayListing(CallShowApplication.getInstance(), item.getAddress());
            }
        });
    }

    @Override
    public int getItemCount() {
        return logos.size();
    }

}
