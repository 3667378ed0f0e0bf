/*
 * A dialog that shows the custom_dialog layout and closes when its OK button is tapped. The OK
 * handler goes through the overridden dismiss, so every close also restores
 * AppActivity.savedLocale when AppActivity.isCNLanguage is set.
 */
package com.ixvotec;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

public class CustomDialogClass extends Dialog {

    public CustomDialogClass(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * ShowPopup(true) switched the resources to Chinese; closing puts the saved locale back.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (AppActivity.isCNLanguage) {
            Resources res = getContext().getResources();
            Configuration conf = res.getConfiguration();
            conf.locale = AppActivity.savedLocale;
            // Null metrics leave the display metrics unchanged, so only the locale written into
            // the current configuration is applied.
            res.updateConfiguration(conf, null);
        }
    }
}
