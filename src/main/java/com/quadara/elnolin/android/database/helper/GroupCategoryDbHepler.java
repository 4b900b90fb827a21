/*
 * Caches group category tags as typeId and typeName rows in the content-provider table at
 * TableGroupCategory.CONTENT_URI, through one shared instance. notifyChangeCategory turns each
 * Group.Tag into a row and passes it to the inherited insert-or-update, keyed on the typeId column
 * named by getKeyColumn. queryAllData reads every row back as GetGroupTagsRequest.Tags.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import co.elnolin.commons.http.group.Group;

import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableGroupCategory;
import com.quadara.elnolin.android.request.GetGroupTagsRequest;

import java.util.ArrayList;
import java.util.List;

public class GroupCategoryDbHepler extends BaseDbHelper {
	
	private static GroupCategoryDbHepler mInstance;
	
	protected GroupCategoryDbHepler(Context context) {
		super(context);
	}

	/**
	 * The first call fixes the Context. Later calls return that instance and ignore their
	 * argument.
	 */
	public static GroupCategoryDbHepler getInstance(Context context) {
		if (mInstance == null) {
            mInstance = new GroupCategoryDbHepler(context);
        }
		return mInstance;
	}
	
	@Override
	public Uri getURL() {
		return TableGroupCategory.CONTENT_URI;
	}

	@Override
	protected boolean isExistId(String typeId) {
		Cursor cursor = resolver.query(getURL(), null,
				getColumnSelect(), getSelect(typeId), null);
		if (cursor != null) {
			boolean isExist = cursor.getCount() > 0;
			cursor.close();
			return isExist;
		}
		return false;
	}
	
	@Override
	protected boolean isNotExistId(String typeId) {
		Cursor cursor = resolver.query(getURL(), null,
				getColumnSelect(), getSelect(typeId), null);
		if (cursor != null) {
			boolean isNotExist = !(cursor.getCount() > 0);
			cursor.close();
			return isNotExist;
		}
		return false;
	}
	
	/**
	 * A null list writes nothing. Each numeric type id is turned into a string by concatenating it
	 * with "".
	 */
	public void notifyChangeCategory(List<Group.Tag> listTag){
		if(listTag != null){
			int lenght = listTag.size();
			for(int i = 0 ; i < lenght ; i++){
				Group.Tag tag = listTag.get(i);
				insertOrUpdateCategory(tag.getTypeId() + "", tag.getTypeName() );
			}
		}
	}
	
	public void insertOrUpdateCategory(String typeId,String typeName){
		ContentValues contentValue = new ContentValues();
		contentValue.put("typeId", typeId);
		contentValue.put("typeName", typeName);
		insertOrUpdateItem(contentValue, typeId);
	}

	@Override
	public void insertOrUpdateItem(ContentValues contentValue, String typeId) {
		// Always passes true as the third argument to the inherited three-argument overload.
		insertOrUpdateItem(contentValue, typeId,true);
	}
	
	/**
	 * Returns an empty list when the cursor is null or the table has no rows.
	 */
	public List<GetGroupTagsRequest.Tags> queryAllData(){
		Cursor cursor = resolver.query(getURL(), null,
				null, null, null);
		List<GetGroupTagsRequest.Tags> listTags  = new ArrayList<GetGroupTagsRequest.Tags>();
		GetGroupTagsRequest.Tags tags ;
		if (cursor != null) {
			if(cursor.moveToFirst()){
				do {
					tags = new GetGroupTagsRequest.Tags();
					// Reads by column position, not by name, so typeId must stay at index 1 and
					// typeName at index 2 in the table layout.
					tags.typeId = cursor.getString(1);
					tags.typeName = cursor.getString(2);
					listTags.add(tags);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return listTags;
	}

	@Override
	public String getKeyColumn() {
		return "typeId";
	}


}
