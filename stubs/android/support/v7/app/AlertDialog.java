// Stand-in for the support library's AlertDialog, with its Builder members as the app calls them:
// b(View) sets the dialog's view, c() builds and shows the dialog. The framework dialog does the work.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder b(View view) {
            builder.setView(view);
            return this;
        }

        public android.app.AlertDialog c() {
            return builder.show();
        }
    }
}
