// Stand-in for the Paper 1.20 API.
package org.bukkit.util;

/**
 * This class has no equals or hashCode, so two vectors with the same coordinates are unequal,
 * unlike Bukkit's Vector, which compares coordinates within a small tolerance.
 */
public class Vector {
    protected double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }
}
