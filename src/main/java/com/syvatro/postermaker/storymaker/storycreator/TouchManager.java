/*
 * Tracks up to maxNumberOfTouchPoints pointers by feeding each MotionEvent to update, which fills
 * two parallel arrays indexed like the event's pointer indexes. points holds each pointer's latest
 * position and previousPoints the one from the event before. moveDelta, getVector and
 * getPreviousVector compare the two arrays, so callers measure movement between consecutive
 * events. A lifted pointer shifts the later slots down and clears every previous position. Up or
 * cancel clears everything.
 */
package com.syvatro.postermaker.storymaker.storycreator;

import android.view.MotionEvent;

/**
 * Keeps the current and previous position of up to maxNumberOfTouchPoints pointers, in the order
 * they went down.
 */
public class TouchManager {

    private final int maxNumberOfTouchPoints;
    private final Vector2D[] points;
    private final Vector2D[] previousPoints;

    public TouchManager(final int maxNumberOfTouchPoints) {
        this.maxNumberOfTouchPoints = maxNumberOfTouchPoints;
        this.points = new Vector2D[maxNumberOfTouchPoints];
        this.previousPoints = new Vector2D[maxNumberOfTouchPoints];
    }

    private boolean isPressed(int index) {
        return points[index] != null;
    }

    public int getPressCount() {
        int count = 0;
        for (Vector2D point : points) {
            if (point != null) {
                count++;
            }
        }
        return count;
    }

    public Vector2D moveDelta(int index) {
        if (isPressed(index)) {
            // When there is no previous position, as on the first event after a press or right
            // after another pointer lifts, the delta is taken against the point itself and comes
            // out zero, not a jump.
            Vector2D previous = previousPoints[index] != null ? previousPoints[index] : points[index];
            return new Vector2D(points[index].getX() - previous.getX(), points[index].getY() - previous.getY());
        }
        // A pointer that is not pressed yields a zero vector.
        return new Vector2D();
    }

    /** The vector from pointer indexA to pointer indexB now. */
    public Vector2D getVector(int indexA, int indexB) {
        // Both slots are read directly, so both indexes must currently be pressed.
        return between(points[indexA], points[indexB]);
    }

    /** The vector from pointer indexA to pointer indexB on the previous event. */
    public Vector2D getPreviousVector(int indexA, int indexB) {
        if (previousPoints[indexA] == null || previousPoints[indexB] == null) {
            // With either previous position missing, the current vector is returned, so the change
            // from previous to current is zero on that event.
            return getVector(indexA, indexB);
        }
        return between(previousPoints[indexA], previousPoints[indexB]);
    }

    private static Vector2D between(Vector2D a, Vector2D b) {
        return new Vector2D(b.getX() - a.getX(), b.getY() - a.getY());
    }

    public Vector2D getPoint(int index) {
        // For a pressed pointer this returns the stored object itself, so calling set or add on
        // the result changes the tracked point.
        return points[index] != null ? points[index] : new Vector2D();
    }

    public Vector2D getPreviousPoint(int index) {
        return previousPoints[index] != null ? previousPoints[index] : new Vector2D();
    }

    public void update(MotionEvent event) {
        int actionCode = event.getActionMasked();
        if (actionCode == MotionEvent.ACTION_POINTER_UP || actionCode == MotionEvent.ACTION_UP
                || actionCode == MotionEvent.ACTION_CANCEL) {
            int index = event.getActionIndex();
            if (actionCode != MotionEvent.ACTION_POINTER_UP) {
                // Up and cancel end the whole gesture, so every slot and every previous position
                // is emptied.
                clear();
            } else if (index < maxNumberOfTouchPoints) {
                // The pointers after the lifted one move down a place, as the event's own indexes do.
                for (int i = index; i < maxNumberOfTouchPoints - 1; i++) {
                    // For example, with three slots and pointer 0 lifted, slot 1 moves to 0, slot
                    // 2 moves to 1, and slot 2 is then emptied.
                    points[i] = points[i + 1];
                    previousPoints[i] = previousPoints[i + 1];
                }
                points[maxNumberOfTouchPoints - 1] = null;
                previousPoints[maxNumberOfTouchPoints - 1] = null;
                // What is left starts again from where it is, so it does not jump.
                for (int i = 0; i < maxNumberOfTouchPoints; i++) {
                    previousPoints[i] = null;
                }
            }
        } else {
            // Pointers beyond the capacity are ignored.
            int count = Math.min(event.getPointerCount(), maxNumberOfTouchPoints);
            for (int i = 0; i < count; i++) {
                Vector2D point = new Vector2D(event.getX(i), event.getY(i));
                // On a fresh ACTION_DOWN, or in a slot that was empty, no previous position is
                // kept, so the new gesture is not measured from where the last one ended.
                previousPoints[i] = points[i] == null || actionCode == MotionEvent.ACTION_DOWN ? null : points[i];
                points[i] = point;
            }
        }
    }

    private void clear() {
        for (int i = 0; i < maxNumberOfTouchPoints; i++) {
            points[i] = null;
            previousPoints[i] = null;
        }
    }
}
