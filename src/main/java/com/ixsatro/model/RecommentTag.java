package com.ixsatro.model;

/**
 * A recommended tag of /tag/get_recomment_tag; no field of it is read yet.
 */
public class RecommentTag {
}
