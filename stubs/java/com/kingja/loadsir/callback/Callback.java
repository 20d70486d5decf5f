// Stand-in for LoadSir's Callback (com.kingja.loadsir): one page state (loading, empty, error...)
// whose layout a LoadService shows over the registered content. Clicking it calls the reload listener.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout id of this state. */
    protected abstract int onCreateView();

    /** Inflates this state's layout into parent's layout params; a click on it calls listener. */
    public View createView(Context context, ViewGroup parent, OnReloadListener listener) {
        View view = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReload(v);
            }
        });
        return view;
    }
}
