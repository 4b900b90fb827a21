package standin.api;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.enums.PostStatus;
import co.elnolin.commons.http.account.Media;
import co.elnolin.commons.http.post.Post;
import co.elnolin.commons.utils.HashUtils;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the calls that create posts and upload their media (ElnolinService: POST /posts
 * from pushmessage.PostPhotoService and mediaservice.PostUploadService, the multipart video
 * upload of mediaservice.VideoUploadTaskImpl). Posts are kept in Posts (Posts.add), where
 * PostApi lists them; photos and videos are stored files, served under /files/.
 */
public class PostCreateApi {

    /** This module's own memory: the sequences already used and the open video uploads. */
    static class State {
        final Map<String, Long> sequences = new ConcurrentHashMap<>();
        final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    }

    /** A multipart upload: its owner, file name and the parts received, by part number. */
    static class Upload {
        long uid;
        String fileName;
        final Map<Integer, byte[]> parts = new TreeMap<>();
        final Map<Integer, String> eTags = new TreeMap<>();
    }

    private final ApiServer server;

    PostCreateApi(ApiServer server) {
        this.server = server;
    }

    public static void register(ApiServer server) {
        PostCreateApi api = new PostCreateApi(server);
        //----------------------Post--------------------------------//
        server.route("POST", "/posts", api::createPost);
        //----------------------Media--------------------------------//
        server.route("POST", "/media/initiateMultipartUpload", api::initiateUpload);
        server.route("POST", "/media/uploadPart", api::uploadPart);
        server.route("POST", "/media/completeMultipartUpload", api::completeUpload);
    }

    private State state() {
        return server.store.module(State.class, State::new);
    }

    private Posts posts() {
        return Posts.of(server.store);
    }

    //----------------------Post--------------------------------//
    /**
     * Multipart: the part "post" (Post.CreateReq) and up to four photos image1..image4, stored in
     * part order. X-abn-sequence names the request once: a repeated sequence is refused, so a
     * retried send creates no second post.
     */
    private Object createPost(ApiServer.Call call) {
        long uid = call.me();
        Post.CreateReq req = call.part("post", Post.CreateReq.class);
        if (req == null) {
            throw AccountApi.invalid("post can't be null");
        }
        String sequence = call.header("X-abn-sequence");
        State state = state();
        if (!sequence.isEmpty() && state.sequences.putIfAbsent(sequence, uid) != null) {
            throw AccountApi.fail(ExceptionStatus.DUPLICATE_REQUEST);
        }
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            ApiServer.Part image = call.parts.get("image" + i);
            if (image != null && image.data.length > 0) {
                images.add(server.store.putFile(image.data, image.fileName));
            }
        }
        Post post = posts().add(uid, req, images).post;

        Post.CreateRsp rsp = new Post.CreateRsp();
        rsp.setId(post.getPid());
        rsp.setUid(uid);
        rsp.setCts(post.getCreatedTime());
        rsp.setImageList(images);
        rsp.setContent(post.getContent());
        rsp.setFlag(PostStatus.NORMAL.getCode());
        rsp.setLat((long) req.getLat());
        rsp.setLon((long) req.getLon());
        return rsp;
    }

    //----------------------Media--------------------------------//
    private Object initiateUpload(ApiServer.Call call) {
        long uid = call.me();
        Media.InitiateMultipartUploadReq req = call.json(Media.InitiateMultipartUploadReq.class);
        if (req == null || AccountApi.blank(req.getFileName())) {
            throw AccountApi.invalid("fileName can't be null");
        }
        Upload upload = new Upload();
        upload.uid = uid;
        upload.fileName = req.getFileName();
        String uploadId = HashUtils.toHex(HashUtils.sha256(uid + "/" + req.getFileName() + "/" + server.store.nextId()));
        state().uploads.put(uploadId, upload);
        Media.InitiateMultipartUploadRsp rsp = new Media.InitiateMultipartUploadRsp();
        rsp.setUploadId(uploadId);
        return rsp;
    }

    /** One part: the file part "file" and the part "data" (Media.UploadPartReq). */
    private Object uploadPart(ApiServer.Call call) throws Exception {
        long uid = call.me();
        Media.UploadPartReq req = call.part("data", Media.UploadPartReq.class);
        if (req == null) {
            throw AccountApi.invalid("data can't be null");
        }
        Upload upload = upload(req.getUploadId(), uid);
        ApiServer.Part file = call.parts.get("file");
        if (file == null || file.data.length == 0 || req.getPartNumber() < 1) {
            throw AccountApi.fail(ExceptionStatus.MEDIA_UNSUPPORTED);
        }
        String eTag = HashUtils.toHex(MessageDigest.getInstance("MD5").digest(file.data));
        synchronized (upload) {
            upload.parts.put(req.getPartNumber(), file.data);
            upload.eTags.put(req.getPartNumber(), eTag);
        }
        Media.UploadPartRsp rsp = new Media.UploadPartRsp();
        rsp.setPartNumber(req.getPartNumber());
        rsp.setETag(eTag);
        return rsp;
    }

    /** Joins the parts named by their ETags, in part order, into one stored file. */
    private Object completeUpload(ApiServer.Call call) {
        long uid = call.me();
        Media.CompleteMultipartUploadRep req = call.json(Media.CompleteMultipartUploadRep.class);
        if (req == null || req.getPartETags() == null || req.getPartETags().isEmpty()) {
            throw AccountApi.invalid("partETags can't be null");
        }
        Upload upload = upload(req.getUploadId(), uid);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        synchronized (upload) {
            TreeMap<Integer, String> named = new TreeMap<>();
            for (Media.PartETag part : req.getPartETags()) {
                named.put(part.getPartNumber(), part.getETag());
            }
            for (Map.Entry<Integer, String> part : named.entrySet()) {
                if (!part.getValue().equals(upload.eTags.get(part.getKey()))) {
                    throw AccountApi.fail(ExceptionStatus.MEDIA_NOT_FOUND);
                }
                data.writeBytes(upload.parts.get(part.getKey()));
            }
        }
        state().uploads.remove(req.getUploadId());
        String id = server.store.putFile(data.toByteArray(), upload.fileName);
        Media.CompleteMultipartUploadRsp rsp = new Media.CompleteMultipartUploadRsp();
        rsp.setUrl(call.fileUrl(id));
        return rsp;
    }

    private Upload upload(String uploadId, long uid) {
        Upload upload = uploadId == null ? null : state().uploads.get(uploadId);
        if (upload == null || upload.uid != uid) {
            throw AccountApi.fail(ExceptionStatus.MEDIA_NOT_FOUND);
        }
        return upload;
    }
}
