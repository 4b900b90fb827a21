package co.elnolin.commons.enums;

/**
 * A user's gender. Gson sends it by name, and the app stores it by toString(); UNKNOWN stands for
 * "not given" (and, as a search preference, for "anyone").
 */
public enum Gender {
  MALE,
  FEMALE,
  UNKNOWN
}
