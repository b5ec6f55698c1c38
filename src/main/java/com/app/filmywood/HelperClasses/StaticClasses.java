package com.app.filmywood.HelperClasses;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

// Shared progress-HUD helpers.
public class StaticClasses {

    // Given null, builds the HUD (like the inline HUDs) without showing it; given a HUD, shows it.
    public static KProgressHUD showProgressDialog(KProgressHUD hud, Context context) {
        if (hud == null) {
            return KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        return hud.show();
    }

    public static void hideDialog(KProgressHUD hud) {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
