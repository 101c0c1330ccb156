/*
 * Wraps SweetAlertDialog so that each setter the screens chain returns MessageDialog instead of
 * the parent type. A call such as new
 * MessageDialog(ctx).setTitle(t).setMessage(m).setConfirmClickListener(l) therefore keeps the
 * subclass type to its end.
 */
package unnamed;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's alert dialog: a SweetAlertDialog whose chained setters return this type, with the
 * short names the screens use for title, message and closing.
 */
public class MessageDialog extends SweetAlertDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int alertType) {
        super(context, alertType);
    }

    /**
     * An alias of setTitleText that returns the same dialog, so a chain can go on.
     */
    public MessageDialog setTitle(String title) {
        return setTitleText(title);
    }

    public MessageDialog setMessage(String message) {
        return setContentText(message);
    }

    /**
     * Closes with the dismiss animation rather than a plain dismiss().
     */
    public void close() {
        dismissWithAnimation();
    }

    /**
     * Each override calls the parent setter for its effect and then returns this, which narrows
     * the return type to MessageDialog.
     */
    @Override
    public MessageDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public MessageDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public MessageDialog showCancelButton(boolean show) {
        super.showCancelButton(show);
        return this;
    }

    @Override
    public MessageDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public MessageDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public MessageDialog setCancelClickListener(OnSweetClickListener listener) {
        super.setCancelClickListener(listener);
        return this;
    }

    @Override
    public MessageDialog setConfirmClickListener(OnSweetClickListener listener) {
        super.setConfirmClickListener(listener);
        return this;
    }
}
