package com.example.license;

/** Who asks the user to agree: the floating licence server (FLS) or another part of the plug-in. */
public enum ConsentSource {
    OTHER,
    FLS
}
