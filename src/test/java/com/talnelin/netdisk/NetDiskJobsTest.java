package com.talnelin.netdisk;

import static com.talnelin.netdisk.DiskTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnelin.netdisk.activity.NetDiskMainActivity;
import com.talnelin.netdisk.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetDiskJobsTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    @Test
    public void entryExchangesUserIdForDiskTokenAndOpensMain() {
        Intent next = signIn("u1");
        assertEquals(NetDiskMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1", next.getStringExtra("userId"));
        assertFalse(SPUtils.getInstance("netdisk").getString("token").isEmpty());
        assertEquals("drive-u1", SPUtils.getInstance("netdisk").getString("drive_id"));
    }
}
