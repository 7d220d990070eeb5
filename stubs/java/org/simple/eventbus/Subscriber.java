// Stand-in for org.simple.eventbus (AndroidEventBus, not available here): marks a method that EventBus.post calls for its tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * Required here, unlike AndroidEventBus, whose tag is optional.
     */
    String tag();
}
