/*
 * Feeds touch events seen by the RecyclerView into a GestureDetector and turns the result into
 * item callbacks. A tap is reported from onInterceptTouchEvent when the detector reports a single
 * tap. A long press is reported from the detector's own callback, which has no RecyclerView
 * argument and so uses the view stored in touchedView. The listener never consumes events, so
 * scrolling still works.
 */
package com.dalmero.menphoto.suits.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a RecyclerView's child into onItemClick and a long press into
 * onItemLongClick. The child is looked up in the RecyclerView that is being touched.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;
    /**
     * The RecyclerView the last event came from. It starts as the constructor's view and is
     * updated on every intercepted event, so onLongPress looks up the child in the list that is
     * actually being touched.
     */
    private RecyclerView touchedView;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        touchedView = recyclerView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent return true on the up of a single tap, which
                // onInterceptTouchEvent turns into a click on the child under that up.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = touchedView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(child, touchedView.getChildAdapterPosition(child));
                }
            }
        });
        // Two quick taps on two items are two clicks, not a double tap.
        gestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        touchedView = view;
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The && stops early, so events over empty space never reach the detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false leaves the gesture to the RecyclerView, so it still scrolls and the
        // children still get their touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
