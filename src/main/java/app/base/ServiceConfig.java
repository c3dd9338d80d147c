/*
 * A Service subtype that adds no members of its own.
 */
package app.base;

public interface ServiceConfig
    extends app.service.Service
{
    // empty
}
