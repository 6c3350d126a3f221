package yep.majorapps.breakingnewsglobal.adapters;

import android.content.Context;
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
import yep.majorapps.breakingnewsglobal.models.Source;

public class mySourcesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Source> mDataset;
    private Context context;
    private boolean followed =true;

    public mySourcesAdapter(ArrayList<Source> myDataset, Context context) {
        mDataset = myDataset;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        RecyclerView.ViewHolder viewHolder;

        if(viewType==0){
            // R.layout.row_my_source_line holds the title of a topic line
            View lineView = inflater.inflate(R.layout.row_my_source_line, parent, false);
            viewHolder = new lineViewHolder(lineView);
        }else {
            // R.layout.row_my_news_source holds the source name, url, icon and follow / unfollow buttons
            View newsView = inflater.inflate(R.layout.row_my_news_source, parent, false);
            viewHolder = new myViewHolder(newsView);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final Source gridItem = mDataset.get(position);

            if (holder != null) {

                if (gridItem.getId()==0){
                    // this will be a line with a title
                    lineViewHolder viewHolder = (lineViewHolder) holder;
                    TextView title = viewHolder.title;
                    title.setText(gridItem.getName());
                }else {
                    myViewHolder viewHolder = (myViewHolder) holder;
                    // name
                    final TextView newsSourceName = viewHolder.newsSourceName;
                    // url
                    final TextView newsSourceUrl = viewHolder.newsSourceUrl;
                    // logo
                    final ImageView newsSourceicon = viewHolder.newsSourceicon;
                    // follow button
                    final ImageButton followBtn = viewHolder.followBtn;
                    // unfollow button
                    final ImageButton unfollowBtn = viewHolder.unfollowBtn;

                    newsSourceName.setText(gridItem.getName());
                    newsSourceUrl.setText(gridItem.getUrl());
                    // load the icon from its url with Picasso; without one, the row still binds
                    try {
                        Picasso.with(context).load(gridItem.getIcon()).into(newsSourceicon);
                    } catch (Exception e) {
                        Picasso.with(context).cancelRequest(newsSourceicon);
                        newsSourceicon.setImageDrawable(null);
                    }


                    // a source is followed as long as the user didn't ban it
                    followed=!gridItem.isBanned(context);

                    // if not followed, the follow button will appear instead of the unfollow button
                    if (!followed) {
                        unfollowUI(followBtn,unfollowBtn);
                    } else {
                        followUI(followBtn,unfollowBtn);
                    }


                    followBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            followUI(followBtn,unfollowBtn);
                            // following a source removes it from the banned sources
                            gridItem.unbanne(context);
                        }
                    });

                    unfollowBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unfollowUI(followBtn,unfollowBtn);
                            // when user click on unfollow button, we ban this source
                            gridItem.banne(context);
                        }
                    });

                }
            }
        }catch (Exception ex){
            // to prevent crashes
        }

    }


    // the source is not followed: show the follow button
    private void unfollowUI(ImageButton followBtn,ImageButton unfollowBtn){
        followBtn.setVisibility(View.VISIBLE);
        unfollowBtn.setVisibility(View.GONE);
    }

    // the source is followed: show the unfollow button
    private void followUI(ImageButton followBtn,ImageButton unfollowBtn){
        followBtn.setVisibility(View.GONE);
        unfollowBtn.setVisibility(View.VISIBLE);
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    @Override
    public int getItemViewType(int position) {
        Source src = mDataset.get(position);
        return (src.getId()==0)?0:1;
    }



    // if item of list is a line with a title, we initialise its components (here just a title)
    public static class lineViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public lineViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.title);
        }
    }


    // if item of list is a source row: name, url, logo, follow button, unfollow button
    public static class myViewHolder extends RecyclerView.ViewHolder {

        public TextView newsSourceName,newsSourceUrl;
        public ImageView newsSourceicon;
        public ImageButton followBtn;
        public ImageButton unfollowBtn;

        public myViewHolder(View view) {
            super(view);
            newsSourceName = (TextView) view.findViewById(R.id.newsSourceName);
            newsSourceUrl = (TextView) view.findViewById(R.id.newsSourceUrl);
            newsSourceicon = (ImageView) view.findViewById(R.id.newsSourceicon);
            followBtn = (ImageButton) view.findViewById(R.id.followBtn);
            unfollowBtn = (ImageButton) view.findViewById(R.id.unfollowBtn);
        }
    }

}
