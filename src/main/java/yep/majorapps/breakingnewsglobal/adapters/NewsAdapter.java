/*
 * Feeds a news list to a RecyclerView with three row kinds: a small news row (0), a large news row
 * (1) and a native ad row (11). getItemViewType picks the layout for each position from the item's
 * own view type, the adapter's mode and the position. onBindViewHolder branches on the item's
 * getViewType(), so small and large rows share one binding path through myViewHolder. Binding
 * fills in the title, image, source and relative time, colours breaking news, and sets a click
 * that shows the loading view and opens ReadNewsActivity. It also sets an alert button that opens
 * an alertContent dialog. The context must be an Activity for both the click and the alert.
 */
package yep.majorapps.breakingnewsglobal.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.ReadNewsActivity;
import yep.majorapps.breakingnewsglobal.models.News;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.pops.alertContent;
import yep.majorapps.breakingnewsglobal.tools.FirebaseValues;
import yep.majorapps.breakingnewsglobal.tools.TimeUtils;
import yep.majorapps.breakingnewsglobal.tools.Tools;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Public, and read live by getItemCount and getItemViewType. It may be null, in which case
     * getItemCount reports 0.
     */
    public ArrayList<News> mDataset;
    private Context context;
    int nolarge = 0;
    /**
     * Mode 1 makes every plain item large; any other mode keeps large rows to every sixth
     * position.
     */
    int mode = 0;
    /**
     * A reference to this adapter, needed because inside the anonymous listeners "this" means the
     * listener. It is handed to the alert dialog.
     */
    private NewsAdapter adapter;
    /**
     * Loading indicator shown when a row is tapped. It may be null, since the click catches that
     * case.
     */
    View dsLoading;


    public NewsAdapter(ArrayList<News> myDataset, Context context, int mode, View dsLoading) {
        mDataset = myDataset;
        this.context = context;
        adapter = this;
        this.mode = mode;
        this.dsLoading = dsLoading;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        final Context context = parent.getContext();
        View newsView;
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // Small and large rows use the same holder class, so onBindViewHolder can treat both
            // alike.
            case 0:
                nolarge++;
                newsView = inflater.inflate(R.layout.row_news, parent, false);
                holder = new myViewHolder(newsView);
                break;
            case 1:
                nolarge = 0;
                newsView = inflater.inflate(R.layout.row_news_large, parent, false);
                holder = new myViewHolder(newsView);
                break;

            // Ad rows get their own holder, which holds only the ad container.
            case 11:
                nolarge = 0;
                View adsView = inflater.inflate(R.layout.ads_row_news_large, parent, false);
                holder = new adsViewHolder(adsView);
                break;

        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        try {
            final News gridItem = mDataset.get(position);
            // Branching is on the item's own getViewType(), not on getItemViewType. So an item
            // with view type 0 that is shown large at a sixth position is still bound here as a
            // news row.
            int viewType = gridItem.getViewType();

            if (viewType == 0) {
                if (holder != null) {
                    myViewHolder viewHolder = (myViewHolder) holder;
                    View cview;
                    TextView title_news, timeAgo, sourceName;
                    ImageView imageNews, sourceIcon;
                    ImageButton alert;

                    cview = viewHolder.cview;
                    title_news = viewHolder.title_news;
                    timeAgo = viewHolder.timeAgo;
                    imageNews = viewHolder.imageNews;
                    sourceIcon = viewHolder.sourceIcon;
                    sourceName = viewHolder.sourceName;
                    alert = viewHolder.alert;

                    title_news.setTypeface(Tools.getFont(context));
                    sourceName.setTypeface(Tools.getFont(context));

                    title_news.setText(gridItem.getTitle());
                    // The picture loads only when the setting checked here allows it. Otherwise
                    // the row keeps whatever image a recycled view held.
                    if (Setting.checkSetting(3, context, true)) {
                        // Width 0 with a positive height lets Picasso keep the picture's aspect
                        // ratio: a large row asks for 200 pixels high, a small one for 100.
                        int imgwidth = 0;
                        int imgheight = 0;
                        if (getItemViewType(position) == 1) {
                            imgheight = 200;
                        } else if (getItemViewType(position) == 0) {
                            imgheight = 100;
                        }
                        try {
                            Picasso.with(context)
                                    .load(gridItem.getImage())
                                    .resize(imgwidth, imgheight)
                                    .into(imageNews);
                        } catch (Exception e) {
                        }
                    }
                    try {
                        Picasso.with(context)
                                .load(gridItem.getSource().getIcon())
                                .into(sourceIcon);

                    } catch (Exception e) {
                        // no icon: the recycled row drops the one it showed
                        Picasso.with(context).cancelRequest(sourceIcon);
                        sourceIcon.setImageDrawable(null);
                    }
                    sourceName.setText(gridItem.getSource().getName());

                    // getTemps() must be a whole-number string. Else the time stays empty and the
                    // row still gets its colours and click listeners.
                    try {
                        timeAgo.setText(TimeUtils.ago(Long.parseLong(gridItem.getTemps()), context));
                    } catch (Exception e) {
                        timeAgo.setText("");
                    }
                    // Both branches set background, padding and text colour, so a recycled row
                    // that was breaking loses the red style when it is reused for ordinary news.
                    if (gridItem.isBreaking()) {
                        title_news.setBackgroundColor(ContextCompat.getColor(context, R.color.breaking_red));
                        int padding = 12;
                        title_news.setPadding(padding, padding, padding, padding);
                        title_news.setTextColor(Color.WHITE);
                    } else {
                        title_news.setBackgroundResource(android.R.color.transparent);
                        int padding = 10;
                        title_news.setPadding(padding, padding, padding, padding);
                        title_news.setTextColor(context.getResources().getColor(R.color.newsTitles));
                    }

                    cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Shown before the activity starts; a null loading view is
                                // skipped.
                                dsLoading.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                            // The id is sent as a string (id 12 becomes "12"), along with the
                            // title and the image address.
                            Intent intent = new Intent(context, ReadNewsActivity.class);
                            intent.putExtra("id", "" + gridItem.getId());
                            intent.putExtra("titre", gridItem.getTitle());
                            intent.putExtra("photo", gridItem.getImage());
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        }
                    });


                    alert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertContent dialog = new alertContent();
                            // The dialog gets the item, this adapter and the position that was
                            // bound when the listener was set.
                            dialog.init(gridItem, adapter, position, 0);
                            dialog.show(((Activity) context).getFragmentManager(), "");

                        }
                    });
                }
            } else if (viewType == 11) {
                adsViewHolder viewHolder = (adsViewHolder) holder;
                LinearLayout adViewNewsNative;
                adViewNewsNative = viewHolder.adViewNewsNative;
                // A new native ad view is created, loaded and put in the row's container, in
                // place of the one a recycled row holds. Its ad unit id is looked up by key
                // through FirebaseValues.
                NativeExpressAdView mNativeExpressAdView = new NativeExpressAdView(context);
                // Full width and 250 high, in density-independent pixels.
                mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
                mNativeExpressAdView.setAdUnitId(FirebaseValues.getValue("foot_native_news_large", context));
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                mNativeExpressAdView.loadAd(adRequestBuilder.build());
                // Clearing first keeps a single ad view in a row when that row is recycled.
                adViewNewsNative.removeAllViews();
                adViewNewsNative.addView(mNativeExpressAdView);

            }

        } catch (Exception e) {
        }

    }


    @Override
    public int getItemCount() {
        int count = 0;
        // If mDataset is null, the size call throws and is caught, so the list shows as empty.
        try {
             count = mDataset.size();
        } catch (Exception e) {
        }
        return count;
    }


    // Large layout (1) in mode 1 and for every sixth row, unless the item sets its own view type
    @Override
    public int getItemViewType(int position) {
        // Worked example in mode 0, with items whose view type is 0: position 0 gives 1 (large),
        // position 5 gives the item's getType(), and position 6 gives 1 again. In mode 1 every
        // such item gives 1. An item whose getViewType() is 11 gives 11 at any position.
        int defaultViewType = 1;
        News news = mDataset.get(position);
        if (news.getViewType() > 0) {
            defaultViewType = news.getViewType();
        } else if (mode != 1 && position % 6 != 0) {
            defaultViewType = news.getType();
        }
        return defaultViewType;

    }


    /**
     * Used for both the small and the large news layouts, so both are looked up by the same ids.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {

        public View cview;
        public TextView title_news, timeAgo, sourceName;
        public ImageView imageNews, sourceIcon;
        public ImageButton alert;

        public myViewHolder(View itemView) {
            super(itemView);
            cview = itemView.findViewById(R.id.cview);
            title_news = (TextView) itemView.findViewById(R.id.title_news);
            timeAgo = (TextView) itemView.findViewById(R.id.timeAgo);
            imageNews = (ImageView) itemView.findViewById(R.id.imageNews);
            sourceName = (TextView) itemView.findViewById(R.id.sourceName);
            sourceIcon = (ImageView) itemView.findViewById(R.id.sourceIcon);
            alert = (ImageButton) itemView.findViewById(R.id.alert);

        }


    }

    /**
     * Holds only the container that receives a new native ad view at each bind.
     */
    public static class adsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adViewNewsNative;

        public adsViewHolder(View itemView) {
            super(itemView);
            adViewNewsNative = (LinearLayout) itemView.findViewById(R.id.adViewNewsNative);
        }

    }
}
