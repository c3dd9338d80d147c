/*
 * Defines three shared kotlinx Symbol markers, labelled NULL, UNINITIALIZED and DONE, each a
 * single static instance.
 */
package coroutine.core;

import kotlinx.coroutines.internal.Symbol;

public abstract class ContinuationSymbols {

   public static final Symbol NULL_TOKEN = new Symbol("NULL");
   public static final Symbol UNINITIALIZED_TOKEN = new Symbol("UNINITIALIZED");
   public static final Symbol DONE_TOKEN = new Symbol("DONE");

}
