/*
 * Revokes a block on another user through the v2 service and, once the server accepts, updates the
 * local block table for the target and the current account. The row is changed only if the target
 * has not blocked this user; then clearDatabaseByBlock runs and observers of TableBlock are
 * notified. setData must run first to build the request.
 */
package com.quadara.elnolin.android.request.v2;

import android.content.ContentValues;
import android.database.Cursor;

import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.table.TableBlock;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class UnBlockUserRequest extends BaseRequest
{
	private Account.RevokeBlockReq req;


	public void setData(long target)
	{
		req = new Account.RevokeBlockReq();
		req.setTarget(target);
	}

	@Override
	protected void doRequest()
	{
		try
		{
			if(response(mServiceV2.unBlockUser(req).execute()))
			{
				String myUid = UtilsFactory.accountUtils().getUid();
				// The row is looked up by the target id as a string and by the uid from
				// accountUtils. A null cursor skips the update but not the cleanup below.
				Cursor query = BlockDbHelper.getInstance(mAppContext).queryBlock("" + req.getTarget(), myUid, null);
				if(query != null)
				{
					if(query.moveToFirst())
					{
						int blocked = query.getInt(query.getColumnIndex("block_you"));
						// only reset the block state when the other user has not blocked us
						if(blocked == 0)
						{
							ContentValues contentValues = new ContentValues();
							// The block column is set to 2 only in rows matching both uid and
							// my_uid, so rows stored under a different my_uid are left alone.
							contentValues.put("block", Integer.valueOf(2));
							mAppContext.getContentResolver().update(TableBlock.CONTENT_URI, contentValues,
									"uid = ? and my_uid = ?", new String[]{req.getTarget() + "",
									myUid});
						}
					}
					// The cursor is closed whether or not a row was found.
					query.close();
				}

				// This cleanup and the change notice run even when no row was found, before
				// success is reported.
				BlockDbHelper.getInstance(mAppContext).clearDatabaseByBlock("" + req.getTarget(), myUid, true);
				mAppContext.getContentResolver().notifyChange(TableBlock.CONTENT_URI, null);


				success();
			}
			else
			{
				failure();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			failure();
		}
	}
}
