/*
 * Empty Serializable class with no fields or methods.
 */
package com.ixsatro.model;

import java.io.Serializable;

public class ChatBean implements Serializable {
}
