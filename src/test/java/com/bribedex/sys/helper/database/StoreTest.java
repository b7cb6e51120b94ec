package com.bribedex.sys.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bribedex.sys.helper.database.sql.DatabaseProvider;
import com.bribedex.sys.helper.util.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Before
    public void setUp() {
        DatabaseProvider.init(RuntimeEnvironment.getApplication());
    }

    private static Contact contact(long identity, String name) {
        Contact contact = new Contact();
        contact.setIdentity(identity);
        contact.setName(name);
        contact.save();
        return Contact.findByIdentity(identity);
    }

    @Test
    public void contactsSaveListAndFind() {
        Contact first = contact(7, "Ann");
        assertTrue(first.getId() > 0);
        assertEquals("Ann", first.getName());

        first.setName("Anna");
        first.setActive(false);
        first.save();
        contact(8, "Bob");

        assertEquals("Anna", Contact.findByIdentity(7).getName());
        assertEquals(first.getId(), Contact.findByIdentity(7).getId());
        // The inactive row is left out; an identity with no row gives a fresh Contact.
        List<Contact> active = Contact.listActive();
        assertEquals(1, active.size());
        assertEquals("Bob", active.get(0).getName());
        assertEquals(0, Contact.findByIdentity(9).getId());
    }

    @Test
    public void logsMergeRepeatsAndDelete() {
        LogEntry.record(1, 5, "down");
        LogEntry.recordWarning(5, "down");
        LogEntry.recordException(5, new IllegalStateException("down"));
        List<LogEntry> logs = LogEntry.loadAll();
        assertEquals(3, logs.size());
        assertEquals(3, logs.get(1).getTypeLogSdkId());
        assertEquals(2, logs.get(2).getTypeLogSdkId());

        LogEntry.deleteAll();
        assertTrue(LogEntry.loadAll().isEmpty());
    }

    @Test
    public void logRepeatsOfOneTypeCodeAndMessageShareARow() {
        LogEntry.record(1, 5, "down");
        LogEntry.record(1, 5, "down");
        LogEntry.recordException(5, new IllegalStateException());
        LogEntry.recordException(5, new IllegalStateException());
        LogEntry.record(1, 6, "down");
        LogEntry.record(1, 5, "up");
        List<LogEntry> logs = LogEntry.loadAll();
        assertEquals(4, logs.size());
        assertEquals(2, logs.get(0).getCount());
        assertNull(logs.get(1).getErrorMessage());
        assertEquals(2, logs.get(1).getCount());
        assertEquals(1, logs.get(2).getCount());
        assertEquals(1, logs.get(3).getCount());
    }

    @Test
    public void mainDataStoresAndLoads() {
        assertNull(MainData.load());
        MainData.store(null, "com.app", "Main", "https://api.example", null);
        MainData data = MainData.load();
        assertEquals(DeviceInfo.getPseudoId(), data.getPseudoId());
        assertEquals("com.app", data.getPackageName());
        assertEquals("https://api.example", data.getUrl());
        assertEquals("", data.getApiFlurry());
        assertFalse(data.isServerEnabled());
    }

    @Test
    public void mainDataStoreOnARowKeepsUrlAndFlags() {
        MainData.store(null, "com.app", "Main", "https://api.example", "key");
        MainData data = MainData.load();
        data.setAdBlock(true);
        data.setServerEnabled(true);
        data.save();

        MainData.store(MainData.load(), "com.other", "Other", "https://new.example");
        data = MainData.load();
        assertEquals("com.other", data.getPackageName());
        assertEquals("Other", data.getClassName());
        assertEquals("https://api.example", data.getUrl());
        assertEquals("", data.getApiFlurry());
        assertTrue(data.isAdBlock());
        assertTrue(data.isServerEnabled());
    }

    @Test
    public void managerDataStoresLoadsAndDeletes() {
        assertNull(ManagerData.load());
        ManagerData.store(true, false);
        assertTrue(ManagerData.load().isImmediately());
        assertFalse(ManagerData.load().isAfterPowerOn());
        ManagerData.deleteAll();
        assertNull(ManagerData.load());
    }

    @Test
    public void reportsCountPerEventAndAction() throws InterruptedException {
        Report.recordOwnAd(1);
        Report.recordAdMobAd(1);
        Report.recordFacebookAd(1);
        Report.recordAdColonyAd(1);
        Report.recordUnityAd(2);
        Report.recordOwnAd(2);
        int createdAt = Report.loadAll().get(0).getCreatedAt();
        // created_at is in whole seconds of the real clock.
        Thread.sleep(1000);
        Report.recordOwnAd(1);

        List<Report> reports = Report.loadAll();
        assertEquals(6, reports.size());
        assertEquals("AdOwn", reports.get(0).getActionName());
        assertEquals("Interstitial", reports.get(0).getActionType());
        assertEquals(2, reports.get(0).getCount());
        assertEquals(createdAt, reports.get(0).getCreatedAt());
        assertEquals("AdUnity", reports.get(4).getActionName());
        assertEquals(1, reports.get(5).getCount());

        Report.deleteAll();
        assertTrue(Report.loadAll().isEmpty());
    }

    @Test
    public void serverDefaultsSaveAndLoad() {
        Server server = Server.load();
        assertEquals(0, server.getId());
        assertEquals(900, server.getInterval());
        assertEquals(20, server.getTimeout());
        assertTrue(server.isDefaultData());

        server.setDelay(3);
        server.setTime(1700000000000L);
        server.clearDefaultData();
        server.save();
        server = Server.load();
        assertEquals(3, server.getDelay());
        assertEquals(1700000000000L, server.getTime());
        assertFalse(server.isDefaultData());
    }

    @Test
    public void serverIntervalDoublesFromTheThirdInvalidAttempt() {
        Server server = Server.load();
        server.recordInvalidAttempt();
        server.recordInvalidAttempt();
        assertEquals(900, server.getInterval());
        server.recordInvalidAttempt();
        assertEquals(1800, server.getInterval());
        server.save();
        Server stored = Server.load();
        stored.recordInvalidAttempt();
        assertEquals(3600, stored.getInterval());
    }
}
