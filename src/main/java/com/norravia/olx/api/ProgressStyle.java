/*
 * Three progress display styles: visible, hidden and blocking.
 */
package com.norravia.olx.api;

public enum ProgressStyle {
    VISIBLE,
    HIDDEN,
    BLOCKING
}
