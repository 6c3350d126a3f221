package yep.majorapps.breakingnewsglobal.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.models.TopicCat;

/**
 * Adapter to build a section list of Topics
 */
public class TopicCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A running count changed only through updateSelectedTopics. It starts at 0 and is never
     * bounded.
     */
    private int totalItems = 0;
    private ArrayList<TopicCat> mDataset;
    private Context context;
    private TextView totalSelectedItems;

    /**
     * Constructor
     * @param myDataset List
     * @param context context of activity
     * @param totalSelectedItems TextView to display number of followed topics
     */
    public TopicCatAdapter(ArrayList<TopicCat> myDataset, Context context, TextView totalSelectedItems) {
        mDataset = myDataset;
        this.context = context;
        this.totalSelectedItems = totalSelectedItems;
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView sectionName;
        RecyclerView recyclerView;

        public myViewHolder(View view) {
            super(view);

            recyclerView = (RecyclerView) view.findViewById(R.id.sectionsNewsList);
            sectionName = (TextView) view.findViewById(R.id.sectionName);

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


        View lineView = LayoutInflater.from(context).inflate(R.layout.row_topic_cat, parent, false);
        myViewHolder viewHolder = new myViewHolder(lineView);


        return viewHolder;
    }

    /**
     * Fill each row with its data
     * @param holder the row
     * @param position the set number
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        final TopicCat gridItem = mDataset.get(position);

        // - replace the contents of the view with that elelemt
        myViewHolder viewHolder = (myViewHolder) holder;
        //Category title
        TextView sectionName = viewHolder.sectionName;
        // binding view elements to variables
        sectionName.setText(gridItem.getName());
        //Topics RecyclerView
        RecyclerView recyclerView = viewHolder.recyclerView;
        // One horizontal span, so each category's topics scroll sideways in a single row.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // A new child adapter is built on every bind. It receives this adapter so that its rows
        // can update the shared count.
        TopicAdapter mAdapter = new TopicAdapter(gridItem.getTopics(), context, this);
        recyclerView.setAdapter(mAdapter);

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
     * Return nbr of followed topics
     * @return int nbr of followed topics
     */
    public int nbrOfSelectedTopics() {
        // Returns the running count, which is not recomputed from the topics.
        return totalItems;
    }

    /**
     * Update the total of followed topics
     * @param x the total to add
     */
    public void updateSelectedTopics(int x) {
        // TopicAdapter passes +1 when a topic becomes selected and -1 when it is unselected.
        totalItems += x;

        //Update the follow topics message by setting it in the good plural language
        String txt ;
        // 0 shows the "none yet" text and 1 shows the singular text. Any other value, including a
        // negative one, is prefixed to the plural text: 3 gives "3 " followed by
        // x_Topics_followed.
        if (totalItems == 0) {
            txt = context.getString(R.string.No_topics_followed_yet);
        } else {
            if (totalItems == 1) {
                txt = context.getString(R.string.one_Topic_followed);
            } else {
                txt = totalItems + " "+ context.getString(R.string.x_Topics_followed);
            }
        }
        totalSelectedItems.setText(txt);
    }
}
