/*
 * Exposes one SourceOptions instance through a single getter.
 */
package app.queue;

import app.source.SourceOptions;

public interface OptionsProvider
{
    SourceOptions getOptions();
}
