/*
 * Empty class with no fields or methods.
 */
package com.ixsatro.manager;

public class TabManager {
}
