/*
 * Passes every touch the RecyclerView offers for interception to a GestureDetector. When the
 * detector reports a completed single tap and a row lies under the touch point, it calls the
 * listener with that row and its adapter position. Scrolling and the rows' own clicks keep
 * working, because interception is never claimed.
 */
package com.app.filmywood.OnClickListners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Turns a single tap on a RecyclerView row into onItemClick(row, position).
public class RecyclerViewOnClickListenerJ implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerViewOnClickListenerJ(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Returning true from onSingleTapUp makes onTouchEvent return true when the finger lifts
        // after a tap, so drags and long presses are not reported as clicks.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives that -1.
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves the event with the RecyclerView and its children, so this class
        // only observes taps.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
