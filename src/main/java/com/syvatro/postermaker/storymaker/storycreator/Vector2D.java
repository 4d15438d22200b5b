package com.syvatro.postermaker.storymaker.storycreator;

/**
 * A point or a direction in view coordinates.
 */
public class Vector2D {
    private float x;
    private float y;

    public Vector2D() {
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Vector2D set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2D add(Vector2D other) {
        x += other.x;
        y += other.y;
        return this;
    }

    public float getLength() {
        return (float) Math.hypot(x, y);
    }

    /**
     * The angle in radians from a to b, in (-pi, pi]: negative when a lies clockwise of b on the
     * screen, whose y axis points down.
     */
    public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
        double angle = Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x);
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle <= -Math.PI) {
            angle += 2 * Math.PI;
        }
        return (float) angle;
    }
}
