/*
 * Holds the current analytics selection and the ItemBinders created for its providers.
 * bindSelection replaces the selection, and when that selection is enabled, it asks the app for
 * one binder per provider entry. Each binder it gets is bound and added to the set that getBinders
 * returns.
 */
package app.base;

import app.catalog.AnalyticsSettings;
import app.catalog.ProviderEntry;

import android.content.Context;

import java.util.HashSet;

public class ItemSelector
    extends app.binding.BinderRegistry
{
    /**
     * Can be null; hasSelection reports exactly that.
     */
    private AnalyticsSettings selection;
    /**
     * Never cleared, so binders from earlier bindSelection calls stay in it.
     */
    private final HashSet bound;

    public ItemSelector(Context context)
    {
        super();
        bound = new HashSet();
    }

    @Override
    public AnalyticsSettings getSelection()
    {
        return selection;
    }

    @Override
    public Iterable getBinders()
    {
        return bound;
    }

    @Override
    public boolean hasSelection()
    {
        return selection != null;
    }

    /**
     * Stores s even when it is null or disabled, but creates binders only for an enabled s.
     * Entries for which the app returns no binder are skipped.
     */
    public void bindSelection(AnalyticsSettings s, MainApplication app)
    {
        selection = s;
        
        if (s != null
            && s.isEnabled())
        {
            for (ProviderEntry e : (Iterable<ProviderEntry>) selection.getProviders())
            {
                ItemBinder b = app.createItemBinder(e);
                
                if (b != null)
                {
                    b.bind(e);
                    
                    bound.add(b);
                }
            }
        }
    }
}
