/*
 * Removes the local photos-table row whose photo_id matches the id given to setDeleteImageID; the
 * id is placed unquoted in the where clause.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.PhotosDBHelper;

public class DeleteImageRequest extends BaseRequest{

	private String mDeleteImageID;
	
	public void setDeleteImageID(String deleteImgID){
		mDeleteImageID = deleteImgID;
	}
	@Override
	protected void doRequest() {
		PhotosDBHelper.getInstance(mAppContext).delete("photo_id = " + mDeleteImageID, true);
	}

}
