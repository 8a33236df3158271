package com.ralrelio;

/** The decoder a config sync uses unless it sets its own: the key is the config's URL. */
public class DefaultBytesDecoder extends HttpDownloader {
}
