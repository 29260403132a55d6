// Stand-in for Minecraft's Vec3: a point or direction in the world.
package net.minecraft.world.phys;

public class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double lengthSqr() {
        return x * x + y * y + z * z;
    }

    public Vec3 normalize() {
        // A zero vector gives NaN here; Minecraft returns the zero vector for near-zero lengths.
        return scale(1 / Math.sqrt(lengthSqr()));
    }

    public Vec3 cross(Vec3 o) {
        return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    public Vec3 add(Vec3 o) {
        return new Vec3(x + o.x, y + o.y, z + o.z);
    }

    public Vec3 scale(double f) {
        return new Vec3(x * f, y * f, z * f);
    }
}
