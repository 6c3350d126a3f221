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
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.ReadNewsActivity;
import yep.majorapps.breakingnewsglobal.TopicNewsActivity;
import yep.majorapps.breakingnewsglobal.models.News;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.tools.TimeUtils;
import yep.majorapps.breakingnewsglobal.tools.Tools;

/**
 * Adapter to build the News list section
 */
public class SectionNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied. Each item's getViewType() picks its layout: 0 is the "more"
     * row, and any other value is a news row.
     */
    private ArrayList<News> mDataset;
    private Context context;
    private int sectionId;
    private String sectionName;
    /**
     * Made visible when a news row is tapped. Nothing in this adapter hides it again.
     */
    private final View dsLoading;

    /**
     * Constructor
     * @param myDataset the list
     * @param context the activity context
     * @param sectionId the section identifier
     * @param sectionName the section name
     * @param dsLoading the loading view shown when a news is opened
     */
    public SectionNewsAdapter(ArrayList<News> myDataset, Context context, int sectionId, String sectionName,
                              View dsLoading) {
        mDataset = myDataset;
        this.context = context;
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        this.dsLoading = dsLoading;
    }



    /**
     * Create a new view for the "more section" row
     */
    public static class moreViewHolder extends RecyclerView.ViewHolder {
        public View cview;

        public moreViewHolder(View view) {
            super(view);
            cview = view.findViewById(R.id.cview);
        }
    }
    /**
     * Create a new view for a news row
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public  TextView title_news;
        public  TextView timeNews;
        public  ImageView imageNews;
        public  ImageButton alert;
        public  ImageView sourceIcon;
        public  TextView sourceName;
        public View cview;

        public myViewHolder(View view) {
            super(view);
            cview = view.findViewById(R.id.cview);
            title_news = (TextView)view.findViewById(R.id.title_news);
            timeNews = (TextView)view.findViewById(R.id.timeAgo);
            imageNews = (ImageView) view.findViewById(R.id.imageNews);
            alert = (ImageButton)view.findViewById(R.id.alert);
            sourceName = (TextView) view.findViewById(R.id.sourceName);
            sourceIcon = (ImageView) view.findViewById(R.id.sourceIcon);
        }
    }

    /**
     * Specifies how to display a row depending on its display type
     * @param parent precises the row Layout
     * @param viewType precises the row type
     * @return RecyclerView.ViewHolder the ViewHolder ready to fill by data
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        // Type 0 gets the "more" layout, and every other type gets the news layout. This must
        // agree with the test in onBindViewHolder, because the holder is cast there from the
        // item's own type.
        if(viewType == 0) {
            View newsView = inflater.inflate(R.layout.row_more, parent, false);
            holder = new moreViewHolder(newsView);
        }else{
            View newsView = inflater.inflate(R.layout.row_news_for_section, parent, false);
            holder = new myViewHolder(newsView);
        }
        return holder;
    }

    /**
     * Fill each row with its data
     * @param holder the row
     * @param position the set number
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        final News gridItem = mDataset.get(position);

        // - replace the contents of the view with that elelemt
        if (holder != null) {
            // The cast is only valid because getItemViewType returned this same getViewType() when
            // the holder was created.
            if(gridItem.getViewType() == 0 ){
                //New more row
                moreViewHolder  viewHolder = (moreViewHolder) holder;

                // binding view elements to variables
                View cview = viewHolder.cview;

                // Activation of the click action
                cview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        //Click on the more row to open all the news of this section
                        Intent intent = new Intent(context, TopicNewsActivity.class);
                        // The section id goes as a String built by concatenation, so 7 is sent as
                        // "7", not as an int extra.
                        intent.putExtra("id", "" + sectionId);
                        intent.putExtra("name", sectionName);
                        // context must be an Activity: the cast for the transition right after
                        // this throws ClassCastException otherwise.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }else {
                //New item of the list
                myViewHolder viewHolder = (myViewHolder) holder;
                // binding view elements to variables
                View cview = viewHolder.cview;
                TextView title_news = viewHolder.title_news;
                TextView timeNews = viewHolder.timeNews;
                ImageView imageNews = viewHolder.imageNews;
                ImageButton alert = viewHolder.alert;
                ImageView  sourceIcon = viewHolder.sourceIcon;
                TextView sourceName = viewHolder.sourceName;

                // Apply font
                title_news.setTypeface(Tools.getFont(context));
                // getTemps() must hold a decimal number, because Long.parseLong below throws
                // NumberFormatException on anything else and nothing here catches it.
                timeNews.setTypeface(Tools.getFont(context));

                // Fill title
                title_news.setText(gridItem.getTitle());

                // Fill source name
                sourceName.setText(gridItem.getSource().getName());

                // Fill time
                timeNews.setText(TimeUtils.ago(Long.parseLong(gridItem.getTemps()), context));

                // Fill source icon
                try {
                    // Any exception from loading the source icon is swallowed, so the rest of the
                    // row still binds, without the icon a recycled row showed.
                    Picasso.with(context).load(gridItem.getSource().getIcon()).into(sourceIcon);
                }catch (Exception e){
                    Picasso.with(context).cancelRequest(sourceIcon);
                    sourceIcon.setImageDrawable(null);
                }

                // Load photo only if the user has selected the option
                if(Setting.checkSetting(3, context, true)) {
                    // The photo is only requested when setting 3 checks true.
                    Picasso.with(context).load(gridItem.getImage()).into(imageNews);
                }

                // binding of title background for breaking news case
                if (gridItem.isBreaking()) {
                    // Both branches set background, padding and text colour, so a recycled holder
                    // that showed a breaking row does not keep its red style. Padding is in
                    // pixels: 4 here, 3 for normal rows.
                    title_news.setBackgroundColor(ContextCompat.getColor(context, R.color.breaking_red));
                    title_news.setPadding(4, 4, 4, 4);
                    title_news.setTextColor(Color.WHITE);
                } else {
                    title_news.setBackgroundResource(android.R.color.transparent);
                    title_news.setPadding(3, 3, 3, 3);
                    title_news.setTextColor(context.getResources().getColor(R.color.newsTitles));
                }

                // Activation of the click action
                cview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        //Click on a News item row to read the details
                        //First activate the loading progressDialog
                        try {
                            // dsLoading may be absent. The exception is swallowed so the tap still
                            // opens the article.
                            dsLoading.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                        //Start the reading activity
                        Intent intent = new Intent(context, ReadNewsActivity.class);
                        // The news id is sent as a String built by concatenation, like the section
                        // id.
                        intent.putExtra("id", "" + gridItem.getId());
                        intent.putExtra("titre", gridItem.getTitle());
                        intent.putExtra("photo", gridItem.getImage());
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }
        }
    }

    /**
     * Return the size of dataset
     * @return int the array list size
     */
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Define the viewtype for each position
     * @param position the item position
     * @return int the item viewtype
     */
    @Override
    public int getItemViewType(int position) {
        // The value returned here is what onCreateViewHolder receives as viewType.
        News news = mDataset.get(position);
        return news.getViewType();
    }


}
