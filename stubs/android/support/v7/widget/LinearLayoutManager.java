/*
 * Stand-in for the support library's LinearLayoutManager (see RecyclerView): lays the items out in
 * one vertical column.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
        super(RecyclerView.VERTICAL);
    }
}
