// Stand-in for RongCloud IM's io.rong.imlib.MessageTag (the real SDK is not served here): the
// annotation that names a message content type on the wire ("RC:TxtMsg", "CUSTOM:DISCUSSION") and
// says whether it is stored and counted as unread.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}
