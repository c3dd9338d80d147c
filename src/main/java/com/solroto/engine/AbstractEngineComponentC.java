/*
 * Declares an empty abstract class; subclasses inherit nothing beyond Object's members.
 */
package com.solroto.engine;

public abstract class AbstractEngineComponentC {
}
