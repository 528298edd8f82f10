package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo;

/**
 * New replies: c_ on bottles the user threw, p_ on bottles the user picked, has_ on either.
 */
public class NewMessageResult {
    /**
     * Only this flag decides whether NewMsgSaver holds the answer.
     */
    public boolean has_new_reply;
    public boolean c_has_new_reply;
    public boolean p_has_new_reply;
}
