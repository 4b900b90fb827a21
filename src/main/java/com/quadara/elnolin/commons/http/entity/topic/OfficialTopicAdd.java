/*
 * Empty request and response types for adding an official topic; neither carries fields.
 */
package com.quadara.elnolin.commons.http.entity.topic;

public class OfficialTopicAdd {

    public static final class Request {

    }

    public static final class Response {

    }

}
