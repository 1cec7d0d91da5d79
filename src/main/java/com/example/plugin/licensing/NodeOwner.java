package com.example.plugin.licensing;

/** A licence state that the plug-in's notifier reports. */
public enum NodeOwner {
    INVALID
}
