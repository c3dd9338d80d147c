package com.google.protobuf;

/** Stand-in for com.google.protobuf.Parser (R8-shortened name); only held, no member is called. */
public interface X_2 {
}
