/*
 * Walks BottleSource and FeatureSource through the test server from ServerTestBase. It covers a
 * bottle's path from thrower to picker and back, the thrower's list paging and deletion, and how
 * calls behave with the server down. login switches the user that later calls act as, so the order
 * of logins matters.
 */
package com.torbedor.iReader.plugin_social.data;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleDetail;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleList;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.FetchBottleResult;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureSource;
import com.torbedor.iReader.plugin_social.network.NetException;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BottleRepositoryTest extends ServerTestBase {

    private final BottleSource bottles = DataProvider.provideBottleSource();
    private final FeatureSource features = DataProvider.provideFeatureSource();

    /**
     * Counts the bottles in the sea that the current user has not read.
     */
    private int notPicked() {
        return value(features.getPermission(false, true, true)).pickPermission.pickCountNotRead;
    }

    private List<BottleList.Bottle> thrown(int page, int size) {
        return value(bottles.fetchBottleList(true, page, size)).data.mBottles;
    }

    @Test
    public void bottleGoesBetweenTwoReaders() {
        login("thrower");
        // A blank content is refused with server code 1, which surfaces as a NetException.
        assertEquals(1, ((NetException) error(bottles.createBottle(" ", "b1", "书", "章", "airing", "read"))).errCode);
        value(bottles.createBottle("第一瓶", "b1", "书名", "第一章", "airing", "read"));

        login("picker");
        assertEquals(1, notPicked());
        FetchBottleResult picked = value(bottles.fetchBottle("picker", "", "1")).data;
        assertEquals("第一瓶", picked.content);
        assertEquals("书名", picked.bookName);
        // Picking takes the only bottle, so the unread count falls from 1 to 0.
        assertEquals(0, notPicked());
        value(bottles.replyBottle(picked.topicId, "0", "你好", "b1", "书名", "第一章"));

        login("thrower");
        // After setNewMsg(null) the reply shows as c_has_new_reply. Opening the detail then sets
        // has_new_reply until the next setNewMsg(null) clears it.
        bottles.setNewMsg(null);
        assertTrue(value(bottles.hasNewMsg()).data.c_has_new_reply);
        BottleDetail detail = value(bottles.fetchBottleDetail("create", picked.topicId, false, false)).data;
        assertEquals("你好", detail.replies.get(0).content);
        assertFalse(detail.replies.get(0).mine);
        assertTrue(value(bottles.hasNewMsg()).data.has_new_reply);
        bottles.setNewMsg(null);
        assertFalse(value(bottles.hasNewMsg()).data.has_new_reply);

        value(bottles.createBottle("第二瓶", "b1", "书名", "第二章", "secret", "non_read"));
        value(bottles.createBottle("第三瓶", "b1", "书名", "第三章", "airing", "non_read"));
        // Newest first with a page size of 2: page 1 holds the third and second bottles, and page
        // 2 the first.
        assertEquals("第三瓶", thrown(1, 2).get(0).content);
        assertEquals("第二瓶", thrown(1, 2).get(1).content);
        assertEquals(1, thrown(2, 2).size());

        login("picker");
        assertEquals(2, notPicked());
        value(bottles.dropBottle(picked.topicId));
        // The count is 2 after the two new throws and 3 once the picked bottle is dropped back.
        assertEquals(3, notPicked());
        // With nothing kept, the picker's list has null mBottles rather than an empty list.
        assertNull(value(bottles.fetchBottleList(false, 1, 10)).data.mBottles);

        login("thrower");
        // Deleting by numeric id leaves two of three bottles; clearBottle then turns the list to
        // null.
        value(bottles.deleteBottleById(Long.parseLong(picked.topicId), true));
        assertEquals(2, thrown(1, 10).size());
        value(bottles.clearBottle());
        assertNull(thrown(1, 10));
    }

    @Test
    public void withoutServerListEmitsResponseOthersFail() {
        login("offline");
        // With the server stopped, fetchBottleList still emits a response with errorCode -2, while
        // dropBottle errors with a NetException holding -2.
        server.stop();
        NetResponse<BottleList> response = value(bottles.fetchBottleList(true, 1, 10));
        assertEquals(-2, response.errorCode);
        assertEquals(-2, ((NetException) error(bottles.dropBottle("1"))).errCode);
    }
}
