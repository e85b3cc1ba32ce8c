/*
 * Checks app start-up under Robolectric: the splash screen must launch MainActivity and finish
 * itself, and each of MainActivity's five bottom tabs must then show its own fragment. The test
 * clicks the real tab views, and after each click assertShown scans the support fragment manager.
 */
package com.tu.tuchun;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tu.tuchun.fragment.FindFragment;
import com.tu.tuchun.fragment.FirstFragment;
import com.tu.tuchun.fragment.PersonCenterFragment;
import com.tu.tuchun.fragment.PersonTeacherFragment;
import com.tu.tuchun.fragment.RecordFragment;
import com.tu.tuchun.view.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends JobTestBase {

    @Test
    public void splashOpensMainWhoseFiveTabsOpenTheirFragments() {
        GuideActivity guide = start(GuideActivity.class);
        // The next screen is polled for rather than asserted at once because it is started only
        // when the countdown ends; peek leaves the intent queued, so the next line can still take
        // it.
        waitUntil("the splash countdown", () -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Building MainActivity from the captured intent gives it exactly what the splash screen
        // sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertShown(main, FirstFragment.class);
        main.findViewById(R.id.rl_main_find).performClick();
        assertShown(main, FindFragment.class);
        main.findViewById(R.id.rl_main_record).performClick();
        assertShown(main, RecordFragment.class);
        main.findViewById(R.id.rl_main_pertea).performClick();
        assertShown(main, PersonTeacherFragment.class);
        main.findViewById(R.id.rl_main_percen).performClick();
        assertShown(main, PersonCenterFragment.class);
        // Going back to the first tab last checks that switching also hides the previous tab's
        // fragment.
        main.findViewById(R.id.rl_main_first).performClick();
        assertShown(main, FirstFragment.class);
    }

    /**
     * Only fragments of these classes are counted in assertShown, so other fragments held by the
     * activity are ignored.
     */
    private static final Class<?>[] TABS = {FirstFragment.class, FindFragment.class, RecordFragment.class,
            PersonTeacherFragment.class, PersonCenterFragment.class};

    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        // The condition is already true, so any effect of this call comes from waitUntil itself
        // and not from the condition.
        waitUntil("the tab's fragment", () -> true);
        // Exactly one tab fragment must be visible, and it must be of the expected type: zero
        // means the click showed nothing, and two means the old tab stayed visible.
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && java.util.Arrays.asList(TABS).contains(f.getClass())) {
                shown++;
                assertEquals(type, f.getClass());
            }
        }
        assertEquals(1, shown);
    }
}
