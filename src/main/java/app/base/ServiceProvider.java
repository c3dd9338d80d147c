/*
 * createService calls getServiceConfig, discards its result and returns null; the constructor does
 * not keep its argument.
 */
package app.base;

import app.service.Service;
import app.service.ServiceFactory;

public class ServiceProvider
    extends ServiceFactory
{
    public ServiceProvider(ServiceConfig config)
    {
    }

    @Override
    public Service createService()
    {
        getServiceConfig();
        return null;
    }

    public ServiceConfig getServiceConfig()
    {
        return null;
    }
}
