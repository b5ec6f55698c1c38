package com.app.filmywood.HelperClasses;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

// Shared progress-HUD helpers.
public class StaticClasses {

    // Shows hud, creating it first (like the inline HUDs) when null; returns it.
    public static KProgressHUD showProgressDialog(KProgressHUD hud, Context context) {
        if (hud == null) {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        hud.show();
        return hud;
    }

    public static void hideDialog(KProgressHUD hud) {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
