/*
 * Builds the comment form with the name filled in, and each send runs sendingTask. onPreExecute
 * reads both fields on the main thread, doInBackground posts them with DAO.addComment under the
 * shown news id, and onPostExecute either shows a failure toast or keeps the name, adds the
 * comment to ReadNewsActivity's list and closes. The dialog has to be shown by a ReadNewsActivity,
 * since the task casts getActivity() to it.
 */
package yep.majorapps.breakingnewsglobal.pops;

import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.ReadNewsActivity;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.User;

/**
 * Comment on the article that ReadNewsActivity shows. The name is the one kept from the last
 * comment, or the signed-in user's.
 */
public class addComment extends DialogFragment {

    private Context ctx;
    private EditText commentText, nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_add_comment, container, false);
        ctx = getActivity();
        commentText = (EditText) view.findViewById(R.id.commentText);
        nameText = (EditText) view.findViewById(R.id.nameText);

        // The kept name comes first, and a signed-in Firebase user's display name replaces it. Any
        // exception from Firebase is ignored, which leaves the kept name.
        nameText.setText(User.getUser(ctx));
        try {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                nameText.setText(user.getDisplayName());
            }
        } catch (Exception e) {
        }

        view.findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on each tap, because one AsyncTask instance can run only
                // once.
                new sendingTask().execute();
            }
        });
        return view;
    }

    private class sendingTask extends AsyncTask<String, Integer, String> {

        private ReadNewsActivity activity;
        private String comment, name;
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            // The fields are read here on the UI thread, before doInBackground runs on a worker
            // thread.
            activity = (ReadNewsActivity) getActivity();
            comment = commentText.getText().toString();
            name = nameText.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                DAO.addComment(comment, name, activity.news.getId(), ctx);
            } catch (Exception e) {
                // Any exception only sets error, and onPostExecute turns that into the toast; the
                // dialog then stays open with its text.
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (error) {
                Toast.makeText(ctx, ctx.getString(R.string.Your_comment_was_not_sent), Toast.LENGTH_SHORT).show();
            } else {
                // The name is kept only after a successful send, so the next dialog starts with
                // it.
                User.setUser(ctx, name);
                activity.UIAddComment(comment, name);
                try {
                    // dismiss can throw once the activity has saved its state, and that exception
                    // is ignored.
                    dismiss();
                } catch (Exception e) {
                }
            }
        }
    }
}
