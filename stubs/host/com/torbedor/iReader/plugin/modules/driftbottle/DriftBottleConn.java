// Stand-in for the reader host app's interface to the drift bottle plug-in (the host is not part of this project).
package com.torbedor.iReader.plugin.modules.driftbottle;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

public interface DriftBottleConn {

    void checkPermission(boolean create, boolean pick, Handler.Callback callback);

    boolean isEnabled();

    boolean isShowNewBadge();

    void loadPage(Fragment fragment, String bookId, int chapIndex, int pageIndex, boolean isChapLastPage, Bundle bundle);

    int getMsgCount();

    boolean isShowBottle();

    void switchBottleAnimotion();

    void createBottle(Fragment fragment, String argument);
}
