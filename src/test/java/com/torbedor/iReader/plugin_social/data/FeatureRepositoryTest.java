/*
 * Checks the feature source against a local server. The create permission reports status 1 with
 * five creates left until those five are used; the sixth create fails with error code 2, and the
 * create permission then turns to status 0 with a forbid time in the future. A later read with the
 * third argument false must return that same refusal. The feature switch must be read from the
 * server once; after that it keeps its value while the server is down, and it changes only when
 * the server accepts the update.
 */
package com.torbedor.iReader.plugin_social.data;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.Feature;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureSource;
import com.torbedor.iReader.plugin_social.network.NetException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FeatureRepositoryTest extends ServerTestBase {

    private final FeatureSource features = DataProvider.provideFeatureSource();

    @Test
    public void permissionComesFromServerAndIsCached() throws Exception {
        login("permission-user");
        Feature.Permission allowed = value(features.getPermission(true, false, true));
        assertEquals(1, allowed.createPermission.mStatus);
        assertEquals(5, allowed.createPermission.mLeftCount);
        assertNull(allowed.pickPermission);
        assertEquals(0, value(features.getPermission(true, true, true)).pickPermission.pickCountNotRead);

        BottleSource bottles = DataProvider.provideBottleSource();
        for (int i = 0; i < 5; i++) {
            value(bottles.createBottle("第" + i + "个", "b1", "书", "章", "airing", "read"));
        }
        // The five creates above use up the five left counts, so this sixth one is turned down
        // with error code 2.
        assertEquals(2, ((NetException) error(bottles.createBottle("第六个", "b1", "书", "章", "airing", "read"))).errCode);

        Feature.CreatePermission refused = value(features.getPermission(true, false, true)).createPermission;
        assertEquals(0, refused.mStatus);
        // The forbid time is compared with currentTimeMillis, so it must lie ahead of now.
        assertTrue(refused.mForbidUntil > System.currentTimeMillis());
        Feature.CreatePermission cached = value(features.getPermission(true, true, false)).createPermission;
        assertEquals(0, cached.mStatus);
        assertEquals(refused.mForbidUntil, cached.mForbidUntil);
    }

    @Test
    public void featureSwitchIsAskedOnceAndChangedOnlyWhenServerAccepts() throws Exception {
        login("switch-user");
        server.stop();
        // No value has been fetched yet and the server is down, so the call must fail.
        assertNotNull(error(features.getFeatureEnable()));
        startServer();
        assertTrue(value(features.getFeatureEnable()));

        server.stop();
        // The server is down again, yet the true fetched before is still returned.
        assertTrue(value(features.getFeatureEnable()));
        assertFalse(value(features.updateFeatureStatus(false)));
        assertTrue(value(features.getFeatureEnable()));

        startServer();
        assertTrue(value(features.updateFeatureStatus(false)));
        assertFalse(value(features.getFeatureEnable()));
    }
}
