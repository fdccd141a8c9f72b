/*
 * Turns taps and long presses on RecyclerView rows into calls on a RecyclerViewItemClickListener,
 * passing the row view and its adapter position. Every touch the RecyclerView sees goes through
 * onInterceptTouchEvent, which feeds the GestureDetector and reports taps there. Long presses are
 * reported from the detector's own onLongPress callback instead.
 */
package jaya.infotech.mynamepic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a RecyclerView row into listener.onClick(row, position) and a long press into
 * listener.onLongClick(row, position).
 */
public class CustomRVItemTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerViewItemClickListener clickListener;
    private GestureDetector gestureDetector;

    public CustomRVItemTouchListener(Context context, final RecyclerView recyclerView, final RecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true for the UP event
                // that ends a tap, and that is the signal onInterceptTouchEvent waits for.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // The position is RecyclerView.NO_POSITION (-1) when the row has no adapter
                    // position, for example while it is being removed.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The row is looked up first, so a touch between rows is never fed to the detector because
        // of the short-circuit.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false never takes over the event stream, so the list still scrolls and its
        // rows still get their own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
