package com.ralrelio;

/**
 * Contract for values that can turn themselves into a byte array.
 */
public interface ByteSerializable {

    byte[] toBytes();

}
