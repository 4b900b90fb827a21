/*
 * Fixes Result's payload type to an ArrayList of Message entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.Message;

import java.util.ArrayList;

public class MessageResultList extends Result<ArrayList<Message>> {

}
