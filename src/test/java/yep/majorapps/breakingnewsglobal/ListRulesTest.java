/*
 * Checks two adapters without any screen: the text TopicCatAdapter writes into the TextView it is
 * given as the followed count changes, and the view type NewsAdapter gives each row in its two
 * modes.
 */
package yep.majorapps.breakingnewsglobal;

import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.adapters.NewsAdapter;
import yep.majorapps.breakingnewsglobal.adapters.TopicCatAdapter;
import yep.majorapps.breakingnewsglobal.models.News;

import static org.junit.Assert.assertEquals;

/** Rules under jobs 2, 5 and 6: TopicCatAdapter's count line and NewsAdapter's row kinds. */
public class ListRulesTest extends ServerCase {

    @Test
    public void countLineNamesNoneOneOrMany() {
        TextView line = new TextView(context);
        TopicCatAdapter adapter = new TopicCatAdapter(new ArrayList<>(), context, line);
        // updateSelectedTopics takes a change, not a total. +1 gives one, +2 gives three, and -3
        // brings the count back to zero and the none text.
        adapter.updateSelectedTopics(1);
        assertEquals(context.getString(R.string.one_Topic_followed), line.getText().toString());
        adapter.updateSelectedTopics(2);
        assertEquals("3 " + context.getString(R.string.x_Topics_followed), line.getText().toString());
        adapter.updateSelectedTopics(-3);
        assertEquals(context.getString(R.string.No_topics_followed_yet), line.getText().toString());
    }

    @Test
    public void rowKindsInBothModes() {
        ArrayList<News> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            News news = new News();
            news.setBreaking(i == 2);
            news.setHot(i == 5);
            list.add(news);
        }
        list.get(3).setViewType(11);
        // In mode 1 every row is type 1 except row 3's explicit 11. In mode 0, rows 1, 4 and 7
        // become type 0, while breaking row 2, hot row 5 and row 6 stay 1 and row 3 keeps 11.
        int[] large = {1, 1, 1, 11, 1, 1, 1, 1}, mixed = {1, 0, 1, 11, 0, 1, 1, 0};
        for (int i = 0; i < list.size(); i++) {
            assertEquals(large[i], new NewsAdapter(list, context, 1, null).getItemViewType(i));
            assertEquals(mixed[i], new NewsAdapter(list, context, 0, null).getItemViewType(i));
        }
    }
}
