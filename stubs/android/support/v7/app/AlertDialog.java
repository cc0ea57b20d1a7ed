// Stand-in for the support library's AlertDialog, with the Builder members the app calls:
// setView(View) sets the dialog's view, show() builds and shows the dialog. The framework dialog does the work.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        /**
         * Returns the framework dialog, where the support library returns its own AlertDialog.
         */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
