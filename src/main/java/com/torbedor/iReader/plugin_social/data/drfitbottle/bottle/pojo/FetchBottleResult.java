package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo;

/**
 * A picked bottle. age is the thrower's age tag, 0 when unknown.
 */
public class FetchBottleResult {
    public String topicId;
    public String content;
    public String bookId;
    public String bookName;
    public String chapterName;
    /**
     * An int, so a missing age reads as 0, the same as unknown.
     */
    public int age;
}
