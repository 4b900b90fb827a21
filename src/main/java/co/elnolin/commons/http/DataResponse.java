/*
 * Wraps a payload, always passing code 0 and message "OK" to StatusResponse.
 */
package co.elnolin.commons.http;

public class DataResponse<T> extends StatusResponse {
  private T data;
  
  public DataResponse(T data) {
    super(0, "OK");
    this.data = data;
  }

  public T getData() {
    return data;
  }
}
