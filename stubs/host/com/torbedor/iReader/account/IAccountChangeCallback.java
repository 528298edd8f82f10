// Stand-in for the reader host app's account change callback (the host is not part of this project).
package com.torbedor.iReader.account;

public interface IAccountChangeCallback {

    void onAccountChange(String userName);
}
