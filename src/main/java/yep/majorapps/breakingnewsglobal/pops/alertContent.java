package yep.majorapps.breakingnewsglobal.pops;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.adapters.NewsAdapter;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.News;

/**
 * Opened from a news row's alert button: hide that news, or stop the news of its source.
 */
public class alertContent extends DialogFragment {

    private News news;
    private NewsAdapter adapter;
    private int position;
    private int type;

    public void init(News news, NewsAdapter adapter, int position, int type) {
        this.news = news;
        this.adapter = adapter;
        this.position = position;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_alert_content, container, false);
        final Context ctx = getActivity();

        view.findViewById(R.id.hideNews).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRow();
                dismiss();
            }
        });

        view.findViewById(R.id.stopSource).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news.getSource().banne(ctx);
                DAO.updateBannedSources(ctx);
                Toast.makeText(ctx, getString(R.string.You_will_no_longer_get_part1) + news.getSource().getName() + getString(R.string.You_will_no_longer_get_part2), Toast.LENGTH_LONG).show();
                removeRow();
                dismiss();
            }
        });
        return view;
    }

    /**
     * Removes the news itself rather than the row at position: the lists insert an ad row at
     * index 1 without telling the adapter, so the position taken at bind time can be off.
     */
    private void removeRow() {
        adapter.mDataset.remove(news);
        adapter.notifyDataSetChanged();
    }
}
