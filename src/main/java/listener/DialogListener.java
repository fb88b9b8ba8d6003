/*
 * Callback for the two answers: cancel and confirm.
 */
package listener;

public interface DialogListener {
    void onCancel();

    void onConfirm();
}
