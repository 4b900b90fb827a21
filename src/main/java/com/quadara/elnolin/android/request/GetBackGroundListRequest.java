/*
 * Downloads the background images for one type through the callback-style v1 service and swaps
 * that type's rows in the TableBackground content provider for the new list. setRequest must run
 * before doRequest, because mRequest is read both when sending and again inside the callback. The
 * outcome reaches listeners through the outer request's success or failure, called from the
 * callback.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.ImageBean;
import com.quadara.elnolin.android.database.table.TableBackground;

import co.elnolin.commons.http.DataResponse;

import java.util.List;

import retrofit.RetrofitError;

public class GetBackGroundListRequest extends BaseRequest {


    /**
     * Request body; type chooses which set of backgrounds the server returns and which rows get
     * replaced.
     */
    public static class Request {
        public int type;
    }

    public class Response {
        List<ImageBean> imageList;
    }

    public Request mRequest;

    public void setRequest(int type) {
        mRequest = new Request();
        mRequest.type = type;
    }

    /**
     * The type's rows in TableBackground are replaced by the server's list; the theme pages read
     * that table through their loaders.
     */
    @Override
    protected void doRequest() {
        mService.getBackGroundList(mRequest, new retrofit.Callback<DataResponse<Response>>() {
            @Override
            public void success(DataResponse<Response> body, retrofit.client.Response raw) {
                if (dataResponse(body)) {
                    // Kept as a string so the same value serves as the TYPE column value and as
                    // the delete selection argument.
                    String type = String.valueOf(mRequest.type);
                    ContentResolver resolver = mAppContext.getContentResolver();
                    // Deleting first makes this a full replacement: images the server no longer
                    // lists disappear, and a null or empty list leaves this type with no rows at
                    // all.
                    resolver.delete(TableBackground.CONTENT_URI, TableBackground.Column.TYPE + " = ?", new String[]{type});
                    if (body.getData().imageList != null) {
                        for (ImageBean image : body.getData().imageList) {
                            ContentValues values = new ContentValues();
                            values.put(TableBackground.Column.ID, image.id);
                            values.put(TableBackground.Column.IMAGE_URL, image.imgUrl);
                            // Each row is tagged with its type so the delete on the next refresh
                            // finds exactly these rows.
                            values.put(TableBackground.Column.TYPE, type);
                            resolver.insert(TableBackground.CONTENT_URI, values);
                        }
                    }
                    // A single notification after all inserts tells observers of this URI to
                    // reload.
                    resolver.notifyChange(TableBackground.CONTENT_URI, null);
                    // Qualified with the outer class because the callback's own success method has
                    // the same name.
                    GetBackGroundListRequest.this.success();
                } else {
                    GetBackGroundListRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GetBackGroundListRequest.this.failure();
            }
        });
    }
}
