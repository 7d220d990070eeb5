/*
 * Static trace entry points. Each overload forwards to the d held in b only when level shares a
 * bit with mask e, and replaces each null argument with "<null>".
 */
package com.ibm.mqtt;

public class c {
    private static volatile d b;
    private static String c = "";

    private static String d = "<null>";
    /**
     * Mask with every bit set except bit 23, so a level of 2097152 passes, while 8388608 alone is
     * dropped.
     */
    private static volatile long e = -8388609L;

    public static short[] a = {2, 0, 0, 2};

    public static void a(Object object, short traceId, long level) {
        if ((e & level) != 0L) {
            // b is read once into a local, so a concurrent change to the volatile field cannot
            // make it null between the check and the call.
            d rcv = b;
            if (rcv != null) {
                rcv.a(object, traceId, level);
            }
        }
    }

    public static void a(Object object, short traceId, long level,
                         Object p1) {
        if ((e & level) != 0L) {
            d rcv = b;
            if (rcv != null)
                rcv.a(object, traceId, level, p1 == null ? d : p1);
        }
    }

    public static void a(Object object, short traceId, long level,
                         Object p1, Object p2) {
        if ((e & level) != 0L) {
            d rcv = b;
            if (rcv != null)
                rcv.a(object, traceId, level, p1 == null ? d : p1,
                        p2 == null ? d : p2);
        }
    }

    public static void a(Object object, short traceId, long level,
                         Object p1, Object p2, Object p3) {
        if ((e & level) != 0L) {
            d rcv = b;
            if (rcv != null)
                rcv.a(object, traceId, level, p1 == null ? d : p1,
                        p2 == null ? d : p2, p3 == null ? d : p3);
        }
    }

    public static void a(Object object, short traceId, long level,
                         Object p1, Object p2, Object p3, Object p4) {
        if ((e & level) != 0L) {
            d rcv = b;
            if (rcv != null)
                rcv.a(object, traceId, level, p1 == null ? d : p1,
                        p2 == null ? d : p2, p3 == null ? d : p3,
                        p4 == null ? d : p4);
        }
    }
}
