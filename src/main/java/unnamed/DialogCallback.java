/*
 * Lets a listener take the MessageDialog directly instead of casting a SweetAlertDialog itself.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A button listener of a MessageDialog.
 */
public interface DialogCallback extends SweetAlertDialog.OnSweetClickListener {

    void onClick(MessageDialog dialog);

    @Override
    default void onClick(SweetAlertDialog dialog) {
        // Throws ClassCastException when the clicked dialog is not a MessageDialog.
        onClick((MessageDialog) dialog);
    }
}
