/*
 * Supplies a Random by reading one from a RandomHolder field on each getRandom call and casting
 * the result to Random.
 */
package app.random;

import Y4.t_2;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomSource {
    private final RandomHolder randoms = new RandomHolder();

    @Override
    public Random getRandom() {
        Object obj = this.randoms.get();
        // checks the value returned by get()
        t_2.d(obj, "get(...)");
        return (Random) obj;
    }
}
