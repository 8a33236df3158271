package com.ralrelio;

/**
 * Gives access to one config of type T and its update parameters, with calls to start updates and
 * to request them.
 */
public interface ConfigHolder<T extends ByteSerializable> {

    T getConfig();

    void requestUpdate(ConfigUpdateHolder.ConfigUpdateParams<T> params);

    void start();

    ConfigUpdateHolder.ConfigUpdateParams<T> getParams();
}
