/*
 * Callback the adapter invokes when a card is tapped, with adapter position and view.
 */
package com.elsatix.phrasebookruen.listener;

import android.view.View;

public interface ItemClickListener {
    void onClick(int position, View view);
}
