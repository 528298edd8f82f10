package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo;

import java.util.List;

/**
 * A bottle with its replies, oldest reply first. mine marks the replies the user wrote.
 */
public class BottleDetail {
    public String topicId;
    public String content;
    public String bookName;
    public long time;
    /**
     * Null when the answer leaves it out; nothing here turns that into an empty list.
     */
    public List<Reply> replies;

    public static class Reply {
        public String content;
        public long time;
        public boolean mine;
    }
}
