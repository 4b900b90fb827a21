/*
 * Empty class with no fields or methods; it only provides a type name.
 */
package com.quadara.elnolin.android.bean;

public class PartETag {

}
