/*
 * Fixes Result's payload type to an ArrayList of AlbumInfo entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.AlbumInfo;

import java.util.ArrayList;

public class AlbumListResult extends Result<ArrayList<AlbumInfo>> {

}
