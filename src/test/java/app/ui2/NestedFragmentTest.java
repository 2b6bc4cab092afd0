/*
 * A Robolectric test hosts a NestedFragment with one child page in a real FragmentActivity. It
 * checks three things in order: the fragment manager resumes the page; dispatchStart and
 * dispatchPause set and clear the started flag on both page and child; and pausing the host
 * activity reaches the page's pause hook, seen through its E flag.
 */
package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import testsupport.AppTest;

/**
 * The app's fragment base, hosted by an activity: the library's lifecycle reaches its hooks, and
 * its own start/pause dispatch walks the child pages.
 */
@RunWith(RobolectricTestRunner.class)
public class NestedFragmentTest extends AppTest {

    @Test
    public void hostedFragmentIsResumedAndDispatchesToChildren() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        NestedFragment page = new NestedFragment();
        NestedFragment child = new NestedFragment();
        // The child is only listed in childFragments and never added to the fragment manager, so
        // its flag can follow only the page's dispatch.
        page.childFragments.add(child);
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        assertTrue(page.isResumed());

        page.dispatchStart();
        assertTrue(page.started);
        assertTrue(child.started);
        page.dispatchPause();
        assertFalse(page.started);
        assertFalse(child.started);

        // E is cleared first, so a true value afterwards can come only from host.pause() reaching
        // the hook.
        page.E = false;
        host.pause();
        assertTrue("the pause hook ran", page.E);
    }
}
