package co.elnolin.commons.http;

/**
 * Envelope of every reply: code 0 means success, any other code is an ExceptionStatus code and
 * message says which.
 */
public class StatusResponse {
  private int code;
  private String message;

  public StatusResponse(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
