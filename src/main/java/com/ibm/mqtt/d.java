/*
 * Receiving side of c's trace calls. There is one overload for each count of extra objects, from
 * zero to four, each also taking the source object, a short trace id and a long level.
 */
package com.ibm.mqtt;

public abstract interface d {
    public abstract void a(Object object, short traceId,
                           long level);

    public abstract void a(Object object, short traceId,
                           long level, Object p1);

    public abstract void a(Object object, short traceId,
                           long level, Object p1, Object p2);

    public abstract void a(Object object, short traceId,
                           long level, Object p1, Object p2,
                           Object p3);

    public abstract void a(Object object, short traceId,
                           long level, Object p1, Object p2,
                           Object p3, Object p4);

    public static short[] a_4 = {2, 0, 0, 2};
}
