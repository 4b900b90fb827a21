/*
 * Default source that returns the system time as a new Date on each call.
 */
package com.quadara.elnolin.commons.util;

import java.util.Date;

public class CurrentDateProducerImpl implements CurrentDateProducer {

    @Override
    public Date produceCurrentDate() {
        return new Date();
    }

}
