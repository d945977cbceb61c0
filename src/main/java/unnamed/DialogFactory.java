package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.hamsterbeat.wallpapers.base.App;

/**
 * The settings screen's own dialogs. dismissed records that the user closed the help dialog with
 * its button, so that it is not shown again.
 */
public final class DialogFactory {
    public final Activity activity;
    public boolean dismissed;

    public DialogFactory(Activity activity) {
        this.activity = activity;
    }

    /** Tells that live wallpapers are not supported; closing it may finish the activity. */
    public class UnsupportedDialog extends DialogHelper.Dialog {
        public UnsupportedDialog(final Activity activity, final boolean finishOnClose) {
            super(activity);
            setTitle(R.string.lwp_not_supported_title);
            setMessage(activity.getText(R.string.lwp_not_supported_message));
            setButton(BUTTON_POSITIVE, activity.getText(R.string.close), (DialogInterface.OnClickListener) null);
            if (finishOnClose) {
                setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                });
            }
        }
    }

    /** How to set the wallpaper; its button sets dismissed. */
    public class HelpDialog extends DialogHelper.Dialog {
        public HelpDialog(Activity activity) {
            super(activity);
            setTitle(R.string.how_to_use_title);
            setMessage(activity.getText(R.string.how_to_use_message));
            setButton(BUTTON_POSITIVE, activity.getText(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissed = true;
                }
            });
        }
    }

    /** Offers the full version; buying opens the market. */
    public class PromoDialog extends DialogHelper.Dialog {
        public PromoDialog(final Activity activity) {
            super(activity);
            setTitle(R.string.get_full_version_title);
            setMessage(activity.getText(R.string.get_full_version_message));
            setButton(BUTTON_POSITIVE, activity.getText(R.string.buy), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IntentFactory.openMarket(activity, App.getInfo().getMarketUrl());
                }
            });
            setButton(BUTTON_NEGATIVE, activity.getText(R.string.not_now), (DialogInterface.OnClickListener) null);
        }
    }
}
