/*
 * Builds and shows a titled OK/Cancel AlertDialog in one call and routes the button presses to an
 * optional DialogCallback.
 */
package app.theme;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welvelio.callshow.R;

/**
 * Confirmation dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Only button presses call these methods; a dialog closed any other way calls neither.
     */
    public interface DialogCallback {
        void confirm();

        void cancel();
    }

    /**
     * A dialog with OK and Cancel that reports the choice to the callback. An empty message is
     * left out.
     *
     * @param cancelable             whether back closes it
     * @param canceledOnTouchOutside whether a touch outside closes it
     */
    public static AlertDialog showDefaultTwoButtonDialog(Activity activity, String title, String message,
                                                         boolean cancelable, boolean canceledOnTouchOutside,
                                                         final DialogCallback callback) {
        // The dialog closes by itself after either button. Back or an outside touch cancels it
        // without calling confirm or cancel, because no cancel listener is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.confirm();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.cancel();
                        }
                    }
                });
        // TextUtils.isEmpty covers both null and "", so neither adds a message area.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        AlertDialog dialog = builder.create();
        // Dialog.setCanceledOnTouchOutside(true) also turns cancelable on, so back closes the
        // dialog even when cancelable was false.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        // Returned already showing, so the caller can dismiss it later.
        return dialog;
    }
}
