/*
 * Declares an empty class with no fields or methods.
 */
package com.quadara.elnolin.android.framwork.post;

public class PostListManager {
}
