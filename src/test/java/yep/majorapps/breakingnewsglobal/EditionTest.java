/*
 * Drives the edition picker of SelectLangueActivity through Robolectric. The first test opens the
 * selectEdition dialog, waits for its list to load from the server and taps the second row. It
 * then checks that edition 2 is stored, the dialog is gone and the dashboard starts. The second
 * test checks that the OK button goes straight to the dashboard and finishes the picker.
 */
package yep.majorapps.breakingnewsglobal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import yep.majorapps.breakingnewsglobal.models.Edition;
import yep.majorapps.breakingnewsglobal.pops.selectEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the edition picker and the edition screen. */
public class EditionTest extends ServerCase {

    @Test
    public void choosingAnEditionStoresItAndOpensTheDashboard() {
        SelectLangueActivity activity = Robolectric.buildActivity(SelectLangueActivity.class).setup().get();
        activity.selectEdition(null);
        // Running the pending transaction adds the dialog now, so findFragmentByTag on the next
        // line can find it.
        activity.getFragmentManager().executePendingTransactions();
        selectEdition dialog = (selectEdition) activity.getFragmentManager().findFragmentByTag("");
        RecyclerView list = dialog.getView().findViewById(R.id.editionsRecyclerView);
        // The adapter is set only once the editions arrive from the server. settle then lets the
        // rows lay out, or findViewHolderForAdapterPosition would return null.
        waitFor(() -> list.getAdapter() != null);
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        View french = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Français", ((TextView) french.findViewById(R.id.edition_title)).getText().toString());
        assertTrue(french.findViewById(R.id.edition_title).getWidth() > 0); // the dialog is wide enough to show it

        french.findViewById(R.id.cview).performClick();
        // The click removes the dialog through a fragment transaction. It must run here before the
        // tag lookup can return null.
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(2, Edition.currentEdition(context));
        assertNull(activity.getFragmentManager().findFragmentByTag(""));
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void okOpensTheDashboard() {
        SelectLangueActivity activity = Robolectric.buildActivity(SelectLangueActivity.class).setup().get();
        activity.okGoToTopics(null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
