/*
 * Dismisses the dialog for every button, whatever value which holds, so each choice simply closes
 * it.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import android.content.DialogInterface;

class LocalBookDialogListener implements DialogInterface.OnClickListener {
    final DriftBottleListPresenter presenter;

    LocalBookDialogListener(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
