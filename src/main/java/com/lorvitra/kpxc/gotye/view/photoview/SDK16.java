/*
 * Static helper that hands a Runnable to View.postOnAnimation, marked for API level 16.
 */
package com.lorvitra.kpxc.gotye.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
