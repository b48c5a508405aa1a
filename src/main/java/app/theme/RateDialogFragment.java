/*
 * Rating dialog fragment built around RateImeDialog: present shows it, onCreateView removes the
 * title bar, onViewCreated clears the window background, and the rating handler either shows a
 * toast, opens a Play Store page or starts an email chooser. Back and cancel both end in
 * dismissAllowingStateLoss.
 */
package app.theme;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fiverate.R;
import com.fiverate.RateImeDialog;

public class RateDialogFragment extends BaseDialogFragment {

    public static void present(FragmentManager manager) {
        try {
            RateDialogFragment fragment = new RateDialogFragment();
            // Exceptions from show, such as an IllegalStateException after the manager's state is
            // saved, are printed and swallowed.
            fragment.show(manager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            // A transparent window background leaves only the dialog's own layout visible.
            getDialog().getWindow().setBackgroundDrawable(d);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RateImeDialog rateDialog = RateImeDialog.a(getContext(), new RateImeDialog.a() {
            @Override
            public void j(int rating) {
                // Rating 0 shows a toast and leaves the dialog open; 5 opens the store page of a
                // fixed package; any other value, such as 3, goes to the feedback email chooser.
                // Both of the latter dismiss.
                if (rating == 0) {
                    ToastUtils.show(getContext().getResources().getString(R.string.rate_dialog_rate_toast));
                }else if (rating==5){
                    AppUtils.openPlayStoreApp("com.tools.tellphone.callflash", getContext());
                    dismissAllowingStateLoss();
                } else {
                    gotoFeedback();
                    dismissAllowingStateLoss();
                }
            }

        });

        rateDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Only the key-up of BACK is handled; the key-down returns false and is passed on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dismissAllowingStateLoss();
                // onCancel is called after dismissal so the fragment's cancel handling still runs.
                onCancel(dialog);
                return true;
            }
            return false;
        });
        rateDialog.setOnCancelListener(dialog -> dismissAllowingStateLoss());

        return rateDialog;
    }

    public void gotoFeedback() {
        try {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, "feedback");
            email.putExtra(Intent.EXTRA_TEXT, "");
            //need this to prompts email client only
            email.setType("message/rfc822");
            // The chooser shows a picker even when a default email app exists; a failure to start
            // it is printed.
            getContext().startActivity(Intent.createChooser(email, "Choose an Email client :"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            // Requested here, before the dialog is given its content view, because window features
            // must be requested before content is added.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
