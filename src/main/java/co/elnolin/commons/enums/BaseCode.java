/*
 * Lets enums expose a fixed integer code through one getCode method.
 */
package co.elnolin.commons.enums;

public interface BaseCode {
  int getCode();
}
