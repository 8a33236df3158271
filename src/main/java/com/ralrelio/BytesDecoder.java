package com.ralrelio;

public interface BytesDecoder {
    byte[] download(String key);
}
