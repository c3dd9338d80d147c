/*
 * Exposes one source configuration through a single getter.
 */
package app.queue;

public interface ConfigProvider
{
    app.source.SourceConfig getConfig();
}
