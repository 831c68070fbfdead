/*
 * Abstract source of random ints with one shared instance, created when the class loads. The
 * nested Default class, exposed as Companion, forwards each nextInt call to that shared instance.
 */
package app.random;

import Y4.k_2;

import java.io.Serializable;

import R4.b_2;

public abstract class RandomProvider {
    public static final Default Companion = new Default(null);
    private static final RandomProvider instance = b_2.a.b();

    public static final class Default extends RandomProvider implements Serializable {
        private Default() {
        }

        /**
         * Public constructor whose argument is never used; it only calls the private no-arg
         * constructor.
         */
        public Default(k_2 defaultConstructorMarker) {
            this();
        }

        @Override // app.random.RandomProvider
        public int nextInt(int i) {
            return RandomProvider.getInstance().nextInt(i);
        }
    }

    public static final RandomProvider getInstance() {
        return instance;
    }

    public abstract int nextInt(int i);
}
