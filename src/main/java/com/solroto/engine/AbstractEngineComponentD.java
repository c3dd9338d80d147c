/*
 * Declares an empty abstract class that can be created only through subclasses.
 */
package com.solroto.engine;

public abstract class AbstractEngineComponentD {
}
