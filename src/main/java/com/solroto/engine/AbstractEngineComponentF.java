/*
 * Declares an empty abstract class that cannot be instantiated directly.
 */
package com.solroto.engine;

public abstract class AbstractEngineComponentF {
}
