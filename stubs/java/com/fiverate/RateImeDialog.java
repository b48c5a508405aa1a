// Plain stand-in for the com.fiverate rating dialog (not served); only the members this project
// calls. A small dialog with five stars and a rate button: the button reports the chosen number of
// stars, 0 to 5 (0 when none is chosen), to the listener, which decides whether to dismiss. Back
// and cancel go through the Dialog's own listeners.
package com.fiverate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class RateImeDialog extends Dialog {

    /**
     * Told the chosen rating, 0 to 5, each time the rate button is pressed.
     */
    public interface a {
        void j(int rating);
    }

    private final a listener;
    private RatingBar ratingBar;
    private Button rateButton;

    public RateImeDialog(Context context, a listener) {
        super(context);
        this.listener = listener;
    }

    public static RateImeDialog a(Context context, a listener) {
        return new RateImeDialog(context, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        ratingBar = new RatingBar(getContext());
        ratingBar.setNumStars(5);
        ratingBar.setMax(5);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(0f);
        root.addView(ratingBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rateButton = new Button(getContext());
        rateButton.setText("Rate");
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.j(getRating());
            }
        });
        root.addView(rateButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * The number of stars chosen, 0 when none is.
     */
    public int getRating() {
        return ratingBar == null ? 0 : Math.round(ratingBar.getRating());
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    public Button getRateButton() {
        return rateButton;
    }
}
