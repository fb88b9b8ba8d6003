/*
 * Builds an AlertDialog from a Builder's settings and shows it, with its buttons wired to the
 * Builder's DialogListener. The caller fills a Builder through its chained setters and then passes
 * it to show. show reads the text and flag fields once, when it runs. The button handlers read the
 * listener field only when a button is clicked.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import listener.DialogListener;

/** The app-update prompt: a title, a text, a confirm button and, unless the update is forced, a cancel button. */
public class UpdateDialog {
    /**
     * The listener must be set before any button is pressed, because the click handlers call it
     * then.
     */
    public static AlertDialog show(Builder builder) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.sureText, (d, which) -> builder.listener.onConfirm());
        // A forced update gets no cancel button, so the only button is confirm; if cancelable is
        // true, the back key can still dismiss the dialog.
        if (!builder.forceUpdate) {
            dialog.setNegativeButton(builder.cancelText, (d, which) -> builder.listener.onCancel());
        }
        // The positive button exists only once the dialog is shown, so the override below has to
        // come after show().
        AlertDialog shown = dialog.show();
        // Putting a click listener straight on the button replaces the dialog's own handler, which
        // skips the automatic dismiss. Confirm then fires while the dialog stays open.
        if (!builder.dismissOnClick) {
            shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> builder.listener.onConfirm());
        }
        return shown;
    }

    /**
     * Unset booleans stay false, so by default the cancel button is shown, the back key does not
     * cancel the dialog, and confirm leaves the dialog open.
     */
    public static class Builder {
        private Activity activity;
        private String title;
        private String content;
        private String sureText;
        private String cancelText;
        private boolean forceUpdate;
        private boolean cancelable;
        private boolean dismissOnClick;
        private DialogListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
