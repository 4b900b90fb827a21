package com.ixsatro.model;

/**
 * The reply to a video password check; callers read only its result code.
 */
public class CheckVideoBean {
}
