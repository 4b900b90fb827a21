/*
 * Fixes Result's payload type to an ArrayList of Comment entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.Comment;

import java.util.ArrayList;

public class CommentResultList extends Result<ArrayList<Comment>> {

}
