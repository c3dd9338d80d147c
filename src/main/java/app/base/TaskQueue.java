/*
 * Holds an AppSettings instance created in its constructor; initialize accepts a context.
 */
package app.base;

import app.catalog.AppSettings;

import android.content.Context;

public class TaskQueue
{
    private final AppSettings settings;

    public TaskQueue()
    {
        settings = new AppSettings();
    }

    public void initialize(Context context)
    {
    }
}
