package yep.majorapps.breakingnewsglobal.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.tools.Tools;

/**
 * Adapter es utilisé pour creer la liste de preferences
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows whose id is -1 are separator lines that show only a title. All other rows are settings.
     */
    private ArrayList<Setting> mDataset;
    private Context context;

    /**
     * Constructor
     * @param myDataset List des settings
     * @param context context de l'activité
     */
    public SettingsAdapter(ArrayList<Setting> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    /**
     * Fonction completé par la version Adapter ouverte pour represente la ligne de separation
     */
    public static class lineViewHolder extends RecyclerView.ViewHolder {
        public TextView title_setting;

        public lineViewHolder(View view) {
            super(view);
            title_setting = (TextView) view.findViewById(R.id.title_setting);
        }
    }

    /**
     * Completed by Adapter version to represent a setting row
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageButton setting_btn;
        public ImageView setting_icon;
        public TextView setting_title;
        public TextView setting_description;

        public myViewHolder(View view) {
            super(view);
            cview = view.findViewById(R.id.cview);
            setting_btn = (ImageButton) view.findViewById(R.id.setting_btn);
            setting_icon = (ImageView) view.findViewById(R.id.setting_icon);
            setting_title = (TextView) view.findViewById(R.id.setting_title);
            setting_description = (TextView) view.findViewById(R.id.setting_description);
        }
    }

    /**
     * Crée une nouvelle vue pour une ligne en fonction de son type d'affichage
     * @param parent précise le Layout d'une ligne
     * @param viewType type d'une ligne
     * @return RecyclerView.ViewHolder ViewHolder prêt à affecter la donnée
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        // -1 is the separator type. Types 0, 1 and 2 all share the row_settings layout.
        if(viewType == -1) {
            View lineView = inflater.inflate(R.layout.row_setting_line, parent, false);
            holder = new lineViewHolder(lineView);
        }else{
            View newsView = inflater.inflate(R.layout.row_settings, parent, false);
            holder = new myViewHolder(newsView);
        }
        return holder;
    }

    /**
     * Affecte la donnée de chaque ligne
     * @param holder la ligne
     * @param position le no de le set
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding, including a holder cast mismatch, is swallowed and leaves
        // the row as it was.
        try{
        // - get element from your dataset at this position
        final Setting gridItem = mDataset.get(position);

        // - replace the contents of the view with that elelemt
        if (holder != null) {
            // This uses the same id test as getItemViewType, so the cast matches the holder
            // created for this position.
            if(gridItem.getId() == -1){
                lineViewHolder viewHolder = (lineViewHolder) holder;
                TextView title_setting = viewHolder.title_setting;
                title_setting.setText(gridItem.getTitle());
            }else {
                myViewHolder viewHolder = (myViewHolder) holder;
                // binding view elements to variables
                View cview = viewHolder.cview;
                TextView setting_title = viewHolder.setting_title;
                TextView setting_description = viewHolder.setting_description;
                final ImageButton setting_btn = viewHolder.setting_btn;
                ImageView setting_icon = viewHolder.setting_icon;

                // Apply font
                setting_title.setTypeface(Tools.getFont(context));
                setting_description.setTypeface(Tools.getFont(context));

                // Link title
                setting_title.setText(gridItem.getTitle());

                // Link description
                setting_description.setText(gridItem.getDescription());

                // update setting button icon if the row is not actif
                if (!gridItem.isActive(context)) {
                    // Inactive rows get icon_g_check here, active ones icon_b_check. The later
                    // type check runs after this and overrides it for type 1 and 2 rows.
                    setting_btn.setImageResource(R.drawable.icon_g_check);
                } else {
                    setting_btn.setImageResource(R.drawable.icon_b_check);
                }

                // update icon if exists
                if (gridItem.getIcon() != 0) {
                    setting_icon.setImageResource(gridItem.getIcon());
                }

                // update the setting button icon depending of the type
                if (gridItem.getType() == 1 || gridItem.getType() == 2) {
                    // Type 1 and 2 rows open a dialog or a screen, so they always show the folder
                    // icon whatever their active state.
                    setting_btn.setImageResource(R.drawable.icon_b_folder);
                }

                // Activation of the click action
                setting_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The button and the whole row call the same handler, so a tap on either
                        // toggles only once.
                        onClickWork(v,gridItem,setting_btn);
                    }
                });

                // Activation of the click action on cview row
                cview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onClickWork(view,gridItem,setting_btn);
                    }
                });
            }
        }
        }catch (Exception e){

        }
    }

    /**
     * Update the row depend on new value
     * @param view the row cview
     * @param gridItem the setting item
     * @param setting_btn the setting button
     */
    private void onClickWork(View view, Setting gridItem, ImageButton setting_btn){
        // Type 0 toggles the setting, type 1 shows its dialog, and type 2 opens an activity. Any
        // other type does nothing.
        if (gridItem.getType() == 0) {
            if (gridItem.isActive(context)) {
                // if already active, update to desactive
                gridItem.updateActive(false, context);

                //update the setting button icon
                setting_btn.setImageResource(R.drawable.icon_g_check);

                //Toast a confirmation message
                Toast.makeText(context, gridItem.getToastDesactive(), Toast.LENGTH_SHORT).show();

                // Setting 1 controls night mode directly, so switching it off forces day mode.
                if(gridItem.getId() == 1){
                    // case option select, set night mode off
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_NO);
                }
                // When setting 11 goes off, night mode falls back to the plain state of setting 1.
                if(gridItem.getId() == 11){
                    // synchronise night mode with custom night mode hours choice
                    if(Setting.checkSetting(1, context, false)){
                        AppCompatDelegate.setDefaultNightMode(
                                AppCompatDelegate.MODE_NIGHT_YES);
                    }else{
                        AppCompatDelegate.setDefaultNightMode(
                                AppCompatDelegate.MODE_NIGHT_NO);
                    }
                }
            } else {
                //if not yet active, update to active state
                gridItem.updateActive(true, context);

                //update the setting button icon
                setting_btn.setImageResource(R.drawable.icon_b_check);

                //Toast confirmation message
                Toast.makeText(context, gridItem.getToastActive(), Toast.LENGTH_SHORT).show();

                if(gridItem.getId() == 1){
                    // In case night mode option selected, update all the adapted options
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_YES);
                }
                // Setting 11 on hands the choice to MODE_NIGHT_AUTO, which switches by time of
                // day. Both branches then fall through to DAO.updateUserSettings, which saves the
                // new state.
                if(gridItem.getId() == 11){
                    // Synchronise custom night mode hours with night mode state
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_AUTO);
                }
            }
            // Update the SharedPreferences
            DAO.updateUserSettings(context);

        } else if (gridItem.getType() == 1) {
            try {
                // Showing a DialogFragment that is already added throws IllegalStateException.
                // That case, and a null dialog, are both reported with the already_option toast.
                DialogFragment dialog = gridItem.getClassIntent();
                dialog.show(((Activity) context).getFragmentManager(), "");
            }catch (Exception e){
                Toast.makeText(context,
                        context.getString(R.string.already_option),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (gridItem.getType() == 2) {
            try {
                // Any exception from dismissing the dialog is ignored so that navigation still
                // happens.
                gridItem.getClassIntent().dismiss();
            }catch(Exception e){}
            // getClassGo() names the activity class to start for type 2 rows.
            Intent intent = new Intent(context, gridItem.getClassGo());
            context.startActivity(intent);
        }
    }

    /**
     * Retourne la taille du dataset (invoqué par le LayoutManager)
     * @return taille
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
        Setting setting = mDataset.get(position);
        // Separators always map to -1. Any other row must not use -1 as its type, or it would get
        // the line layout and then fail the myViewHolder cast when bound.
        return ((setting.getId() != -1) ? setting.getType() : -1);
    }
}
