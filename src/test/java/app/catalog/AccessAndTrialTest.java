/*
 * Plain unit tests for the user access settings and the trial info. The access tests check that
 * each access mode adds or removes its page style items in the settings store. They also check
 * that typed values, the database location and the generated code, read back as expected. The
 * trial test checks expiry first by a day count and then by a fixed date.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.settings.SettingsStore;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

public class AccessAndTrialTest {

    @Test
    public void accessModeAddsAndRemovesItsPageStyles() {
        UserAccessSettings access = new UserAccessSettings();
        SettingsStore store = access.getStore();
        assertTrue(store.isEmpty());
        assertFalse(access.isAccessRestricted());

        access.setAccessMode(AccessMode.CODE_REQUIRED);
        assertTrue(access.isAccessRestricted());
        assertNotNull(store.getItem("span.access-code"));
        assertTrue(store.getItem("#submit-button").isEnabled());
        assertNull(store.getItem("#skip-button"));
        // Running applyRules again must not add duplicates, so the store size stays the same.
        int count = store.size();
        access.applyRules();
        assertEquals(count, store.size());

        access.setAccessMode(AccessMode.REGISTER);
        assertFalse(access.isAccessRestricted());
        assertNull(store.getItem("span.access-code"));
        assertNotNull(store.getItem("#skip-button"));

        access.setAccessMode(AccessMode.ANY_DEVICE);
        // ANY_DEVICE removes every item the earlier modes added.
        assertTrue(store.isEmpty());
    }

    @Test
    public void accessSettingsReadTheirTypedValues() {
        UserAccessSettings access = new UserAccessSettings();
        assertEquals(ScopeType.APP_SPECIFIC, access.getDatabaseLocation());
        access.getSettings().putString("users-database-path", "top-level");
        assertEquals(ScopeType.TOP_LEVEL, access.getDatabaseLocation());
        access.getSettings().putString("users-database-path", "elsewhere");
        // An unrecognised value falls back to APP_SPECIFIC, just as no value does.
        assertEquals(ScopeType.APP_SPECIFIC, access.getDatabaseLocation());

        // The code has four characters and is kept after the first call, so a second call returns
        // the same code.
        String code = access.getCode();
        assertEquals(4, code.length());
        assertEquals(code, access.getCode());
    }

    @Test
    public void trialExpiresAfterItsDaysOrOnItsDate() {
        TrialInfo trial = new TrialInfo();
        Calendar start = new GregorianCalendar(2026, Calendar.JANUARY, 30);
        assertFalse(trial.isActive());
        // With neither days nor a date set, the trial is inactive and does not expire even years
        // after its start.
        assertFalse(trial.isExpired(start, new GregorianCalendar(2030, Calendar.JANUARY, 1)));

        trial.setDays(30);
        assertTrue(trial.isActive());
        // 29 days after the start is still within the trial; 30 days after is expired.
        assertFalse(trial.isExpired(start, new GregorianCalendar(2026, Calendar.FEBRUARY, 28)));
        assertTrue(trial.isExpired(start, new GregorianCalendar(2026, Calendar.MARCH, 1)));

        // The set date ends the trial before the 30 days run out: the day before it is not
        // expired, and the date itself is.
        trial.setDate(new GregorianCalendar(2026, Calendar.FEBRUARY, 10));
        assertFalse(trial.isExpired(start, new GregorianCalendar(2026, Calendar.FEBRUARY, 9)));
        assertTrue(trial.isExpired(start, new GregorianCalendar(2026, Calendar.FEBRUARY, 10)));
    }
}
