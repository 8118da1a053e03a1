/*
 * Holds no state; its only member is a public no-argument constructor.
 */
package com.pelvevik.util.misc;

public class EmptyHolder {

    public EmptyHolder() { }

}
