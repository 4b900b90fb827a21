/*
 * Fetches the group tags from the v2 service on the current thread and passes them to
 * GroupCategoryDbHepler.notifyChangeCategory. The nested Request and Tags types are declared here,
 * but doRequest does not use them.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.Group;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.GroupCategoryDbHepler;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.List;

public class GetGroupTagsRequest extends BaseRequest {

    public static class Request {
    }

    public static class Tags {
        public String typeId;
        public String typeName;
    }

    @Override
    protected void doRequest() {
        try {
            retrofit2.Response<DataResponse<Group.TagsRsp>> response =
                    mServiceV2.getGroupTags().execute();
            if (response(response)) {
                List<Group.Tag> tags = response.body().getData().getGroupTags();
                // A null tag list skips the update but still counts as success.
                if (tags != null)
                    GroupCategoryDbHepler.getInstance(UtilsFactory.getApplication()).notifyChangeCategory(tags);
                success();
            } else failure();
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
