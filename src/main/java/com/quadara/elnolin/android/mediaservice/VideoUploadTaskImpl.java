/*
 * Uploads a local video to the server as a resumable multipart upload and then uploads a
 * thumbnail, reporting progress on a 0 to 100 scale through notifyProgress. startUploadVideo
 * drives the flow: it reuses the upload id and part ETag list saved in the bean when retry limits
 * allow, starts a new upload otherwise, sends the remaining 5 MiB parts, completes the upload and
 * stores the returned video URL. After each successful step the bean is written back through
 * UploadVideoDbHelper, so a later call resumes from the saved parts. The bean field is never
 * assigned here, so it must be set before startLoad runs.
 */
package com.quadara.elnolin.android.mediaservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import co.elnolin.commons.enums.MediaUsage;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Media;

import com.quadara.elnolin.android.bean.UploadVideoBean;
import com.quadara.elnolin.android.database.helper.UploadVideoDbHelper;
import com.quadara.elnolin.android.request.VideoAbortRequest;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.tools.BitmapUtils;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.tools.utils.VideoUtils;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Uploads a video to the server in parts (up to 90%), then its thumbnail (95%).
 */
public abstract class VideoUploadTaskImpl extends ProgressTaskImpl {


    /**
     * Row id of the upload record, also handed to the superclass constructor.
     */
    protected String                 db_id;
    /**
     * Denominator for every notifyProgress call; startUploadVideo resets it to 100, so progress
     * values read as percentages.
     */
    long maxSize  = 100;
    long progress = 0;
    /**
     * Holds the upload state (path, upload id, saved parts, URLs, retry data) that is read and
     * mutated throughout and persisted after each step.
     */
    UploadVideoBean bean;
    protected Context context;
    /**
     * Duration and length are filled in only when startUploadVideo runs; before that they keep
     * their defaults of zero.
     */
    int duration;
    long length;

    public int getDuration() {
        return duration;
    }

    public long getLength() {
        return length;
    }

    /**
     * Keeps the application context rather than c itself, so the task holds no reference to c
     * after construction.
     */
    public VideoUploadTaskImpl(Context c, String db_id) {
        super(db_id);
        this.db_id = db_id;
        this.context = c.getApplicationContext();
    }

    public boolean startLoad() {
        return startUploadVideo();
    }

    /**
     * Returns true only once a video URL exists, a thumbnail URL exists or was just uploaded, and
     * progress has reached 95. Every false return leaves the saved bean state in place for a later
     * retry.
     */
    public boolean startUploadVideo() {

        String path = bean.getPath();
        Logger.error("uploadVideo", "initiateUpload");
        duration = (int) VideoUtils.getFileDuration(path);
        File file = new File(path);
        length = file.length();
        Logger.error("uploadVideo", "file duration:" + duration + " size:" + length);
        progress = 0;
        maxSize = 100;
        notifyProgress(progress, maxSize);
        String videoUrl = bean.getVideoUrl();
        String upLoadId = bean.getUploadId();
        Logger.error("uploadVideo", "uploadPart part getUploadPart  : " + bean.getUploadPart());
        Type type = new TypeToken<List<Media.PartETag>>() {}.getType();
        // The saved part list is stored as JSON in the bean and is null when no parts were
        // recorded.
        List<Media.PartETag> uploadPartList = UtilsFactory.elnolinMapsUtils().fromJson(bean.getUploadPart(), type);
        int position = 0;
        String thumbUrl = bean.getThumbUrl();

        // Stays -1 until the part count is computed, which happens on every path that reaches the
        // part-count check below.
        int totalSize = -1;

        if (TextUtils.isEmpty(videoUrl)) { // upload video
            // after 5 retries or 30 minutes, abort and start the upload again
            if (bean.getRetry_count() >= 5 || System.currentTimeMillis() - bean.getRetry_time() >= 1000 * 60 * 30) {
                // The old upload id is cleared so a fresh multipart upload is initiated below, and
                // the saved parts are dropped with it.
                if (!TextUtils.isEmpty(upLoadId)) {
                    abortUpload(path, upLoadId);
                    upLoadId = "";
                }
                bean.setRetry_time(System.currentTimeMillis());
                bean.setRetry_count(0);
                uploadPartList = new ArrayList<>();
            } else {
                // Resuming: position is the number of parts already confirmed, so the next part
                // number is position + 1. With 2 saved parts, 10 MiB are skipped and part 3 is
                // sent next.
                if (uploadPartList != null) {
                    position = uploadPartList.size();
                } else {
                    uploadPartList = new ArrayList<>();
                }
            }

            if (TextUtils.isEmpty(upLoadId)) {

                // On failure the state is set to 1 and upState is called; upLoadId stays empty, so
                // the following check returns false.
                DataResponse<Media.InitiateMultipartUploadRsp> initiateRsp = initiateUpload(path);
                if (initiateRsp != null) {
                    upLoadId = initiateRsp.getData().getUploadId();
                    Logger.error("uploadVideo", "initiateUpload upLoadId:" + upLoadId);
                    bean.setUploadId(upLoadId);
                    // The subclass hook receives the new id, and a true result stops the upload
                    // here.
                    if (upLoadId(upLoadId)) {
                        return false;
                    }
                } else {
                    bean.setUploadState(1);
                    upState();
                }
            }

            if (TextUtils.isEmpty(upLoadId)) {
                return false;
            }

            if (!TextUtils.isEmpty(upLoadId)) {
                // Each part is 5 MiB; only the last part may be shorter.
                long SIZE = 5 * 1024L * 1024L;
                int remain = (int) SIZE;
                long fileSize = 0;
                fileSize = new File(path).length();
                long dataSize = fileSize;
                // Part count is the whole number of 5 MiB blocks plus one. A 12 MiB file gives 2 +
                // 1 = 3 parts, the last being 2 MiB; a 10 MiB file also gives 3, with a last part
                // of 0 bytes.
                int total = (int) (dataSize / SIZE);
                total = total + 1;
                totalSize = total;

                if (total > position) {

                    FileInputStream inputStream = null;
                    try {
                        Logger.error("uploadVideo", "uploadPart:" + path);
                        inputStream = new FileInputStream(path);
                        // Moves past the bytes of parts already uploaded, position * 5 MiB, so
                        // reading starts at the first missing part.
                        inputStream.skip(position * SIZE);

                        for (int i = position + 1; i <= total; i++) {
                            Logger.error("uploadVideo", "uploadPart part:" + i + " total:" + total);
                            byte[] buffer = null;
                            boolean last = false;
                            if (i != total) {
                                buffer = new byte[remain];
                                inputStream.read(buffer);
                            } else {
                                // The last part takes whatever is left after the i - 1 full parts:
                                // for 12 MiB and i = 3 that is 12 - 10 = 2 MiB.
                                int lastSize = (int) (fileSize - ((i - 1) * SIZE));
                                buffer = new byte[lastSize];
                                inputStream.read(buffer);
                                last = true;
                            }

                            // Part numbers sent to the server are 1-based and match the loop
                            // index.
                            DataResponse<Media.UploadPartRsp> partRsp = upload(path, upLoadId, i, buffer, last);
                            if (partRsp != null) {
                                Logger.error("uploadVideo", "uploadPart part :"
                                        + partRsp.getData().getPartNumber() + " etag:"
                                        + partRsp.getData().getETag());
                                Media.PartETag eTag = new Media.PartETag();
                                eTag.setPartNumber(partRsp.getData().getPartNumber());
                                eTag.setETag(partRsp.getData().getETag());
                                uploadPartList.add(eTag);
                                // This uses integer division, so parts together stay at or below
                                // 90. With 3 parts it goes 30, 60, 90; with 7 parts part 1 gives
                                // 12. Progress is set to 90 once the upload completes.
                                progress = 90L * i / total;
                                notifyProgress(progress, maxSize);
                                // The ETag list is persisted after every part so an interrupted
                                // upload can resume. A true result from insertOrUpdate stops the
                                // method with false.
                                bean.setUploadPart(UtilsFactory.elnolinMapsUtils().toJson(uploadPartList));
                                if (UploadVideoDbHelper.getInstance(context).insertOrUpdate(bean)) {
                                    return false;
                                } else {
                                    Logger.error("uploadVideo", "uploadPart part:" + i + " total:" + total + " ok");
                                }
                            } else {
                                // A failed part marks the record with state 1 and ends the loop;
                                // the part list is then shorter than totalSize, so the check after
                                // the loop returns false.
                                bean.setUploadState(1);
                                UploadVideoDbHelper.getInstance(context).updateVideo(1, "upload_id =?", bean.getUploadId());
                                break;
                            }

                        }
                        Logger.error("uploadVideo", "uploadPart end");

                    } catch (Exception e) {
                        Logger.error("uploadVideo", "uploadPart Exception:" + e.getMessage());

                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Completion is requested only when an ETag exists for every part of the file.
            if (uploadPartList.size() != totalSize) {
                return false;
            }
            Logger.error("uploadVideo", "completeUpload");
            DataResponse<Media.CompleteMultipartUploadRsp> completeRsp = completeUpload(path, upLoadId, uploadPartList);
            if (completeRsp != null) {
                progress = 90;
                notifyProgress(progress, maxSize);
                Logger.error("uploadVideo", "completeUpload url :"
                        + completeRsp.getData().getUrl());
                videoUrl = completeRsp.getData().getUrl();
                bean.setVideoUrl(videoUrl);
                if (UploadVideoDbHelper.getInstance(context).insertOrUpdate(bean)) {
                    return false;
                }
            } else {
                // On a failed completion videoUrl stays empty, so the next check returns false.
                bean.setUploadState(1);
                UploadVideoDbHelper.getInstance(context).updateVideo(1, "upload_id =?", bean.getUploadId());
            }

            if (TextUtils.isEmpty(videoUrl)) {
                return false;
            }
        } else {
            // The video already has a URL from an earlier run, so the part upload is skipped and
            // progress jumps straight to 90.
            Logger.error("uploadVideo", "already video url :" + videoUrl);
            progress = 90;
            notifyProgress(progress, maxSize);
        }

        // A thumbnail is uploaded only when none has been stored yet; a failed thumbnail upload
        // stops the method with false.
        if (TextUtils.isEmpty(thumbUrl)) {
            if (!checkThumb()) {
                return false;
            }
        }


        progress = 95;
        notifyProgress(progress, maxSize);

        // The local file is deleted unless the bean asks for it to be kept or shared.
        if (!bean.isNeedSave() && !bean.isShareToFaceBook()) {
            FileUtil.delete(path);
        }


        return true;
    }


    /**
     * Returns the response only for HTTP 200 with body code 0; any other status, a null body, or
     * any Exception or Error yields null.
     */
    private DataResponse<Media.InitiateMultipartUploadRsp> initiateUpload(String path) {
        try {
            Media.InitiateMultipartUploadReq req = new Media.InitiateMultipartUploadReq();
            req.setFileName(FileUtil.getName(path));
            Response<DataResponse<Media.InitiateMultipartUploadRsp>> response = ServerManager.getService()
                    .initiateMultipartUpload(req)
                    .execute();

            if (response.code() == 200) {
                final DataResponse<Media.InitiateMultipartUploadRsp> dataResponse = response.body();
                if (dataResponse != null && dataResponse.getCode() == 0) {
                    return dataResponse;
                }
            }
        } catch (final Exception | Error e) {

        }
        return null;
    }

    /**
     * Same success rule as initiateUpload. An HTTP 200 whose body code is not 0 also marks the
     * record with state 1 through updateVideoTimes before null is returned.
     */
    private DataResponse<Media.CompleteMultipartUploadRsp> completeUpload(String path,
                                                                          String upLoadId, List<Media.PartETag> etagList) {
        try {
            Media.CompleteMultipartUploadRep rep = new Media.CompleteMultipartUploadRep();
            rep.setFileName(FileUtil.getName(path));
            rep.setUploadId(upLoadId);
            rep.setPartETags(etagList);
            Response<DataResponse<Media.CompleteMultipartUploadRsp>> response = ServerManager.getService()
                    .completeUploadPart(rep)
                    .execute();

            if (response.code() == 200) {
                final DataResponse<Media.CompleteMultipartUploadRsp> dataResponse = response.body();
                if (dataResponse != null && dataResponse.getCode() == 0) {
                    return dataResponse;
                }
                bean.setUploadState(1);
                UploadVideoDbHelper.getInstance(context).updateVideoTimes(1, "upload_id =?", bean.getUploadId());
            }
        } catch (final Exception | Error e) {

        }
        return null;
    }

    /**
     * Sends one part as a video/mp4 form field named "file", together with metadata carrying the
     * upload id, part number and last-part flag. It returns null on any failure, logging the
     * message of a thrown Exception or Error.
     */
    private DataResponse<Media.UploadPartRsp> upload(String path, String upLoadId, int position, byte[] data, boolean last) {
        try {
            Media.UploadPartReq req = new Media.UploadPartReq();
            req.setFileName(FileUtil.getName(path));
            req.setUploadId(upLoadId);
            req.setPartNumber(position);
            req.setLastPart(last);

            RequestBody requestFile =
                    RequestBody.create(data, MediaType.parse("video/mp4"));

            MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file", "video_" + upLoadId + ".mp4", requestFile);
            Response<DataResponse<Media.UploadPartRsp>> response = ServerManager.getMediaService()
                    .uploadPart(bodyPart, req)
                    .execute();

            if (response.code() == 200) {
                final DataResponse<Media.UploadPartRsp> dataResponse = response.body();
                if (dataResponse != null && (dataResponse.getCode() == 0)) {
                    return dataResponse;
                }
            }
        } catch (final Exception e) {
            Log.i("uploadVideo", "uoload error:  " + e.getMessage());
        } catch (final Error e) {
            Log.i("uploadVideo", "uoload error:  " + e.getMessage());
        }
        return null;
    }

    private DataResponse<VideoAbortRequest.Response> abortUpload(String path, String upLoadId) {
        return null;
    }

    /**
     * Uploads a media part tagged with the VIDEO usage. A response counts as success only when it
     * has HTTP 200, body code 0 and a non-empty path.
     */
    protected DataResponse<Media.Response> upload(MultipartBody.Part multiPart) {
        try {
            Response<DataResponse<Media.Response>> response = ServerManager.getMediaService()
                    .uploadMedia(multiPart, MediaUsage.VIDEO.name(), null)
                    .execute();
            if (response.code() == 200) {
                final DataResponse<Media.Response> dataResponse = response.body();
                if (dataResponse != null && (dataResponse.getCode() == 0) && !TextUtils.isEmpty(dataResponse.getData().getPath())) {
                    return dataResponse;
                }
            }
        } catch (final Exception | Error e) {

        }
        return null;
    }

    /**
     * Takes the video frame at time 0 and falls back to the saved thumbnail file, read with 5
     * retries, when no frame is available. Returns true only if the upload succeeds and
     * insertOrUpdate returns false.
     */
    public boolean checkThumb() {
        Bitmap bitmap;
        String thumbPath = bean.getThumbPath();
        bitmap = VideoUtils.getVideoFrame(bean.getPath(), 0L);
        
        if (bitmap == null && !TextUtils.isEmpty(thumbPath)) {
            try {
                bitmap = BitmapUtils.getBitmapRetry(context, bean.getThumbPath(), 5);
            } catch (FileNotFoundException e) {

            }
        }
        if (bitmap != null) {
            byte[] bytes = BitmapUtils.compressImage(bitmap, 124);
            // The bitmap is recycled as soon as it is compressed, since only the byte array is
            // used after this point.
            bitmap.recycle();
            if (bytes != null) {
                Logger.error("uploadVideo", "uploadThumb ");
                RequestBody requestFile =
                        RequestBody.create(bytes, MediaType.parse("image/jpeg"));

                MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file", "temp.jpg", requestFile);
                DataResponse<Media.Response> result = upload(bodyPart);
                if (result != null) {
                    Logger.error("uploadVideo", "uploadThumb url :"
                            + result.getData().getPath());
                    String thumb_url = result.getData().getPath();
                    bean.setThumbUrl(thumb_url);
                    return !UploadVideoDbHelper.getInstance(context).insertOrUpdate(bean);
                } else {
                    // A failed thumbnail upload marks the record with state 1, looked up by upload
                    // id.
                    UploadVideoDbHelper.getInstance(context).update(1, "upload_id =?", bean.getUploadId());
                }
            }
        }
        return false;
    }

    /**
     * upLoadId is called with each newly initiated upload id and stops the upload when it returns
     * true; upState is called when starting a new upload fails.
     */
    public abstract boolean upLoadId(String upLoadId);
    public abstract void upState();
}
