package com.dordalix.farmninja;

/**
 * Similar to PointI; the width and height are not stored
 */
class RectI{
    /**
     * Mutable coordinate pair; both start at 0.
     */
    int xp=0;
    int yp=0;
}
