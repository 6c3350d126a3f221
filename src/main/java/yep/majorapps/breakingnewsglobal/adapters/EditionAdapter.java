/*
 * Lists editions inside a dialog fragment, each row showing a name and a description in the app
 * font, plus an icon that Picasso loads from the edition's icon address. Tapping a row saves the
 * chosen edition through Edition.updateEdition, closes the dialog and starts DashboardActivity
 * with the edition id as a string extra. Every row uses the same layout, since the view type is
 * always 0.
 */
package yep.majorapps.breakingnewsglobal.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.DashboardActivity;
import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.models.Edition;
import yep.majorapps.breakingnewsglobal.tools.Tools;

public class EditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Edition> mDataset;
    private Context context;
    private DialogFragment fragment;
    /**
     * The context comes from fragment.getActivity() at construction, so the fragment must already
     * be attached to an activity. The same context later starts the dashboard.
     */
    public EditionAdapter(ArrayList<Edition> myDataset, DialogFragment fragment) {
        mDataset = myDataset;
        this.context = fragment.getActivity();
        this.fragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        final Context context = parent.getContext();
        View newsView;
        newsView = LayoutInflater.from(context).inflate(R.layout.row_edition_langue, parent, false);
        myViewHolder viewHolder = new myViewHolder(newsView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is caught and ignored, so a row whose item cannot be bound
        // keeps whatever the recycled view showed before.
        try {
            final Edition gridItem = mDataset.get(position);
            if (holder != null) {
                myViewHolder viewHolder = (myViewHolder) holder;
                View cview;
                TextView edition_title, edition_description;
                ImageView edition_icon;

                cview = viewHolder.cview;
                edition_title = viewHolder.edition_title;
                edition_description = viewHolder.edition_description;
                edition_icon = viewHolder.edition_icon;

                edition_title.setTypeface(Tools.getFont(context));
                edition_description.setTypeface(Tools.getFont(context));
                edition_title.setText(gridItem.getName());
                edition_description.setText(gridItem.getDescription());
                Picasso.with(context)
                        .load(gridItem.getIcon())
                        .into(edition_icon);


                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edition is saved before the dialog closes and the dashboard starts.
                        // The id also goes in the idEdition extra as a string, e.g. id 4 becomes
                        // "4".
                        Edition.updateEdition(context, gridItem.getId());
                        // A failure to dismiss is ignored, so the dashboard still opens.
                        try{
                            fragment.dismiss();
                        }catch (Exception e)
                        {}
                        Intent intent = new Intent(context, DashboardActivity.class);
                        intent.putExtra("idEdition", "" + gridItem.getId());
                        context.startActivity(intent);
                    }
                });

            }


        }catch (Exception e)
        {}


    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * A single layout, so RecyclerView can reuse any row for any position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;

    }


    /**
     * Finds the row views once, where cview is the whole clickable row.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {

        public View cview;
        public TextView edition_title, edition_description;
        public ImageView edition_icon;

        public myViewHolder(View itemView) {
            super(itemView);
            cview = itemView.findViewById(R.id.cview);
            edition_icon = (ImageView) itemView.findViewById(R.id.edition_icon);
            edition_title = (TextView) itemView.findViewById(R.id.edition_title);
            edition_description = (TextView) itemView.findViewById(R.id.edition_description);
        }


    }


}
