/*
 * Wraps a Dialog that holds only a spinner. The dialog is shown inside create, so callers keep the
 * returned object just to call dismiss later.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A small modal dialog with a spinning progress indicator, shown as soon as it is created.
 */
public class LoadingDialog {
    private final Dialog dialog;

    private LoadingDialog(Context context) {
        dialog = new Dialog(context);
        // With this off, neither the back key nor a touch outside closes the dialog, so only
        // dismiss() removes it.
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(context));
        // getWindow() can return null; when it does, the dialog keeps its default background.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LoadingDialog create(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.dialog.show();
        return loadingDialog;
    }

    public void dismiss() {
        // The check makes a second dismiss() call, or one made after the dialog has closed, do
        // nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
