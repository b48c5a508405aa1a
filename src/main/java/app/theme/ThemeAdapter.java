/*
 * Binds a list of ThemeBean entries to cards. Each card shows a background, an avatar, the
 * call-button icons, a user name, a title and a view count, and marks whether the theme is
 * applied, downloaded or not yet downloaded. setThemes and removeAll replace the list in place and
 * redraw every row. The status comes from ThemeManager's current theme id and from ThemeFileUtils
 * checking the URL that ThemeManager builds. For the current theme, the bean and its gif view are
 * handed to HttpService unless the id is 0. Clicks are reported to an OnThemeClickListener that
 * the owner sets.
 */
package app.theme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import pl.droidsonroids.gif.GifImageView;

public class ThemeAdapter extends RecyclerView.Adapter {


    private Context mContext;
    ThemeManager mThemeManager;
    private ArrayList<ThemeBean> themes;
    HttpService httpService;
    /**
     * Optional. While it is null, clicks on cards do nothing.
     */
    private OnThemeClickListener itemClickListener;

    public interface OnThemeClickListener {
        /**
         * Receives the bound bean and the adapter position it was bound at.
         */
        void onThemeClick(ThemeBean themeBean, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThemeViewHolder((ThemeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeViewHolder(parent, viewType);
    }

    @Inject
    public ThemeAdapter(@Named("AppContext") Context context, ThemeManager themeManager, HttpService httpService) {
        // No initializer sets themes, so the constructor always starts with an empty list.
        // getItemCount stays 0 until setThemes is called.
        if (this.themes == null) {
            this.themes = new ArrayList<>();
        }
        this.mContext = context;
        this.httpService = httpService;
        this.mThemeManager = themeManager;
    }



    public void setItemClickListener(OnThemeClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setThemes(List<ThemeBean> themes) {
        // A null list is ignored and the current items stay. Any other list, even an empty one,
        // replaces the contents and triggers a full redraw.
        if (themes != null){
            if (this.themes == null) {
                this.themes = new ArrayList<>();
            } else {
                this.themes.clear();
            }
            this.themes.addAll(themes);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        if (this.themes == null) {
            this.themes = new ArrayList<>();
        }
        this.themes.clear();
        notifyDataSetChanged();
    }

    public ThemeViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against parent without attaching it, so the root's layout
        // attributes take effect and RecyclerView adds the view itself.
        View themeView = LayoutInflater.from(mContext).inflate(R.layout.inflate_theme_item, parent, false);
        return new ThemeViewHolder(themeView);
    }


    public void bindThemeViewHolder(ThemeViewHolder holder, int position) {
        final ThemeBean themeBean = themes.get(position);
        // The lambda captures position at bind time and passes that value unchanged to the
        // listener.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onThemeClick(themeBean, position);
            }
        });

        // Only the first card sets the bg_theme placeholder on its request. All other cards go
        // through ImageLoader.loadImage.
        if (position == 0){
            ImageRequestBuilder.with(mContext)
                    .load(themeBean.getBackgroundUrl())
                    .placeholder(R.drawable.bg_theme)
                    .into(holder.backgroundView);
        }else {
            ImageLoader.loadImage(mContext, themeBean.getBackgroundUrl(), holder.backgroundView);
        }
        // The gif view is hidden first so a recycled holder does not keep showing a previous
        // card's gif. Below, only the id-0 branch makes it visible.
        holder.mBgGif.setVisibility(View.GONE);
        // For the current theme, id 0 shows the gif view and loads its video URL directly. Any
        // other id is handed to httpService.
        if (themeBean.getThemeId() == mThemeManager.getCurrentThemeId()) {
            if (themeBean.getThemeId() != 0) {
                httpService.loadVideo(mContext, themeBean, holder.mBgGif);
            } else {
                holder.mBgGif.setVisibility(View.VISIBLE);
                ImageLoader.loadMedia(mContext, themeBean.getVideoUrl(), holder.mBgGif);
            }
            holder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_apply));
        } else {
            // For a theme that is not current, a downloaded file shows the downloaded icon. The
            // first card with id 0 also shows that icon without a file; every other theme shows
            // the undownloaded icon.
            if (ThemeFileUtils.isDownloaded(mThemeManager.buildThemeUrl(themeBean))) {
                holder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_downloaded));
            } else {
                if (position == 0 && themeBean.getThemeId() == 0){
                    holder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_downloaded));
                }else {
                    holder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_undownload));
                }
            }
        }
        ImageLoader.loadMedia(mContext, themeBean.getAvatarUrl(), holder.mAvatarIcon);
        ImageLoader.loadMedia(mContext, themeBean.getRejeptPhoneImg(), holder.mRejectIcon);
        ImageLoader.loadMedia(mContext, themeBean.getAcceptPhoneImg(), holder.mAcceptIcon);
        holder.nameText.setText(themeBean.getUserName());
        holder.themeNameText.setText(themeBean.getTitle());
        // The count is converted to a string and inserted into the view_num format resource.
        holder.themeNumText.setText(mContext.getString(R.string.view_num, String.valueOf(themeBean.getCount())));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }



    /**
     * Releases the context. Creating and binding rows both use mContext, so call this only after
     * the list stops creating or binding rows.
     */
    public void onDestroy() {
        mContext = null;
    }

    /**
     * Looks up each child view once, so binding does no findViewById calls.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        private ImageView backgroundView;
        private ImageView stateIcon;
        private ImageView mAcceptIcon;
        private ImageView mRejectIcon;
        private ImageView mAvatarIcon;
        private GifImageView mBgGif;
        private TextView numberText;
        private TextView nameText;
        private TextView themeNameText;
        private TextView themeNumText;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            mBgGif = itemView.findViewById(R.id.bg_gif);
            backgroundView = itemView.findViewById(R.id.bg);
            stateIcon = itemView.findViewById(R.id.iv_state);
            mAvatarIcon = itemView.findViewById(R.id.avatar_icon);
            mAcceptIcon = itemView.findViewById(R.id.accept_icon);
            mRejectIcon = itemView.findViewById(R.id.reject_icon);
            numberText = itemView.findViewById(R.id.number);
            nameText = itemView.findViewById(R.id.name);
            themeNameText = itemView.findViewById(R.id.theme_name);
            themeNumText = itemView.findViewById(R.id.theme_num);
        }
    }
}
