/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.ixsatro.http.rs;

public class GoddessIndexResult{

}
