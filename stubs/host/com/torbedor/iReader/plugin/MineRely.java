// Stand-in for the reader host app's account bridge (the host is not part of this project).
package com.torbedor.iReader.plugin;

import com.torbedor.iReader.account.IAccountChangeCallback;

import java.util.ArrayList;
import java.util.List;

public class MineRely {

    private static final List<IAccountChangeCallback> sCallbacks = new ArrayList<>();

    public static void addGlobalAccountChangeCallback(IAccountChangeCallback callback) {
        sCallbacks.add(callback);
    }

    public static void removeGlobalAccountChangeCallback(IAccountChangeCallback callback) {
        sCallbacks.remove(callback);
    }

    static void onAccountChange(String userName) {
        for (IAccountChangeCallback callback : new ArrayList<>(sCallbacks)) {
            callback.onAccountChange(userName);
        }
    }
}
