/*
 * Starts the app twice on a config with the onboarding feature on. The first start opens the intro
 * activity and the second starts no activity at all. Both starts run in the same application, so
 * the second start sees that the tour was already shown by the first.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import main.IntroActivity;

/** Job 17: the config's onboarding tour opens at the first start only. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTourTest {
    private static final String CONFIG = "<features type='main'><feature name='onboarding' value='true'/></features>";

    @Test
    public void tourShowsOnce() throws Exception {
        assertEquals(IntroActivity.class.getName(), shadowOf(DrawerMenuTest.start(CONFIG))
                .getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(DrawerMenuTest.start(CONFIG)).getNextStartedActivity());
    }
}
