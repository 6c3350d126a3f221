/*
 * Shows the contact form, and getInstance hands out one shared dialog. The send button passes both
 * fields as typed to DAO.contactUs, then thanks the user and closes, or shows an error toast when
 * that call throws.
 */
package yep.majorapps.breakingnewsglobal.pops;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.data.DAO;

/**
 * Sends the user's e-mail address and message to the server.
 */
public class contactUs extends DialogFragment {

    /**
     * Made on the first getInstance call and returned by every later one; synchronized stops two
     * first calls from making two dialogs.
     */
    private static contactUs instance;

    private EditText email, message;

    public static synchronized contactUs getInstance() {
        if (instance == null) {
            instance = new contactUs();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_contact_us, container, false);
        email = (EditText) view.findViewById(R.id.email);
        message = (EditText) view.findViewById(R.id.message);

        view.findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exception thrown by the call itself lands in the catch, and the dialog
                // then stays open with the typed text.
                try {
                    // DAO.contactUs sends on its own thread.
                    DAO.contactUs(email.getText().toString(), message.getText().toString());
                    Toast.makeText(getActivity(), getString(R.string.Thanks_for_your_message), Toast.LENGTH_SHORT).show();
                    dismiss();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.Something_where_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
