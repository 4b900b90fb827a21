package co.elnolin.commons.http;

/**
 * Paging fields of list requests. pageNumber counts from 1; with pageSize 20, page 2 covers rows
 * 21 to 40. Both are primitives, so an unset request reads as 0.
 */
public class Page {
  private int pageNumber;
  private int pageSize;

  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public int getPageSize() {
    return pageSize;
  }
}
