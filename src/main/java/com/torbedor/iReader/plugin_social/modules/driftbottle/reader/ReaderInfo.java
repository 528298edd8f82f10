package com.torbedor.iReader.plugin_social.modules.driftbottle.reader;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Where the reader is: the last page the host reported through loadPage.
 */
public class ReaderInfo {

    /**
     * One shared instance, and each setData overwrites all six fields.
     */
    private static final ReaderInfo INSTANCE = new ReaderInfo();

    private String bookId;
    private int chapIndex;
    private int pageIndex;
    private String bookName;
    private String chapterName;
    private boolean ableToCreateBottle;

    public static ReaderInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The book name, chapter name and create-able flag come from the host's bundle, under the keys
     * BottlePresenter reads.
     */
    public void setData(String bookId, int chapIndex, int pageIndex, @Nullable Bundle bundle) {
        this.bookId = bookId;
        this.chapIndex = chapIndex;
        this.pageIndex = pageIndex;
        // A null bundle clears both names to null and the flag to false. They are not kept from
        // the previous page.
        Bundle info = bundle == null ? new Bundle() : bundle;
        bookName = info.getString("key_book_name");
        chapterName = info.getString("key_chapter_name");
        ableToCreateBottle = info.getBoolean("key_create_able");
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getChapIndex() {
        return chapIndex;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isAbleToCreateBottle() {
        return ableToCreateBottle;
    }
}
