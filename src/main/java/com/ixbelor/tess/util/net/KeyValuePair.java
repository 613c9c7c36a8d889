package com.ixbelor.tess.util.net;

/**
 * A match found in an address text: where it starts (the key), its text and its length.
 */
public class KeyValuePair {

    /**
     * The key is a character offset in the searched text. The size is stored separately from the
     * value's length.
     */
    private final int key;
    private final String value;
    private final int size;

    public KeyValuePair(final int key, final String value, final int size) {
        this.key = key;
        this.value = value;
        this.size = size;
    }

    public int getKey() {
        return key;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        // For example: 4=:00(3).
        return key + "=" + value + "(" + size + ")";
    }
}
