package com.welbetor.mcr;

/**
 * A point in frame coordinates, used for the corners and the center of a CardMatch.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
