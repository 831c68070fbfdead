/*
 * Passes its bytes to KeySource, and its defaultKey decodes a constant through KeyDecoder.
 */
package app.crypto;

final class NullSaltKey extends KeySource {
    NullSaltKey(byte[] arr) {
        super(arr);
    }

    @Override
    protected final byte[] defaultKey() {
        return KeyDecoder.decode("");
    }
}
