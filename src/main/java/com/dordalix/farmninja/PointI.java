package com.dordalix.farmninja;

/**
 * Data structure that remembers coordinates of points
 * present in the play screen
 */
class PointI {
    /**
     * Mutable coordinate pair; both start at 0.
     */
    int xp=0;
    int yp=0;
}
