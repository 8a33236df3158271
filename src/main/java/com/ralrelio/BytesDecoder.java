package com.ralrelio;

public interface BytesDecoder {
    byte[] decode(String content);
}
