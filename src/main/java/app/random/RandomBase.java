/*
 * Base random source whose static setup picks a backing generator by platform SDK level and
 * exposes a shared default instance. The bounded nextDouble draws from the subclass's unbounded
 * nextDouble and scales it into [0, d).
 */
package app.random;

import app.platform.PlatformVersion;
import app.util.random.ThreadLocalRandomSource;

public abstract class RandomBase
{
    public static final DefaultRandom DEFAULT = new DefaultRandom();
    public static final JvmRandom IMPLEMENTATION;

    static
    {
        Integer integer = PlatformVersion.sdkInt;
        JvmRandom jvmrandom;
        // A known SDK level below 34 selects RandomProvider; a null level, or 34 and above,
        // selects ThreadLocalRandomSource.
        if (integer != null && integer.intValue() < 34)
        {
            jvmrandom = new RandomProvider();
        } else
        {
            jvmrandom = new ThreadLocalRandomSource();
        }
        IMPLEMENTATION = jvmrandom;
    }

    public double nextDoubleUntil(double d)
    {
        return nextDouble(d);
    }

    public double nextDouble(double d)
    {
        // Written as !(d > 0) so a NaN bound is rejected along with zero and negative bounds.
        if (!(d > 0.0D))
        {
            Double from = 0.0D;
            Double until = d;
            String s = "Random range is empty: [" + from + ", " + until + ").";
            throw new IllegalArgumentException(s.toString());
        }
        double d2 = d - 0.0D;
        double d1;
        if (Double.isInfinite(d2) && !Double.isInfinite(0.0D) && !Double.isNaN(0.0D) && !Double.isInfinite(d) && !Double.isNaN(d))
        {
            // Halves both ends first so the width does not overflow.
            double d3 = nextDouble();
            double d4 = 2;
            double d5 = (d / d4 - 0.0D / d4) * d3;
            d1 = 0.0D + d5 + d5;
        } else
        {
            d1 = 0.0D + nextDouble() * d2;
        }
        // Rounding can make the scaled value reach d; it is then lowered to the largest double
        // below d, so the result stays in [0, d).
        return d1 >= d ? Math.nextAfter(d, Double.NEGATIVE_INFINITY) : d1;
    }

    public abstract double nextDouble();

    public abstract int nextInt(int i);

}
