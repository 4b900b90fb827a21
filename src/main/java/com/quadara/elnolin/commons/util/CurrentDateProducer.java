/*
 * Abstraction over the current time, so a caller such as DateUtil can swap in another source.
 */
package com.quadara.elnolin.commons.util;

import java.util.Date;

public interface CurrentDateProducer {

    public Date produceCurrentDate();

}
