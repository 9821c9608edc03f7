/*
 * Declares the name of this package's JPUSH_MESSAGE custom permission.
 */
package com.torrara.qfyf.ui;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.torrara.qfyf.ui.permission.JPUSH_MESSAGE";
  }
}
