/*
 * Tests commenting on an article in ReadNewsActivity against the test server. open() starts the
 * screen for article "1", waits for its loading view to hide and opens the comment dialog, which
 * is then found under the empty tag. One test fills in and sends the dialog, then checks the new
 * row, the server query, the stored article details and the stored user name. The other signs in
 * first and checks that the dialog is not shown again after the activity is stopped and resumed.
 */
package yep.majorapps.breakingnewsglobal;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Comment;
import yep.majorapps.breakingnewsglobal.models.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 8: commenting on an article. */
public class CommentTest extends ServerCase {

    private ActivityController<ReadNewsActivity> open() {
        Intent intent = new Intent(context, ReadNewsActivity.class).putExtra("id", "1").putExtra("titre", "Leaders")
                .putExtra("photo", server.root().replace("data/", "img/news.png"));
        ActivityController<ReadNewsActivity> controller = Robolectric.buildActivity(ReadNewsActivity.class, intent).setup();
        // addCommentAction runs only once loading has ended. executePendingTransactions attaches
        // the dialog before callers look it up by tag.
        waitFor(() -> controller.get().findViewById(R.id.loading).getVisibility() == View.GONE);
        controller.get().addCommentAction(null);
        controller.get().getFragmentManager().executePendingTransactions();
        return controller;
    }

    @Test
    public void aSentCommentGoesToTheServerAndShowsAtOnce() throws Exception {
        ReadNewsActivity a = open().get();
        View pop = ((DialogFragment) a.getFragmentManager().findFragmentByTag("")).getView();
        ((EditText) pop.findViewById(R.id.commentText)).setText("Well said");
        ((EditText) pop.findViewById(R.id.nameText)).setText("Mia");
        pop.findViewById(R.id.sendButton).performClick();
        RecyclerView list = a.findViewById(R.id.commentListRecyclerView);
        // A count of 3 means the sent comment followed the article's two existing ones, so it is
        // read at position 2.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        settle();
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(row.isShown());
        assertEquals("Well said", ((TextView) row.findViewById(R.id.commentText)).getText().toString());
        assertEquals("Mia", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        assertEquals("Well said", server.received("v3/addComment.php").get(0).get("comment"));
        boolean kept = false;
        // The comment must also be in the details DAO returns for article "1", under the typed
        // name. |= keeps any match found.
        for (Comment c : DAO.getNewsDetails("1", context).getComments()) {
            kept |= c.getComment().equals("Well said") && c.getUser().getName().equals("Mia");
        }
        assertTrue(kept);
        // The name typed into the dialog becomes the stored user name.
        assertEquals("Mia", User.getUser(context));
    }

    @Test
    public void aSignedInUserComingBackGetsNoDialogAgain() {
        // Signs in through the Google and Firebase APIs before the screen is opened.
        Auth.GoogleSignInApi.getSignInResultFromIntent(new Intent().putExtra("idToken", "token-mia").putExtra("displayName", "Mia"));
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-mia", null));
        ActivityController<ReadNewsActivity> controller = open();
        settle();
        ((DialogFragment) controller.get().getFragmentManager().findFragmentByTag("")).dismiss();
        // After a full stop and restart cycle, no fragment may exist under the empty tag.
        controller.pause().stop().restart().start().resume();
        settle();
        controller.get().getFragmentManager().executePendingTransactions();
        assertNull(controller.get().getFragmentManager().findFragmentByTag(""));
    }
}
