package com.quadara.elnolin.commons.http.entity;

import java.util.List;

/**
 * Looks users up by their Elnolin id (nid).
 */
public class Search {

    public static class Request {
        private String nid;
    }

    public static class Response {
        private List<People> users;
    }
}
