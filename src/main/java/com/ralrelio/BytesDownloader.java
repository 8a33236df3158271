/*
 * Turns a key into raw bytes for a config sync; HttpDownloader reads the key as a URL.
 */
package com.ralrelio;

public interface BytesDownloader {
    byte[] download(String key);
}
