package yep.majorapps.breakingnewsglobal.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Topic;
import yep.majorapps.breakingnewsglobal.tools.Tools;

/**
 * Adapter to build topic list
 */
public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Topic> mDataset;
    private Context context;
    /**
     * This is the parent TopicCatAdapter. It owns the running count of followed topics that every
     * topic row adds to or subtracts from.
     */
    private TopicCatAdapter topicCatAdapter;

    /**
     * Constructor
     * @param myDataset List of topics
     * @param context context of activity
     * @param topicCatAdapter Adapter of Sections
     */
    public TopicAdapter(ArrayList<Topic> myDataset, Context context, TopicCatAdapter topicCatAdapter) {
        mDataset = myDataset;
        this.context = context;
        this.topicCatAdapter = topicCatAdapter;
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public LinearLayout topicZone;
        public TextView topicTitle;
        public ImageView topicImage;
        public ImageView checked;

        public myViewHolder(View view) {
            super(view);

            cview = view.findViewById(R.id.cview);
            topicZone = (LinearLayout) view.findViewById(R.id.topicZone);
            checked = (ImageView) view.findViewById(R.id.checked);
            topicTitle = (TextView) view.findViewById(R.id.topicTitle);
            topicImage = (ImageView) view.findViewById(R.id.topicImage);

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
            View topicView = inflater.inflate(R.layout.row_topic, parent, false);
            myViewHolder  viewHolder = new myViewHolder(topicView);
        return viewHolder;
    }

    /**
     * Fill each row with its data
     * @param holder the row
     * @param position the set number
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is swallowed.
        try {
            // - get element from your dataset at this position
            final Topic gridItem = mDataset.get(position);

            // - replace the contents of the view with that element
            if (holder != null) {
                myViewHolder viewHolder = (myViewHolder) holder;
                // binding view elements to variables
                View cview = viewHolder.cview;
                final TextView topicTitle = viewHolder.topicTitle;
                ImageView topicImage = viewHolder.topicImage;
                final LinearLayout topicZone = viewHolder.topicZone;
                final ImageView checked = viewHolder.checked;

                //Put font
                topicTitle.setTypeface(Tools.getFont(context));

                //fill the topic title
                topicTitle.setText(gridItem.getTitle());

                //fill the topic photo; without one, the row still binds
                try {
                    Picasso.with(context).load(gridItem.getPhoto()).into(topicImage);
                } catch (Exception e) {
                    Picasso.with(context).cancelRequest(topicImage);
                    topicImage.setImageDrawable(null);
                }

                // update ui if topic is followed
                if(gridItem.isFollowed(context) && !gridItem.isSelected()){
                    // A followed topic is marked selected, highlighted and added to the parent's
                    // count the first time it is bound.
                    updateFollowedUi(topicZone, gridItem, checked);
                } else {
                    // Later binds, and a recycled row, take the topic's look without counting it.
                    int padding = gridItem.isSelected() ? 3 : 0;
                    topicZone.setBackgroundColor(Color.parseColor(gridItem.isSelected() ? "#4483fb" : "#FFFFFF"));
                    topicZone.setPadding(padding, padding, padding, padding);
                    checked.setVisibility(gridItem.isSelected() ? View.VISIBLE : View.GONE);
                }

                // Activation of the click action
                cview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Unfollow the topic if selected, follow it otherwise
                        if (gridItem.isSelected()) {
                            // The UI and the count are updated before the follow state changes.
                            // DAO.updateFollowedTopics then saves the list after either branch.
                            updateUnfollowedUi(topicZone, gridItem, checked);
                            //Update the topic follow status
                            gridItem.unfollow(context);
                        } else {
                            updateFollowedUi(topicZone, gridItem,checked);
                            //Update the topic follow status
                            gridItem.follow(context);
                        }
                        // Update the SharedPreferences after clicking a topic
                        DAO.updateFollowedTopics(context);
                    }

                });
            }
        }catch (Exception e){

        }
    }

    /**
     * update row if not followed
     * @param topicZone the zone highlighted when followed
     * @param gridItem the topic item
     * @param checked the check mark
     */
    private void updateUnfollowedUi(LinearLayout topicZone, Topic gridItem, ImageView checked){
        // case Topic already Selected, then set background and padding white
        topicZone.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Zero padding removes the coloured frame that the followed state draws.
        topicZone.setPadding(0, 0, 0, 0);
        //Update the selected status
        gridItem.setSelected(false);
        //Update the total nbr of selected items
        topicCatAdapter.updateSelectedTopics(-1);
        //Update total view
        updateTotalTopicsDisplay();
        //make check invisible
        checked.setVisibility(View.GONE);
    }
    /**
     * update row if followed
     * @param topicZone the zone highlighted when followed
     * @param gridItem the topic item
     * @param checked the check mark
     */
    private void updateFollowedUi(LinearLayout topicZone, Topic gridItem, ImageView checked){
        // case Topic not yet Selected, then set background blue
        topicZone.setBackgroundColor(Color.parseColor("#4483fb"));
        // A 3-pixel padding lets the blue background show as a frame around the topic content.
        topicZone.setPadding(3, 3, 3, 3);
        //Update the selected status
        gridItem.setSelected(true);
        //Update the total nbr of selected items
        topicCatAdapter.updateSelectedTopics(1);
        //Update total view
        updateTotalTopicsDisplay();

        //make check visible
        checked.setVisibility(View.VISIBLE);
    }
    /**
     * Does nothing; the total is displayed by TopicCatAdapter.updateSelectedTopics
     */
    private void updateTotalTopicsDisplay() {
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
