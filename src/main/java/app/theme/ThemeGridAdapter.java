/*
 * Fills a grid with two kinds of rows. Every fifth position starting at 0 is an ad slot, and every
 * other position is a theme card read from the themes list at the same index. Ad slots rotate
 * through three placement ids, and each id has its own helper that places an AnimateLoadingView,
 * centered, in the slot's container. A theme card picks its preview source from the bean's type
 * and background value and shows an apply or download badge based on the cached current theme id.
 * Clicking a card opens ApplyThemeActivity or DownloadThemeActivity with the bean under the extra
 * themebean. refreshCurrentTheme rereads that id and redraws every row.
 */
package app.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnetro.adloadhelper.ads.AnimateLoadingView;
import com.elnetro.adloadhelper.ads.BaseContainerView;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.activity.ApplyThemeActivity;
import com.welvelio.callshow.ui.activity.DownloadThemeActivity;

import java.util.ArrayList;

import javax.inject.Inject;

public class ThemeGridAdapter extends RecyclerView.Adapter {
    /**
     * Theme rows keep the superclass default type 0, so the value 1 keeps ad rows apart. Holder
     * creation and binding both compare against this field.
     */
    public int adViewType = 1;
    private ArrayList<ThemeBean> themes;
    /**
     * Cached id of the applied theme. It is set in the constructor and by refreshCurrentTheme, and
     * compared with each bean's id to decide on the apply badge.
     */
    private int currentThemeId=0;
    private Context context;
    /**
     * Ad views for the three placement rotations, one for each helper below.
     */
    private AnimateLoadingView zeroAdView;
    private AnimateLoadingView adViewMiddle;
    private AnimateLoadingView adViewLast;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AdOrThemeViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAdOrThemeViewHolder(parent, viewType);
    }

    class AdOrThemeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout ad_container;
        ImageView previewView;
        TextView  themeNameView;
        ImageView stateIcon;
        int viewType;

        public AdOrThemeViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // Ad holders look up only the container. Their preview, badge and name fields stay
            // null, so theme binding must never reach an ad holder.
            if (viewType == adViewType)
                ad_container = itemView.findViewById(com.facebook.ads.R.id.ad_container);
            else {
                // The height comes from computeItemHeight so previews keep a fixed aspect ratio.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, computeItemHeight());
                previewView = itemView.findViewById(R.id.preview);
                previewView.setLayoutParams(params);
                stateIcon = itemView.findViewById(R.id.iv_state);
                themeNameView = itemView.findViewById(R.id.theme_name);
            }
        }

    }


    @Inject
    public ThemeGridAdapter(ArrayList<ThemeBean> themes, Context context) {
        this.themes = themes;
        this.context = context;
        // Reads the current theme id through the application component once. Later changes appear
        // only after refreshCurrentTheme.
        currentThemeId = CallShowApplication.getApplicationComponent().getThemeManager().getCurrentThemeId();
    }

    /**
     * Call this after the applied theme changes. It reloads the id and rebinds every row so the
     * badges move.
     */
    public void refreshCurrentTheme(){
        currentThemeId = CallShowApplication.getApplicationComponent().getThemeManager().getCurrentThemeId();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 5, 10 and so on are ad slots. All other positions return the default type
        // 0.
        if (position % 5 == 0) {
            return adViewType;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    public AdOrThemeViewHolder createAdOrThemeViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both layouts are inflated without a parent, so root layout_ attributes are not applied.
        // The holder sets the preview height itself instead.
        if (viewType == adViewType)
            view = LayoutInflater.from(context).inflate(R.layout.ad_container,null);
        else
            view = LayoutInflater.from(context).inflate(R.layout.fragment_main_rv_item, null);
        return new AdOrThemeViewHolder(view, viewType);
    }


    public void bindViewHolder(@NonNull AdOrThemeViewHolder holder, final int position) {
        if (holder.viewType == adViewType) {
            // Rotates placements by slot number. Position 0 gives (0/5)%3 = 0, position 5 gives 1,
            // position 10 gives 2, and position 15 starts over at 0.
            int i = (position / 5) % 3;
            if (i == 0)
                getAdZeroItemHolder(holder.ad_container,"FB_PLACEMENT_ID_1");
            else if (i == 1)
                showAdMiddle(holder.ad_container,"FB_PLACEMENT_ID_2");
            else if (i == 2)
                showAdLast(holder.ad_container,"FB_PLACEMENT_ID_3");
        } else {
            // A theme row reads the bean at the same index as its adapter position. getItemCount
            // equals the list size.
            final ThemeBean bean = themes.get(position);
            holder.themeNameView.setText(bean.getUserName());

            // For type 1, an http URL is loaded remotely. Otherwise the name is tried as a
            // drawable, then as a mipmap. If neither exists, the preview is cleared.
            if (bean.getType()==1) {
                if (bean.getBackgroundUrl().startsWith("http")){
                    ImageLoader.loadImage(context, bean.getBackgroundUrl(), holder.previewView);
                }else {
                    int drawableId = AppUtils.getDrawableId(context,bean.getBackgroundUrl());
                    if (drawableId != 0)
                        holder.previewView.setImageResource(drawableId);
                    else {
                        int mipmapId = AppUtils.getMipmapId(context,bean.getBackgroundUrl());
                        if (mipmapId != 0)
                            holder.previewView.setImageResource(mipmapId);
                        else
                            holder.previewView.setImageDrawable(null);
                    }
                }



				// Type 1 themes are separate packages. If the package is not installed, the card
				// shows the download badge. If it is installed, the card shows the apply badge
				// only when its id matches the cached current id, and no badge otherwise.
				if (AppUtils.isPackageInstalled(context, bean.getThemePackageName())) {
				    if (currentThemeId == bean.getThemeId()){
                        holder.stateIcon.setVisibility(View.VISIBLE);
                        holder.stateIcon.setImageResource(R.mipmap.btn_home_apply);
                    } else
				        holder.stateIcon.setVisibility(View.GONE);
                } else {
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateIcon.setImageResource(R.mipmap.foto_theme_item_download);
                }

            } else {
                // Other types need no install, so the badge only marks the current theme.
                if (currentThemeId == bean.getThemeId()){
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateIcon.setImageResource(R.mipmap.btn_home_apply);
                } else
                    holder.stateIcon.setVisibility(View.GONE);

                // The exact value theme_preview loads a bitmap from assets at a path built from
                // the theme id: for id 7 the path is theme_7/theme_preview.png. Any other value is
                // looked up only as a drawable name, with no mipmap fallback.
                if (bean.getBackgroundUrl().equals("theme_preview")){
                    Bitmap bitmap = AppUtils.loadAssetBitmap("theme_" + bean.getThemeId() + "/" + bean.getBackgroundUrl() + ".png");
                    holder.previewView.setImageBitmap(bitmap);
                }else{
                    int drawableId = AppUtils.getDrawableId(context,bean.getBackgroundUrl());
                    if (drawableId != 0)
                        holder.previewView.setImageResource(drawableId);
                    else
                        holder.previewView.setImageDrawable(null);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click target matches the badge. An uninstalled type 1 theme opens
                    // DownloadThemeActivity, and any other bean opens ApplyThemeActivity, each
                    // with the bean as the themebean extra.
                    if (bean.getType()==1){
                        if (AppUtils.isPackageInstalled(context, bean.getThemePackageName())) {
                            Intent intent = new Intent(context, ApplyThemeActivity.class);
                            intent.putExtra("themebean",bean);
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, DownloadThemeActivity.class);
                            intent.putExtra("themebean",bean);
                            context.startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(context, ApplyThemeActivity.class);
                        intent.putExtra("themebean",bean);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Fills a recycled ad container. It clears the container's old children and detaches the ad
     * view from any former parent, because a view can have only one parent and addView would throw
     * otherwise. It then adds the view and centers it.
     */
    private void getAdZeroItemHolder(RelativeLayout ad_container,String id) {
        zeroAdView = null;
        if (zeroAdView == null) {
            zeroAdView = new AnimateLoadingView(CallShowApplication.getInstance().getApplicationContext(), new BaseContainerView(CallShowApplication.getInstance().getApplicationContext()), id, new AdViewListener() {
                // The listener's callbacks take no action, so a loaded ad, a failed load or a
                // click changes nothing in the grid.
                @Override
                public void onAdLoaded(AdBaseView adBaseView) {
                }

                @Override
                public void onAdFailed(AdBaseView adBaseView) {
                }

                @Override
                public void onAdClicked(AdBaseView adBaseView) {
                }
            });

        } else {
            zeroAdView.updateNativeAd();
        }
        ad_container.removeAllViews();
        if (zeroAdView.getParent() != null) {
            ((ViewGroup)  zeroAdView.getParent()).removeView( zeroAdView);
        }
        ad_container.addView( zeroAdView);
        // The cast holds because adding a view to a RelativeLayout gives the child
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zeroAdView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        zeroAdView.setLayoutParams(layoutParams);

    }


    /**
     * Follows the same steps as getAdZeroItemHolder for the middle placement, keeping its view in
     * adViewMiddle.
     */
    private void showAdMiddle(RelativeLayout layout,String id) {
        adViewMiddle =null;
        if (adViewMiddle ==null){
            adViewMiddle = new AnimateLoadingView(CallShowApplication.getInstance().getApplicationContext(), new BaseContainerView(CallShowApplication.getInstance().getApplicationContext()), id, new AdViewListener() {
                @Override
                public void onAdLoaded(AdBaseView adBaseView) {
                }

                @Override
                public void onAdFailed(AdBaseView adBaseView) {
                }

                @Override
                public void onAdClicked(AdBaseView adBaseView) {
                }
            });
        }else {
            adViewMiddle.updateNativeAd();
        }
        layout.removeAllViews();
        if (adViewMiddle.getParent() == null) {
        } else {
            ViewGroup p = (ViewGroup) adViewMiddle.getParent();
            p.removeView(adViewMiddle);
        }
        layout.addView(adViewMiddle);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adViewMiddle.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewMiddle.setLayoutParams(layoutParams);
    }

    /**
     * Follows the same steps for the last placement, keeping its view in adViewLast.
     */
    private void showAdLast(RelativeLayout layout,String id) {
        adViewLast =null;
        if (adViewLast ==null){
            adViewLast = new AnimateLoadingView(CallShowApplication.getInstance().getApplicationContext(), new BaseContainerView(CallShowApplication.getInstance().getApplicationContext()), id, new AdViewListener() {
                @Override
                public void onAdLoaded(AdBaseView adBaseView) {
                }

                @Override
                public void onAdFailed(AdBaseView adBaseView) {
                }

                @Override
                public void onAdClicked(AdBaseView adBaseView) {
                }
            });
        }else {
            adViewLast.updateNativeAd();
        }
        layout.removeAllViews();
        if (adViewLast.getParent() == null) {
        } else {
            ViewGroup p = (ViewGroup) adViewLast.getParent();
            p.removeView(adViewLast);
        }
        layout.addView(adViewLast);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adViewLast.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewLast.setLayoutParams(layoutParams);
    }


    @Override
    public int getItemCount() {
        // Counts only themes. Ad slots take positions out of this count rather than adding to it.
        return themes.size();
    }

    /**
     * Takes half the screen width after subtracting 4dp and scales it by 147.874.../100. On a 1080
     * px screen where 4dp is 12 px, (1080 - 12) / 2 = 534, and 534 × 1.4787 is about 789.65, which
     * the int cast truncates to 789 px.
     */
    private int computeItemHeight() {
        return (int) ((AppUtils.getScreenWidth(context) - AppUtils.dipToPx(context, 4.0F)) / 2 * 147.87472035794184 / 100);
    }
}
