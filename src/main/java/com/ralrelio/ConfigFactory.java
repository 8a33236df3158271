package com.ralrelio;

/**
 * Builds config values of type T, either by parsing bytes or as a default instance.
 */
public interface ConfigFactory<T extends ByteSerializable> {

    T parse(byte[] bytes);

    T createDefault();
}
