/*
 * Reuses BannedActivity.openStorePage with this app's own package name. The review button
 * therefore opens the app's page in the store app, or on the web when no store app takes the link.
 * Both buttons then close the dialog, and getInstance returns one shared instance, made on the
 * first call.
 */
package yep.majorapps.breakingnewsglobal.pops;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import yep.majorapps.breakingnewsglobal.BannedActivity;
import yep.majorapps.breakingnewsglobal.R;

/**
 * Asks for a review: one button opens this app's store page, the other closes the dialog.
 */
public class smartAppReview extends DialogFragment {

    private static smartAppReview instance;

    public static synchronized smartAppReview getInstance() {
        if (instance == null) {
            instance = new smartAppReview();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_smart_app_review, container, false);

        view.findViewById(R.id.reviewButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPackageName gives this app's package id, which openStorePage puts in the
                // store address as its id parameter.
                BannedActivity.openStorePage(getActivity(), getActivity().getPackageName());
                dismiss();
            }
        });

        view.findViewById(R.id.laterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
