package com.example.license;

/** Told about the progress of a sign-in; the sign-in service reports to it. */
public interface ProgressListener {
}
