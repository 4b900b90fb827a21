/*
 * Empty interface that gives implementers no methods to provide.
 */
package com.ixsatro.listenter;

public interface HotView {
}
