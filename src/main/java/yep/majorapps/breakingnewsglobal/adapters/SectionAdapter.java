/*
 * Builds a dashboard list whose rows are chosen by each NewsSection's getType(): 0 is a named
 * section holding its own horizontal list of news, 1 is a banner ad and 2 is a button leading to
 * topic selection. The same type drives both the layout in onCreateViewHolder and the branch in
 * onBindViewHolder, so the two stay in step. A section's header opens TopicNewsActivity for that
 * section. Its inner list is fed by a SectionNewsAdapter that gets the section's id and name and
 * the shared loading view. The context must be an Activity, since clicks cast it to run a fade
 * transition.
 */
package yep.majorapps.breakingnewsglobal.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.SelectTopicsActivity;
import yep.majorapps.breakingnewsglobal.TopicNewsActivity;
import yep.majorapps.breakingnewsglobal.models.NewsSection;

public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NewsSection> mDataset;
    private Context context;
    /**
     * Loading indicator passed on to each inner SectionNewsAdapter; this class never shows it
     * itself.
     */
    private final View dsLoading;
    public SectionAdapter(ArrayList<NewsSection> mDataset,  Context context, View dsLoading) {
        this.mDataset = mDataset;
        this.context = context;
        this.dsLoading = dsLoading;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        final Context context = parent.getContext();
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.row_section, parent, false);
                holder = new myViewHolder(view);
                break;
            // Type 1 uses the dashboard ad layout, whose banner is loaded at bind time.
            case 1:
                view = inflater.inflate(R.layout.ads_dashboard, parent, false);
                holder = new adsViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.row_btn_more_topics, parent, false);
                holder = new btnViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Each row's type comes from the item, as in getItemViewType, so the casts below fit the
        // holder made for that type.
        final NewsSection gridItem = mDataset.get(position);
        int viewType = gridItem.getType();
        if (viewType == 0) {
            if (holder != null) {
                myViewHolder viewHolder = (myViewHolder) holder;
                View sectionZone;
                TextView sectionName;
                sectionZone = viewHolder.sectionZone;
                sectionName = viewHolder.sectionName;
                sectionName.setText(gridItem.getName());

                RecyclerView recyclerView = viewHolder.recyclerView;
                // A new horizontal layout manager and a new adapter are set at each bind, so a
                // recycled section row shows the new section's news rather than the old one's.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                SectionNewsAdapter mAdapter = new SectionNewsAdapter(gridItem.getNewsList(), context, gridItem.getId(), gridItem.getName(), dsLoading);
                recyclerView.setAdapter(mAdapter);
                sectionZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TopicNewsActivity.class);
                        // The id is passed as a string together with the section name, e.g. id 7
                        // becomes "7".
                        intent.putExtra("id", "" + gridItem.getId());
                        intent.putExtra("name", gridItem.getName());
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }
        }
        else if (viewType == 1) {
            adsViewHolder viewHolder = (adsViewHolder) holder;
            AdView adViewNewsBanner;
            adViewNewsBanner = viewHolder.adViewNewsBanner;
            // A fresh banner request is sent each time the ad row is bound.
            AdRequest adRequestBanner = new AdRequest.Builder().build();
            adViewNewsBanner.loadAd(adRequestBanner);
        } else if (viewType == 2) {
            btnViewHolder viewHolder = (btnViewHolder) holder;

            Button more_topics_btn = viewHolder.more_topics_btn;
            more_topics_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens topic selection with no extras.
                    Intent intent = new Intent(context, SelectTopicsActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type alone picks the layout: 0, 1 or 2, as handled in onCreateViewHolder.
        return mDataset.get(position).getType();

    }


    public static class btnViewHolder extends RecyclerView.ViewHolder {
        Button more_topics_btn;

        public btnViewHolder(View itemView) {
            super(itemView);
            more_topics_btn = (Button) itemView.findViewById(R.id.more_topics_btn);
        }

    }


    /**
     * Holds the banner view from the ads_dashboard layout.
     */
    public static class adsViewHolder extends RecyclerView.ViewHolder {
        AdView adViewNewsBanner;

        public adsViewHolder(View itemView) {
            super(itemView);
            adViewNewsBanner = (AdView) itemView.findViewById(R.id.adViewNewsBanner);
        }

    }

    /**
     * Finds the section's inner RecyclerView, the tappable header zone and the name label once per
     * row.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        View sectionZone;
        TextView sectionName;

        public myViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.sectionsNewsList);
            sectionZone = itemView.findViewById(R.id.sectionZone);
            sectionName = (TextView) itemView.findViewById(R.id.sectionName);
        }

    }

}
