package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo;

import java.util.List;

/**
 * One page of the bottles the user threw or picked, newest first.
 */
public class BottleList {
    /**
     * Null when the answer has none; BottleListAdapter.setData and addData need a non-null list.
     */
    public List<Bottle> mBottles;

    public static class Bottle {
        public String topicId;
        public String content;
        public String bookName;
        public String bottleType;
        public long time;
        public boolean hasNewReply;
    }
}
