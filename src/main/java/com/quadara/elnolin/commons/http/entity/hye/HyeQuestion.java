package com.quadara.elnolin.commons.http.entity.hye;

import java.io.Serializable;

/**
 * One "have you ever" question. Boxed id, so an unset question has a null id.
 */
public class HyeQuestion implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String question;
}
