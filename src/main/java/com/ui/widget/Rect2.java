/*
 * Mutable integer rectangle used for view bounds and hit tests; intersect writes its result into a
 * caller-supplied Rect2 instead of allocating one.
 */
package com.ui.widget;

public class Rect2 {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

    public Rect2() {
    }

    public Rect2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }


    /**
     * Clips this rectangle's edges to the given one, then turns the clipped edges back into a
     * width and height. Touching edges give a zero size and still return true; on false, dest is
     * left untouched. Example: (0,0,10,10) with (5,5,10,10) sets dest to 5,5,5,5.
     */
    public boolean intersect(int x, int y, int width, int height, Rect2 dest) {
        boolean ret;
        int tx1 = this.x;
        int ty1 = this.y;
        int tx2 = tx1;
        tx2 += this.width;
        int ty2 = ty1;
        ty2 += this.height;
        int rx1 = x;
        int ry1 = y;
        int rx2 = rx1;
        rx2 += width;
        int ry2 = ry1;
        ry2 += height;
        if (tx1 < rx1) {
            tx1 = rx1;
        }
        if (ty1 < ry1) {
            ty1 = ry1;
        }
        if (tx2 > rx2) {
            tx2 = rx2;
        }
        if (ty2 > ry2) {
            ty2 = ry2;
        }
        tx2 -= tx1;
        ty2 -= ty1;
        if ((tx2 < 0) || (ty2 < 0)) {
            ret = false;
        } else {
            dest.x = tx1;
            dest.y = ty1;
            dest.width = tx2;
            dest.height = ty2;
            ret = true;
        }
        return ret;
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(this.x)).append(",").append(this.y).append(",").append(this.width).append(",").append(this.height).toString();
    }

    /**
     * Both edges are inclusive, so a rectangle 10 wide at x 0 contains px 10.
     */
    public boolean contains(int px, int py) {
        return this.x <= px && this.y <= py && px <= this.x + this.width && py <= this.y + this.height;
    }

    public static boolean containsPoint(int px, int py, int rx, int ry, int rw, int rh) {
        return px >= rx && py >= ry && px <= rx + rw && py <= ry + rh;
    }
}
