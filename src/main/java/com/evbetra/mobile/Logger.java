package com.evbetra.mobile;

import android.text.TextUtils;

public final class Logger {
  public static final class Companion {
    // Builds a log tag: "Tauri", or "Tauri/" followed by the children joined with "/".
    public static String tag(String... child) {
      // With no children the result is the bare tag. For example, tag("a", "b") yields
      // "Tauri/a/b".
      if (child.length == 0) {
        return "Tauri";
      } else {
        return "Tauri/" + TextUtils.join("/", child);
      }
    }
  }
}
