package com.ixsatro.model;

/**
 * A recommended live of /advertising/get_recommend_list; no field of it is read yet.
 */
public class RecommendUser {
}
