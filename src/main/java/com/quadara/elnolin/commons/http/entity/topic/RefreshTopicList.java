/*
 * Empty holder class that declares no fields, methods or nested types.
 */
package com.quadara.elnolin.commons.http.entity.topic;

public class RefreshTopicList {

}
