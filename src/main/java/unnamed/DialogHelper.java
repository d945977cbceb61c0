package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Dialog bases of the app and a runner for background work that shows a progress dialog when the
 * work takes longer than a given delay.
 */
public final class DialogHelper {

    /** Dialog themes; NORMAL is the default dialog theme of the context. */
    public static final class Theme {
        public static final int NORMAL = 0;

        private Theme() {
        }
    }

    /** What a background task hands to onPostExecute. */
    public static final class Result {
    }

    /** Work run off the main thread; onPostExecute then runs on the main thread. */
    public abstract static class Task {
        public abstract void doInBackground();

        public void onPostExecute(Result result) {
        }
    }

    /** An alert dialog in the app's dialog theme. */
    public static class Dialog extends AlertDialog {
        public Dialog(Context context) {
            super(context, Theme.NORMAL);
        }
    }

    /**
     * A dialog that builds its title and buttons in setup() and its content in createContentView()
     * when it is first shown, and hears its own buttons, show, dismiss and cancel.
     */
    public abstract static class BaseDialog extends Dialog implements DialogInterface.OnClickListener,
            DialogInterface.OnShowListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        public BaseDialog(Context context) {
            super(context);
            setOnShowListener(this);
            setOnDismissListener(this);
            setOnCancelListener(this);
        }

        protected abstract void setup();

        protected abstract View createContentView(Context context);

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setup();
            setView(createContentView(getContext()));
            super.onCreate(savedInstanceState);
        }

        protected void setButton(int which, CharSequence text) {
            setButton(which, text, this);
        }

        protected void setButton(int which, int textRes) {
            setButton(which, getContext().getText(textRes), this);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }

        @Override
        public void onShow(DialogInterface dialog) {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    private static WeakReference<Activity> preparedActivity;

    private DialogHelper() {
    }

    /** Sets the activity that shows the progress of tasks run without a context of their own. */
    public static void prepare(Activity activity) {
        preparedActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Runs the task's doInBackground on the background runner and its onPostExecute on the main
     * thread. A progress dialog with the message shows when the work is still running after
     * delayMs, on the given context or else the prepared activity.
     */
    public static void runTask(Context context, final CharSequence message, final Task task, int delayMs) {
        final Context owner = context != null ? context : preparedActivity != null ? preparedActivity.get() : null;
        final ProgressDialog[] progress = new ProgressDialog[1];
        final Runnable showProgress = new Runnable() {
            @Override
            public void run() {
                if (owner instanceof Activity && !((Activity) owner).isFinishing()) {
                    progress[0] = new ProgressDialog(owner, Theme.NORMAL);
                    progress[0].setMessage(message);
                    progress[0].setIndeterminate(true);
                    progress[0].setCancelable(false);
                    progress[0].show();
                }
            }
        };
        ClassRegistry.postDelayed(showProgress, delayMs);
        TaskRunner.run(new unnamed.Task() {
            @Override
            public void run() {
                try {
                    task.doInBackground();
                } finally {
                    ClassRegistry.post(new Runnable() {
                        @Override
                        public void run() {
                            ClassRegistry.removeCallbacks(showProgress);
                            if (progress[0] != null) progress[0].dismiss();
                            task.onPostExecute(new Result());
                        }
                    });
                }
            }
        });
    }
}
