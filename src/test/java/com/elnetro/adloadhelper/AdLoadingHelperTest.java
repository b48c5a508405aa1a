package com.elnetro.adloadhelper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingHelperTest {

    /** With no config address set, start reads the bundled ad_config.json into the ad nodes the loads use. */
    @Test
    public void startParsesTheBundledConfigEntriesIntoAdNodes() {
        Context context = RuntimeEnvironment.getApplication();
        AdLoadingHelper helper = AdLoadingHelper.getInstance();
        assertEquals(1800 * 1000L, helper.getOrLoadNativeAd(context, null, "YOUR_AD_PLACEMENT_ID", null).getCacheTime());
        assertEquals(1800 * 1000L, helper.getOrLoadNativeAd(context, null, "FB_PLACEMENT_ID_3", null).getCacheTime());
        assertEquals(0L, helper.getOrLoadNativeAd(context, null, "NOT_IN_THE_CONFIG", null).getCacheTime());
        // The loads fail (no ad server) and leave nothing in flight for later tests.
        ShadowLooper.idleMainLooper();
    }
}
