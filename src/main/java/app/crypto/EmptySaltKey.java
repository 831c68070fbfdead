/*
 * Hands the given bytes to KeySource and overrides defaultKey to return KeyDecoder's decoding of a
 * constant.
 */
package app.crypto;

final class EmptySaltKey extends KeySource {
    EmptySaltKey(byte[] arr) {
        super(arr);
    }

    @Override
    protected final byte[] defaultKey() {
        return KeyDecoder.decode("");
    }
}
