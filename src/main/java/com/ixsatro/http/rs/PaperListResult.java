/*
 * Fixes Result's payload type to a List of PaperRecorder entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.PaperRecorder;

import java.util.List;

public class PaperListResult extends Result<List<PaperRecorder>>{

}
