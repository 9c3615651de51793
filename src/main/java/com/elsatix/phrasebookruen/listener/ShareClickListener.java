/*
 * Callback the adapter invokes on a share-button tap, with adapter position and view.
 */
package com.elsatix.phrasebookruen.listener;

import android.view.View;

public interface ShareClickListener {
    void onClick(int position, View view);
}
