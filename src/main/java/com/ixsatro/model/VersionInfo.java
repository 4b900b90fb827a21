package com.ixsatro.model;

/**
 * The reply to /version/index; no field of it is read yet.
 */
public class VersionInfo {
}
