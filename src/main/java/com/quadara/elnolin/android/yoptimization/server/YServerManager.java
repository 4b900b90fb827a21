/*
 * An empty server manager class with no fields or methods.
 */
package com.quadara.elnolin.android.yoptimization.server;

public class YServerManager {}
