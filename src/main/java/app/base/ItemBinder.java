/*
 * A Binder that is also bound to a single provider entry.
 */
package app.base;

import app.catalog.ProviderEntry;

public interface ItemBinder
    extends app.binding.Binder
{
    void bind(ProviderEntry entry);
}
