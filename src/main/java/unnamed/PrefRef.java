package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field that receives the preference whose key is the named string. A required preference that
 * is missing fails the start; with bindOnStart the activity becomes its click listener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrefRef {
    String value();

    boolean required() default true;

    boolean bindOnStart() default false;
}
