package com.ralrelio;

/** The downloader a config sync uses unless it sets its own: the key is the config's URL. */
public class DefaultBytesDownloader extends HttpDownloader {
}
