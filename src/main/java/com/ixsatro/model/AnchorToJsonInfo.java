package com.ixsatro.model;

/**
 * An anchor of the search result list (/anchor/search); no field of it is read yet.
 */
public class AnchorToJsonInfo {
}
