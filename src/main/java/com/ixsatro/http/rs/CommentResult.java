/*
 * Fixes Result's payload type to one Comment object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.Comment;

public class CommentResult extends Result<Comment> {

}
