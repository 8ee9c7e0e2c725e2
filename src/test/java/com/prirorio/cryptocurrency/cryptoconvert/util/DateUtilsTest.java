/*
 * Checks that DateUtils parses and formats timestamps in UTC while the default zone is Tokyo, nine
 * hours ahead, so any use of the default zone would shift both results.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

/** A plain test, so that DateUtils is first loaded here, on a device zone away from UTC. */
public class DateUtilsTest {
    /**
     * Captured when the class loads, before the zone is changed, so restoreZone can put back the
     * zone that other tests expect.
     */
    private static final TimeZone deviceZone = TimeZone.getDefault();

    @BeforeClass
    public static void awayFromUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void timestampsAreReadAndWrittenInUtc() {
        // 1_700_000_000_000 ms after the epoch is 22:13:20 in UTC. The same instant reads nine
        // hours later in Tokyo, so a parse or format that used the default zone would fail these
        // checks.
        assertEquals(1_700_000_000_000L, DateUtils.parseTimestamp("2023-11-14T22:13:20Z").getTime());
        assertEquals("2023-11-14T22:13:20Z", DateUtils.formatTimestamp(new Date(1_700_000_000_000L)));
    }
}
