/*
 * Callback for taps and long presses on a RecyclerView row, given its position.
 */
package jaya.infotech.mynamepic;

import android.view.View;

public interface RecyclerViewItemClickListener {
    public void onClick(View view, int position);

    public void onLongClick(View view, int position);
}
