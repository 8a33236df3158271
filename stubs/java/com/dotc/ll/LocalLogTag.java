/*
 * Stand-in for the outside log library com.dotc.ll (no registry serves it): the tag annotation that
 * LocalLog reads from the calling method or class.
 */
package com.dotc.ll;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface LocalLogTag {
    String value();
}
