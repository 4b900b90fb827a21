/*
 * Data holders for media responses and a multipart upload exchange. A client starts an upload by
 * sending a file name and gets back an uploadId. For each part it sends the file name, that
 * uploadId, a part number and a last-part flag, and gets back the part number with an eTag. It
 * finishes by sending the file name, the uploadId and the list of collected PartETag entries, and
 * receives a url.
 */
package co.elnolin.commons.http.account;

import java.util.List;

/**
 * Media holds no fields and serves only to group the nested types.
 */
public class Media {
  public static class Response {
    private String id;
    private String path;
    private String pathSuffix;
    private String metadata;

    public void setId(String id) {
      this.id = id;
    }

    public void setMetadata(String metadata) {
      this.metadata = metadata;
    }

    public void setPath(String path) {
      this.path = path;
    }

    public void setPathSuffix(String pathSuffix) {
      this.pathSuffix = pathSuffix;
    }

    /**
     * All four parameters are Strings, so swapping two arguments still compiles; callers must keep
     * the order id, path, pathSuffix, metadata.
     */
    public Response(String id, String path, String pathSuffix, String metadata) {
      this.id = id;
      this.path = path;
      this.pathSuffix = pathSuffix;
      this.metadata = metadata;
    }

    /**
     * Declaring the four-argument constructor removes Java's implicit default one, so this empty
     * constructor has to be written out for the object to be created blank and filled through its
     * setters.
     */
    public Response() {
    }

    public String getId() {
      return id;
    }

    public String getPath() {
      return path;
    }

    public String getPathSuffix() {
      return pathSuffix;
    }

    public String getMetadata() {
      return metadata;
    }
  }

  /**
   * Request class for InitiateMultipartUpload
   */
  public static class InitiateMultipartUploadReq {
    private String fileName;

    public void setFileName(String fileName) {
      this.fileName = fileName;
    }

    public String getFileName() {
      return fileName;
    }
  }

  /**
   * Response class for InitiateMultipartUpload
   */
  public static class InitiateMultipartUploadRsp {
    /**
     * The uploadId returned here is what UploadPartReq and CompleteMultipartUploadRep send back to
     * tie their calls to this upload.
     */
    private String uploadId;
    
    public void setUploadId(String uploadId) {
      this.uploadId = uploadId;
    }
    
    public String getUploadId() {
      return uploadId;
    }

  }

  /**
   * Request class for UploadPart
   */
  public static class UploadPartReq {
    private String fileName;
    private String uploadId;
    private int partNumber;
    private boolean isLastPart;

    public void setFileName(String fileName) {
      this.fileName = fileName;
    }
    
    /**
     * With setLastPart and isLastPart as the accessors, bean introspection names the property
     * lastPart, not isLastPart.
     */
    public void setLastPart(boolean isLastPart) {
      this.isLastPart = isLastPart;
    }    
    
    public void setPartNumber(int partNumber) {
      this.partNumber = partNumber;
    }
    
    public void setUploadId(String uploadId) {
      this.uploadId = uploadId;
    }
    
    public String getUploadId() {
      return uploadId;
    }
    
    
    public int getPartNumber() {
      return partNumber;
    }
    
    public boolean isLastPart() {
      return isLastPart;
    }
    
    public String getFileName() {
      return fileName;
    }    
    
  }

  /**
   * Response class for UploadPart
   */
  public static class UploadPartRsp {
    /**
     * Has the same two fields as PartETag, so each part response maps one-to-one onto an entry in
     * the completion request's list.
     */
    private int partNumber;
    private String eTag;

    public void setETag(String eTag) {
      this.eTag = eTag;
    }
    
    public void setPartNumber(int partNumber) {
      this.partNumber = partNumber;
    }
    
    public int getPartNumber() {
      return partNumber;
    }
    
    public String getETag() {
      return eTag;
    }
  }

  /**
   * Request class for CompleteMultipartUpload
   */
  public static class CompleteMultipartUploadRep {
    private String fileName;
    private String uploadId;
    /**
     * Each entry pairs a part number with the eTag returned for that part.
     */
    private List<PartETag> partETags;

    public void setFileName(String fileName) {
      this.fileName = fileName;
    }

    public void setPartETags(List<PartETag> partETags) {
      this.partETags = partETags;
    }
    
    public void setUploadId(String uploadId) {
      this.uploadId = uploadId;
    }    
    
    public String getUploadId() {
      return uploadId;
    }

    public List<PartETag> getPartETags() {
      return partETags;
    }
    
    public String getFileName() {
      return fileName;
    } 

  }
  
  /**
   * Response class for CompleteMultipartUpload
   */
  public static class CompleteMultipartUploadRsp {
    private String url;

    public void setUrl(String url) {
      this.url = url;
    }

    public String getUrl() {
      return url;
    }
  }

  /**
   * Sub request class for CompleteMultipartUpload
   */
  public static class PartETag {
    private int partNumber;
    private String eTag;

    /**
     * The accessors spell ETag with two capitals, and bean introspection keeps a leading double
     * capital, so the derived property name is ETag rather than the field name eTag.
     */
    public void setETag(String eTag) {
      this.eTag = eTag;
    }

    public void setPartNumber(int partNumber) {
      this.partNumber = partNumber;
    }

    public int getPartNumber() {
      return partNumber;
    }

    public String getETag() {
      return eTag;
    }
  }
}
