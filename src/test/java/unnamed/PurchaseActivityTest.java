/*
 * Runs PurchaseActivity and InAppBilling.startPurchaseActivity against BillingService, which takes
 * no payment here. The activity shows a progress dialog, then the billing error as a toast, and
 * finishes; without extras it finishes at once. startPurchaseActivity picks its launching context
 * in order: a listener's activity, then the resumed activity, then the application with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PurchaseActivity and startPurchaseActivity against the billing stand-in, which takes no payment. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /**
     * Runs both before and after each test: idling first delivers queued billing answers, then the
     * shared billing singleton is wiped so no state leaks between tests.
     */
    @Before
    @After
    public void reset() {
        InAppBillingTest.idle();
        InAppBillingTest.resetBilling();
    }

    @Test
    public void purchaseShowsWaitDialogThenTheErrorAndFinishes() {
        // The activity needs a product type and a sku among its extras.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class)
                .putExtra("product", "inapp").putExtra("sku", new SkuSource().get());
        final PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, intent).create().get();
        // The wait dialog is shown during create, before billing has answered.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Idling lets the billing answer arrive: the activity shows the error, finishes, and
        // billing is left not ready.
        InAppBillingTest.idle();
        assertEquals("Billing unavailable", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(InAppBilling.isInAppReady());
    }

    @Test
    public void purchaseWithoutSkuFinishesAtOnce() {
        // With no extras the activity finishes during create and never shows a dialog.
        final PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void startPurchaseActivityUsesListenerActivityThenResumedOneThenApplication() {
        // A listener whose activity is set decides where the purchase starts. Being an activity
        // context, the intent needs no NEW_TASK flag.
        final Activity owner = Robolectric.buildActivity(Activity.class).create().get();
        final InAppBillingTest.Recorder listener = new InAppBillingTest.Recorder(owner);
        InAppBilling.addListener(listener);
        InAppBilling.startPurchaseActivity("sku.one");
        Intent started = shadowOf(owner).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("inapp", started.getStringExtra("product"));
        assertEquals("sku.one", started.getStringExtra("sku"));
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        InAppBilling.removeListener(listener);

        // setup() resumes this activity, which the tracker then reports as current; with the
        // listener removed it becomes the host.
        final ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(front.get(), CurrentActivityTracker.getCurrentActivity());
        InAppBilling.startPurchaseActivity("sku.two");
        started = shadowOf(front.get()).getNextStartedActivity();
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // After pause there is no resumed activity, so the application starts the activity and the
        // intent must carry FLAG_ACTIVITY_NEW_TASK.
        front.pause();
        InAppBilling.startPurchaseActivity("sku.three");
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("sku.three", started.getStringExtra("sku"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
