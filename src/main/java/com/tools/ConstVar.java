package com.tools;

/**
 * Values shared across the shell. xZoom/yZoom are the screen size over the design size that
 * dimens.xml is written for; EntryActivity sets them before any view is built.
 */
public class ConstVar {

    /**
     * Stays 1, meaning unscaled, until EntryActivity.onCreate sets it.
     */
    public static float xZoom = 1;
    public static float yZoom = 1;
}
