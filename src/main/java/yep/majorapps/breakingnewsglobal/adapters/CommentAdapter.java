/*
 * Shows a list of comments in a RecyclerView, one row_comment row per Comment, with the author's
 * name, a relative time and the comment text. Each row gets a like button and a dislike button.
 * They call DAO.likeComment with 1 or 0 and the comment's id, and show a toast. A single liked
 * flag is held by the adapter, not by each row, so only one vote goes through for the whole list.
 */
package yep.majorapps.breakingnewsglobal.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Comment;
import yep.majorapps.breakingnewsglobal.tools.TimeUtils;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Shared by every row's like and dislike listeners. Once any vote is sent it becomes true and
     * stays true for this adapter's life, so later taps on any row only show the already-voted
     * toast.
     */
    private Boolean liked = false;

    private ArrayList<Comment> mDataset;

    /**
     * Keeps the given list itself, and getItemCount and binding read it live, so changes to the
     * list must be followed by a notify call on this adapter.
     */
    public CommentAdapter(ArrayList<Comment> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // The inflater uses the parent's context, while the stored context serves toasts, string
        // resources and the time text.
        final Context context = parent.getContext();
        View newsView;
        newsView = LayoutInflater.from(context).inflate(R.layout.row_comment, parent, false);

        myViewHolder viewHolder = new myViewHolder(newsView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        final Comment gridItem = mDataset.get(position);

        if (holder != null) {

            myViewHolder viewHolder = (myViewHolder) holder;
            TextView userName, commentAgo, commentText;
            View yellowstars, graystars;
            View likeComment, dislikeComment;
            userName = viewHolder.userName;
            commentAgo = viewHolder.commentAgo;
            commentText = viewHolder.commentText;

            yellowstars = viewHolder.yellowstars;
            graystars = viewHolder.graystars;

            likeComment = viewHolder.likeComment;
            dislikeComment = viewHolder.dislikeComment;

            userName.setText(gridItem.getUser().getName());
            // getAgo() must hold a whole number as a string, else Long.parseLong throws and
            // binding fails. The number is turned into relative text by TimeUtils.ago.
            commentAgo.setText(TimeUtils.ago(Long.parseLong(gridItem.getAgo()), context));
            commentText.setText(gridItem.getComment());
            likeComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!liked) {
                        Toast.makeText(context, context.getResources().getString(R.string.i_like_it), Toast.LENGTH_SHORT).show();
                        // 1 marks a like; the dislike listener below sends 0 for the same comment
                        // id.
                        DAO.likeComment(1, gridItem.getId());
                        liked = true;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.You_have_already_voted), Toast.LENGTH_SHORT).show();
                    }
                }
            });


            dislikeComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!liked) {
                        Toast.makeText(context, context.getResources().getString(R.string.Dislike), Toast.LENGTH_SHORT).show();
                        DAO.likeComment(0, gridItem.getId());
                        liked = true;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.You_have_already_voted), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Looks up each row view once, when the row is created, so binding only reads these fields.
     * The star views are found here too.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView userName, commentAgo, commentText;
        public View yellowstars, graystars;
        public View likeComment, dislikeComment;

        public myViewHolder(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.userName);
            commentAgo = (TextView) view.findViewById(R.id.commentAgo);
            commentText = (TextView) view.findViewById(R.id.commentText);
            yellowstars = view.findViewById(R.id.yellowstars);
            graystars = view.findViewById(R.id.graystars);
            likeComment = view.findViewById(R.id.likeComment);
            dislikeComment = view.findViewById(R.id.dislikeComment);

        }

    }


}
