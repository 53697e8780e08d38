/*
 * Swaps a loading view and a content view so that one is shown and the other is removed from
 * layout.
 */
package com.draroria.amarhospital.util;

import android.view.View;

public class LoaderManager2 {
    private View loaderView;
    private View mainView;

    public LoaderManager2(View loaderView, View mainView) {
        this.loaderView = loaderView;
        this.mainView = mainView;
    }
    public void startLoad() {

        // The swap happens only from the content-showing state; INVISIBLE or mixed states leave
        // both views untouched, so repeated calls are no-ops.
        if (loaderView.getVisibility() == View.GONE && mainView.getVisibility() == View.VISIBLE) {
            loaderView.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
        }

    }

    public void endLoad() {
        // Mirrors startLoad's guard and reverses only its exact swap.
        if (mainView.getVisibility() == View.GONE && loaderView.getVisibility() == View.VISIBLE) {
            loaderView.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
        }
    }
}
