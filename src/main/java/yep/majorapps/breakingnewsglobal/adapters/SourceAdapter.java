package yep.majorapps.breakingnewsglobal.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Source;
import yep.majorapps.breakingnewsglobal.tools.Tools;

/**
 * Adapter to build a list of banned Sources
 */
public class SourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Source> mDataset;
    private Context context;
    private View no_banned_sources;
    /**
     * Change notifications go through its getAdapter().
     */
    private RecyclerView mRecyclerView;

    /**
     * Constructor
     * @param myDataset List of banned sources
     * @param context context of activity
     * @param mRecyclerView RecyclerView for notifying dataset changed
     * @param no_banned_sources view to show when no sources are banned
     */
    public SourceAdapter(ArrayList<Source> myDataset, Context context, RecyclerView mRecyclerView, View no_banned_sources) {
        mDataset = myDataset;
        this.context = context;
        this.mRecyclerView = mRecyclerView;
        this.no_banned_sources = no_banned_sources;
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageButton news_source_remove;
        public TextView news_source_name;
        public TextView news_source_url;

        public myViewHolder(View view) {
            super(view);

            cview = view.findViewById(R.id.cview);
            news_source_remove =(ImageButton) view.findViewById(R.id.news_source_remove);
            news_source_name = (TextView) view.findViewById(R.id.news_source_name);
            news_source_url = (TextView) view.findViewById(R.id.news_source_url);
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
        View newsView = inflater.inflate(R.layout.row_news_source, parent, false);
        myViewHolder viewHolder = new myViewHolder(newsView);
        return viewHolder;

    }

    /**
     * Fill each row with its data
     * @param holder the row
     * @param position the set number
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is swallowed and leaves the row unbound.
        try{
            // - get element from your dataset at this position
            final Source gridItem = mDataset.get(position);
            // The position is captured at bind time. The full refresh after a removal rebinds
            // every row, so each listener then holds its current index again.
            final int pos = position;

            // - replace the contents of the view with that elelemt
            if (holder != null) {
            myViewHolder viewHolder = (myViewHolder) holder;
            // binding view elements to variables
                View cview = viewHolder.cview;
                final ImageButton news_source_remove = viewHolder.news_source_remove;
                TextView news_source_name = viewHolder.news_source_name;
                TextView news_source_url = viewHolder.news_source_url;

                // Apply font
                news_source_name.setTypeface(Tools.getFont(context));
                news_source_url.setTypeface(Tools.getFont(context));

                // Fill name
                news_source_name.setText(gridItem.getName());

                // Fill url
                news_source_url.setText(gridItem.getUrl());

                // Activation of the click action
                news_source_remove.setOnClickListener(new View.OnClickListener() {
                    // The order is: clear the ban on the source, save the banned list, then drop
                    // the row from the displayed list.
                    public void onClick(View v) {
                        // update ban status to false
                        gridItem.unbanne(context);

                        // Save the banned sources
                        DAO.updateBannedSources(context);

                        //Update row
                        mDataset.remove(pos);
                        // A full refresh is used rather than an item-removed notice, because every
                        // remaining row's captured position has shifted.
                        mRecyclerView.getAdapter().notifyDataSetChanged();

                        // If no banned sources left show a message to the user
                        if(mDataset.size() == 0){
                            // The empty-state view is only ever made visible here. This adapter
                            // never hides it.
                            no_banned_sources.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }catch (Exception e){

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
}
